/*
 * Fallback custom message that keeps only the base handling of userAction. parseData ignores the
 * value, packValueJson returns null and the conversation preview is empty.
 */
package com.example.basebean.bean.im.msg;

import com.example.basebean.bean.im.BaseIMMiddleBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultCustomMessage extends BaseCustomMessage {
    public DefaultCustomMessage(BaseIMMiddleBean timMessage) {
        super(timMessage);
    }

    public DefaultCustomMessage(int userAction) {
        super(userAction);
    }

    @Override
    protected JSONObject packValueJson(JSONObject data) throws JSONException {
        // Because of this null, buildTimMsg's put drops the value key, so only userAction is sent.
        return null;
    }

    @Override
    protected void parseData(JSONObject valueJson) {

    }

    @Override
    public String getConvShowContent() {
        return "";
    }
}
