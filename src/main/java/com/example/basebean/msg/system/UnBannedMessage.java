/*
 * Group system message with action code 4000 telling the user they have been unbanned. It keeps
 * the forbidden_uid value from the payload, and its conversation text and tip both show the same
 * fixed notice.
 */
package com.example.basebean.msg.system;

import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.msg.BaseGroupSystemMessage;

import org.json.JSONObject;

public class UnBannedMessage extends BaseGroupSystemMessage {
    public int forbiddenUid;

    public UnBannedMessage(BaseIMMiddleBean msg) {
        super(msg);
    }

    public UnBannedMessage() {
        super(4000);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        forbiddenUid = jsonObject.optInt("forbidden_uid");
    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }

    @Override
    public String getConvShowContent() {
        return "您已被解禁";
    }
}
