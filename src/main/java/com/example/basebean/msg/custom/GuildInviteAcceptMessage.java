/*
 * Notice that a user accepted a guild invitation, built with type 62. The user id, name and group
 * id are packed, but parseData reads back only name, so received instances keep userId 0 and a
 * null groupId. The tip and preview are the same sender-dependent text.
 */
package com.example.basebean.msg.custom;

import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.msg.BaseCustomMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户同意加入公会的消息
 */
public class GuildInviteAcceptMessage extends BaseCustomMessage {
    public int userId;
    public String name;
    public String groupId;

    public GuildInviteAcceptMessage(BaseIMMiddleBean baseIMMessageBean) {
        super(baseIMMessageBean);

    }

    public GuildInviteAcceptMessage(int userId, String name, String groupId) {
        super(62);
        this.userId = userId;
        this.name = name;
        this.groupId = groupId;

    }

    @Override
    protected void parseData(JSONObject msgobj) {
        // Only name is restored here. The other two keys written by packValueJson are ignored on
        // receipt.
        name = msgobj.optString("name");
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        json.put("userId", userId)
                .put("name", name)
                .put("groupId", groupId);
        return json;
    }

    @Override
    public String getConvShowContent() {
        if (isSelf()) {
            return "我同意加入当前公会";
        } else {
            return "对方已同意邀请";
        }
    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }
}
