/*
 * Custom IM message sharing a moment post. Unlike the messages that flatten their bean into the
 * payload, this one nests the MomentBean as a JSON string under the "momentBean" key. It reads the
 * bean back from that same key with JsonUtil.
 */
package com.example.basebean.msg.custom;

import com.example.basebean.bean.LastMomentBean;
import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.UserAction;
import com.example.basebean.bean.im.msg.BaseCustomMessage;
import com.quararen.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 动态消息
public class MomentMessage extends BaseCustomMessage {
    public LastMomentBean.MomentBean moment;

    public MomentMessage(BaseIMMiddleBean msg) {
        super(msg);
    }

    public MomentMessage(LastMomentBean.MomentBean moment) {
        super(UserAction.TYPE_MOMENT);
        this.moment = moment;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // A missing key gives an empty string from optString, which is handed to JsonUtil.fromJson
        // as is.
        moment = JsonUtil.fromJson(jsonObject.optString("momentBean"), LastMomentBean.MomentBean.class);
    }

    @Override
    protected JSONObject packValueJson(JSONObject jsonObject) throws JSONException {
        // Puts the bean as JSON text, matching the string that parseData reads back.
        jsonObject.put("momentBean", JsonUtil.toJson(moment));
        return jsonObject;
    }

    @Override
    public String getConvShowContent() {
        return "[动态消息]";
    }
}
