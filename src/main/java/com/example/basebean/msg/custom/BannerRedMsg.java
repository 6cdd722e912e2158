/*
 * Banner custom message with no fields of its own: parsing ignores the payload, the preview is
 * empty, and packValueJson returns null instead of the given object.
 */
package com.example.basebean.msg.custom;

import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.msg.BaseCustomMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner自定义消息
 */
public class BannerRedMsg extends BaseCustomMessage {

    public BannerRedMsg(BaseIMMiddleBean baseIMMessageBean) {
        super(baseIMMessageBean);
    }

    public BannerRedMsg(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject msgobj) {

    }

    @Override
    public String getConvShowContent() {
        return "";
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        return null;
    }
}
