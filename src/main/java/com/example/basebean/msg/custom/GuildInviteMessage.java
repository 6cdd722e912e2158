/*
 * Guild invitation carrying a whole InviteModel, built with type 58. parseData deserialises the
 * full payload object into the model, and packValueJson serialises the model back into a fresh
 * JSON object. The preview is a fixed label.
 */
package com.example.basebean.msg.custom;

import com.example.basebean.bean.InviteModel;
import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.msg.BaseCustomMessage;
import com.quararen.json.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会邀请消息
 */
public class GuildInviteMessage extends BaseCustomMessage {
    public InviteModel invite;

    public GuildInviteMessage(BaseIMMiddleBean baseIMMessageBean) {
        super(baseIMMessageBean);
    }

    public GuildInviteMessage(InviteModel invite) {
        super(58);
        this.invite = invite;

    }

    @Override
    protected void parseData(JSONObject msgobj) {
        invite = JsonUtil.fromJson(msgobj.toString(), InviteModel.class);

    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        // The model goes through JsonUtil to a JSON string and then to a Map, so the resulting
        // JSONObject holds exactly the fields JsonUtil emits. The json argument is not used.
        Map map = JsonUtil.fromJson(JsonUtil.toJson(invite), Map.class);

        return new JSONObject(map);
    }

    @Override
    public String getConvShowContent() {
        return "[公会邀请]";
    }
}
