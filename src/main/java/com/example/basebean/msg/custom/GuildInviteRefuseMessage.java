/*
 * Notice that a user declined a guild invitation, built with type 59 and carrying no payload. The
 * tip equals the preview, which reads as the current user's own refusal or the other side's
 * depending on the sender.
 */
package com.example.basebean.msg.custom;

import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.msg.BaseCustomMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户拒绝加入公会的消息
 */
public class GuildInviteRefuseMessage extends BaseCustomMessage {

    public GuildInviteRefuseMessage(BaseIMMiddleBean baseIMMessageBean) {
        super(baseIMMessageBean);

    }

    public GuildInviteRefuseMessage() {
        super(59);

    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }

    @Override
    public String getConvShowContent() {
        if (isSelf()) {
            return "您拒绝加入当前公会";
        } else {
            return "对方已拒绝邀请";
        }
    }

    @Override
    protected void parseData(JSONObject msgobj) {
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        return json;
    }
}
