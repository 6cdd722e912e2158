/*
 * Custom IM message announcing that a live broadcast has started, carrying a whole LiveModel. The
 * bean is the entire payload. parseData maps the full JSON object back onto LiveModel.
 * packValueJson turns the model into JSON text, then into a Map, then into a fresh JSONObject.
 */
package com.example.basebean.msg.custom;

import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.UserAction;
import com.example.basebean.bean.im.msg.BaseCustomMessage;
import com.quararen.json.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveOpenBroadcastMessage extends BaseCustomMessage {
    public LiveModel liveModel;

    public LiveOpenBroadcastMessage(BaseIMMiddleBean msg) {
        super(msg);
    }

    public LiveOpenBroadcastMessage(LiveModel liveModel) {
        super(UserAction.TYPE_BROADCAST);
        this.liveModel = liveModel;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        liveModel = JsonUtil.fromJson(jsonObject.toString(), LiveModel .class);
    }

    @Override
    protected JSONObject packValueJson(JSONObject jsonObject) throws JSONException {
        // The JSONObject argument is left untouched, and the returned object holds only the
        // model's own fields.
        Map<String, Object> stringObjectMap = JsonUtil.fromJson(JsonUtil.toJson(liveModel), Map.class);
        return new JSONObject(stringObjectMap);
    }

    @Override
    public String getConvShowContent() {
        return "[开播提醒]";
    }
}
