/*
 * Carries a RedpacketModel inside a custom IM message, built either from a model or from a
 * BaseIMMiddleBean. parseData fills the model from a JSONObject, and packValueJson turns it back
 * into one, both through JsonUtil.
 */
package com.galmeto.live.room.msg;

import com.example.basebean.bean.RedpacketModel;
import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.msg.BaseCustomMessage;
import com.quararen.json.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomRedpackMessage extends BaseCustomMessage {

    public RoomRedpackMessage(BaseIMMiddleBean value) {
        super(value);
    }
    public RedpacketModel redpacket;

    public RoomRedpackMessage(RedpacketModel data) {
        // Passes the fixed message type 277 to the base class; the model is assigned only after
        // super returns.
        super(277);
        this.redpacket = data;
    }

    @Override
    public String getConvShowContent() {
        // Returns an empty string whatever the red packet holds.
        return "";
    }

    @Override
    protected void parseData(JSONObject data) {
        redpacket = JsonUtil.fromJson(data.toString(), RedpacketModel.class);
    }

    @Override
    protected JSONObject packValueJson(JSONObject jsonObj) throws JSONException {
        // Round-trips the model through a JSON string and a Map because JSONObject can be built
        // straight from a Map; the jsonObj argument is not used.
        String json = JsonUtil.toJson(redpacket);
        Map map = JsonUtil.fromJson(json, Map.class);
        return new JSONObject(map);
    }
}
