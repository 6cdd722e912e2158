/*
 * Guild application notice with no payload. It is tagged TYPE_APPLY, parses nothing, packs the
 * given JSON unchanged, and always previews the same request text regardless of sender.
 */
package com.example.basebean.msg.custom;

import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.UserAction;
import com.example.basebean.bean.im.msg.BaseCustomMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会申请
 */
public class GuildApplyMessage extends BaseCustomMessage {



    public GuildApplyMessage(BaseIMMiddleBean baseIMMessageBean) {
        super(baseIMMessageBean);
    }

    public GuildApplyMessage() {
        super(UserAction.TYPE_APPLY);

    }

    @Override
    protected void parseData(JSONObject msgobj) {


    }

    @Override
    public String getConvShowContent() {
        return "我申请了您的公会，请您查收！";
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        return json;
    }
}
