/*
 * Group system message, with action code 3000, reporting that a red envelope was grabbed.
 * parseData fills the getter and sender ids and nicknames from snake_case keys. Both the
 * conversation text and the tip come from the static formatContent, which picks its wording by
 * whether senderId matches the value of UserInfoBean.INSTANCE.getStatus().
 */
package com.example.basebean.msg.system;

import com.example.basebean.UserInfoBean;
import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.msg.BaseGroupSystemMessage;

import org.json.JSONObject;

public class OpenRedEnvelopesMessage extends BaseGroupSystemMessage {
    public int getterId;
    public String getterNickname;
    public int senderId;
    public String senderNickname;

    public OpenRedEnvelopesMessage(BaseIMMiddleBean msg) {
        super(msg);
    }

    public OpenRedEnvelopesMessage() {
        super(3000);
    }

    @Override
    protected void parseData(JSONObject dataJson) {
        getterId = dataJson.optInt("geter_id");
        getterNickname = dataJson.optString("geter_nickname");
        senderId = dataJson.optInt("sender_id");
        senderNickname = dataJson.optString("sender_nickname");
    }


    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }

    @Override
    public String getConvShowContent() {
        return formatContent(this);
    }

    public static String formatContent(OpenRedEnvelopesMessage redEnvelopesMsg) {
        if (redEnvelopesMsg == null) return "";
        // When equal, the text reads "<getter> grabbed your red envelope". Otherwise it reads "you
        // grabbed the red envelope sent by <sender>".
        if(redEnvelopesMsg.senderId == Integer.valueOf(UserInfoBean.INSTANCE.getStatus()))
            return String.format("%s抢了你的红包", redEnvelopesMsg.getterNickname);
        else
            return String.format("你抢了%s发的红包", redEnvelopesMsg.senderNickname);
    }
}
