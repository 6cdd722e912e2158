/*
 * Base for group system IM messages. parseIMMessage records the group id, then parses the
 * element's user data as JSON through fromJson. If that parse fails, it retries by Base64-decoding
 * the same text as UTF-8 JSON, which goes straight to parseData with no userAction/value wrapper.
 * Nothing is packed for sending: buildTimMsg returns the middle bean as is.
 */
package com.example.basebean.bean.im.msg;

import android.text.TextUtils;

import com.example.basebean.bean.Base64Utils;
import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.IMGroupSystemElemType;
import com.example.basebean.bean.im.messageelem.IMGroupSystemElem;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯Groupsystem message
 */
public abstract class BaseGroupSystemMessage extends IMMessage<IMGroupSystemElem> implements TipsMessageAdapter {

    /**
     * Set by the constructor or by fromJson; the Base64 path never changes it.
     */
    private int userAction = 0;
    private String data;//原始表面数据
    private String groupId;//群ID

    public BaseGroupSystemMessage(int userAction) {
        this.userAction = userAction;
    }

    /**
     * 接收消息的时候
     *
     * @param timMessage
     */
    public BaseGroupSystemMessage(BaseIMMiddleBean timMessage) {
        super(timMessage);
    }

    public int getUserAction() {
        return userAction;
    }

    public IMGroupSystemElemType getSubType() {
        return timElem.getSubType();
    }

    @Override
    public CharSequence getShowTips() {
        return null;
    }

    @Override
    protected final void parseIMMessage(IMGroupSystemElem timElem) {
        try {
            // Taken before the null check, so the group id is kept even when there is no user
            // data.
            groupId = timElem.getGroupId();
            if (timElem.getUserData() == null) {
                return;
            }
            data = new String(timElem.getUserData());
            // If this parse throws, data already holds the raw text, which the catch block then
            // retries as Base64.
            fromJson(new JSONObject(data));
        } catch (JSONException e) {
            // 兼容 base64 编码的数据
            if (!TextUtils.isEmpty(data)) {
                try {
                    byte[] bytes = Base64Utils.decode(data);
                    String value = new String(bytes, "UTF-8");
                    fromJsonBase(new JSONObject(value));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    public void fromJson(JSONObject data) {
        // Overwrites any action given to the constructor; a missing key yields 0.
        userAction = data.optInt("userAction");

        String value = data.optString("value");

        if (!TextUtils.isEmpty(value)) {
            try {
                parseData(new JSONObject(value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Base64
     *
     * @param data
     */
    public void fromJsonBase(JSONObject data) {
        parseData(data);
    }

    protected abstract void parseData(JSONObject value);


    @Override
    public void save() {

    }

    @Override
    public BaseIMMiddleBean buildTimMsg() {
        return baseIMMessageBean;
    }
}
