/*
 * Custom IM message saying that a user has been asked to leave a guild group. A received middle
 * bean goes to the superclass, while the three-string constructor builds an outgoing message with
 * the TYPE_LEAVE action. parseData and packValueJson read and write the same keys (groupId, name,
 * userId), so the user name round-trips under "name" rather than "userName".
 */
package com.example.basebean.msg.custom;

import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.UserAction;
import com.example.basebean.bean.im.msg.BaseCustomMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildLeaveMessage extends BaseCustomMessage {
    public String userId;
    public String userName;
    public String groupId;

    public GuildLeaveMessage(BaseIMMiddleBean msg) {
        super(msg);
    }

    public GuildLeaveMessage(String userId, String userName, String groupId) {
        super(UserAction.TYPE_LEAVE);
        this.userId = userId;
        this.userName = userName;
        this.groupId = groupId;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        groupId = jsonObject.optString("groupId");
        userName = jsonObject.optString("name");
        userId = jsonObject.optString("userId");
    }

    @Override
    public String getConvShowContent() {
        return String.format("%s已被请离本公会", userName);
    }

    @Override
    public CharSequence getShowTips() {
        // The tip reuses the conversation text, so both show the same removal notice built from
        // userName.
        return getConvShowContent();
    }

    @Override
    protected JSONObject packValueJson(JSONObject jsonObject) throws JSONException {
        jsonObject
                .put("groupId", groupId)
                .put("name", userName)
                .put("userId", userId);
        return jsonObject;
    }
}
