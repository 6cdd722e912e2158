/*
 * Custom IM message for interactions that holds no fields of its own: it reads nothing from its
 * payload, packs no value object and shows an empty conversation text, so only the message type
 * given to the constructor tells instances apart.
 */
package com.example.basebean.msg.custom;

import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.msg.BaseCustomMessage;

import org.json.JSONException;
import org.json.JSONObject;

// 互动消息类
public class InteractionMomentMsg extends BaseCustomMessage {
    public InteractionMomentMsg(BaseIMMiddleBean msg) {
        super(msg);
    }

    public InteractionMomentMsg(int msgType) {
        super(msgType);
    }

    @Override
    public String getConvShowContent() {
        return "";
    }

    @Override
    protected void parseData(JSONObject jsonObject) {

    }

    @Override
    protected JSONObject packValueJson(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
