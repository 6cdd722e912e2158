/*
 * Fallback group system message: it keeps the inherited group id and userAction parsing, ignores
 * the decoded value and shows an empty conversation preview.
 */
package com.example.basebean.bean.im.msg;

import com.example.basebean.bean.im.BaseIMMiddleBean;

import org.json.JSONObject;

public class DefaultGroupSystemMessage extends BaseGroupSystemMessage {
    public DefaultGroupSystemMessage(BaseIMMiddleBean timMessage) {
        super(timMessage);
    }

    public DefaultGroupSystemMessage(int userAction) {
        super(userAction);
    }

    @Override
    protected void parseData(JSONObject value) {

    }

    @Override
    public String getConvShowContent() {
        return "";
    }
}
