/*
 * Custom IM message carrying a red envelope. As with the live broadcast message, the
 * RedEnvelopesInfo bean is the whole payload. parseData maps the full JSON object onto it, and
 * packValueJson rebuilds a new JSONObject from the bean through a JSON text and Map round trip.
 * The nested Status enum maps the integer state codes 0 to 3 to named states and back.
 */
package com.example.basebean.msg.custom;

import com.example.basebean.bean.RedEnvelopesInfo;
import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.UserAction;
import com.example.basebean.bean.im.msg.BaseCustomMessage;
import com.quararen.json.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 红包消息类
public class RedEnvelopesMessage extends BaseCustomMessage {
    public RedEnvelopesInfo redEnvelope;

    public RedEnvelopesMessage(BaseIMMiddleBean msg) {
        super(msg);
    }

    public RedEnvelopesMessage(RedEnvelopesInfo redEnvelope) {
        super(UserAction.TYPE_RedEnvelopes);
        this.redEnvelope = redEnvelope;
    }

    public enum Status {
        New(0),
        Opened(1),
        RevOver(2),
        Overdue(3);

        private int value;

        Status(int value) {
            this.value = value;
        }


        public int getValue() {
            return value;
        }

        // 未知的值按 Opened 处理
        public static Status fromValue(int value) {
            // Example: fromValue(2) gives RevOver, while a code outside 0 to 3, such as 7 or -1,
            // falls through the switch and comes back as Opened.
            switch (value) {
                case 0:
                    return New;
                case 1:
                    return Opened;
                case 2:
                    return RevOver;
                case 3:
                    return Overdue;
            }
            return Opened;
        }
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        redEnvelope = JsonUtil.fromJson(jsonObject.toString(), RedEnvelopesInfo.class);
    }

    @Override
    protected JSONObject packValueJson(JSONObject jsonObject) throws JSONException {
        // The passed JSONObject is ignored, and a new object is returned instead.
        Map<String, Object> stringObjectMap = JsonUtil.fromJson(JsonUtil.toJson(redEnvelope), Map.class);
        return new JSONObject(stringObjectMap);
    }

    @Override
    public String getConvShowContent() {
        return "[红包消息]";
    }
}
