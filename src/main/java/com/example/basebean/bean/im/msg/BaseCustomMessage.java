/*
 * Base for custom IM messages whose payload is JSON bytes in an IMCustomElem. On receipt,
 * parseIMMessage decodes the bytes, fromJson reads userAction and the nested value, and the
 * subclass's parseData gets the parsed value. On send, buildTimMsg writes userAction, any fields
 * from packData and the subclass's value object into a new element and attaches it to the middle
 * bean. JSON errors are printed and leave the message partly filled.
 */
package com.example.basebean.bean.im.msg;

import android.text.TextUtils;

import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.messageelem.IMCustomElem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯的Custom message
 */
public abstract class BaseCustomMessage extends IMMessage<IMCustomElem> implements TipsMessageAdapter {

    private String dataJson;
    private String valueJson;

    public BaseCustomMessage(BaseIMMiddleBean baseIMMiddleBean) {
        super(baseIMMiddleBean);
    }

    /**
     * Relies on the superclass no-argument constructor having already created baseIMMessageBean.
     */
    public BaseCustomMessage(int userAction) {
        baseIMMessageBean.setUserAction(userAction); //设置消息类型
    }

    @Override
    protected final void parseIMMessage(IMCustomElem timElem) {
        try {
            // With no payload, dataJson and valueJson both stay null.
            if (timElem.getData() == null) {
                return;
            }
            // Decodes with the platform default charset, the same charset getBytes uses in
            // buildTimMsg.
            dataJson = new String(timElem.getData());
            fromJson(new JSONObject(dataJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getUserAction() {
        return baseIMMessageBean.getUserAction();
    }

    @Override
    public CharSequence getShowTips() {
        return null;
    }

    public String getDataJson() {
        return dataJson;
    }

    public String getValueJson() {
        return valueJson;
    }

    /**
     * 解析 userAction 与 value 字段；value 解析异常时直接丢掉
     */
    public void fromJson(JSONObject data) {
        // A missing or non-numeric userAction becomes 0.
        baseIMMessageBean.setUserAction(data.optInt("userAction"));

        valueJson = data.optString("value");

        // When value is absent optString yields empty text, so parseData is skipped.
        if (!TextUtils.isEmpty(valueJson)) {
            try {
                parseData(new JSONObject(valueJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void save() {
    }

    @Override
    public BaseIMMiddleBean buildTimMsg() {
        JSONObject data = new JSONObject();

        try {
            data.put("userAction", getUserAction());
            packData(data);
            // A null from packValueJson removes the value key. A nested object is read back as its
            // JSON text by optString in fromJson.
            data.put("value", packValueJson(new JSONObject()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        timElem = new IMCustomElem();
        timElem.setData(data.toString().getBytes());

        baseIMMessageBean.addElement(timElem);

        return baseIMMessageBean;
    }

    protected abstract void parseData(JSONObject valueJson);

    protected void packData(JSONObject data) throws JSONException {

    }

    protected abstract JSONObject packValueJson(JSONObject data) throws JSONException;

}
