/*
 * Plain-text chat message. The two constructors build an outgoing message by creating an
 * IMTextElem with the text, attaching it to the bean and marking the bean as Text, private by
 * default. For a received bean, parseIMMessage copies the text, recomputes the private flag with
 * isPrivateChatMsg, and, when the sender id is "admin", reads the text as JSON whose userAction
 * selects whether liveOpenMsg or liveCloseMsg is filled.
 */
package com.example.basebean.bean.im.msg;

import android.text.TextUtils;

import com.example.basebean.bean.LiveCloseMsg;
import com.example.basebean.bean.LiveOpenMsg;
import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.ImMessageType;
import com.example.basebean.bean.im.messageelem.IMTextElem;
import com.quararen.json.JsonUtil;

import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TextMessage extends IMMessage<IMTextElem> {


    public LiveOpenMsg liveOpenMsg = null;
    public LiveCloseMsg liveCloseMsg = null;
    private String text;
    private List<String> steamurl;

    public TextMessage(BaseIMMiddleBean baseIMMessageBean) {
        super(baseIMMessageBean);

    }

    public TextMessage(String text, boolean isPrivate) {
        super();
        this.text = text;
        baseIMMessageBean.setImIsPrivateMessage(isPrivate);
        baseIMMessageBean.setImMessageType(ImMessageType.Text);

        timElem = new IMTextElem();
        timElem.setText(text);
        baseIMMessageBean.addElement(timElem);

    }

    public TextMessage(String text) {
        this(text, true);
    }


    @Override
    protected void parseIMMessage(IMTextElem MElem) {
        if (null != MElem) {
            text = MElem.getText();
            // The private flag is recomputed from the text itself, so it replaces whatever the
            // bean carried.
            baseIMMessageBean.setImIsPrivateMessage(isPrivateChatMsg(text));
            // Any failure is swallowed, including text that is not JSON or has no userAction, and
            // both live fields then stay null.
            try {
                if (baseIMMessageBean.getSenderId().equals("admin")) {
                    JSONObject msgobj = new JSONObject(text);
                    int userAction = msgobj.getInt("userAction");
                    if (userAction == 91001) {
                        liveOpenMsg = JsonUtil.fromJson(text, LiveOpenMsg.class);
                    } else if (userAction == 91002) {
                        liveCloseMsg = JsonUtil.fromJson(text, LiveCloseMsg.class);
                    }
                }
            } catch (Exception e) {

            }
        } else {
            // A missing element leaves an empty text and does not touch the private flag.
            text = "";
        }
    }

    @Override
    public String getConvShowContent() {
        return text;
    }

    public String getText() {
        return text;
    }

    public boolean isPrivateMsg() {
        return baseIMMessageBean.getImIsPrivateMessage();
    }

    /**
     * Returns false for empty input and for the two recognised JSON shapes, and true for anything
     * else. For example, plain "hi" is not a JSONObject, so both casts throw and the result is
     * true, while {"uid":"7"} returns false from the first block.
     */
    public static boolean isPrivateChatMsg(String msgJson) {


        if (TextUtils.isEmpty(msgJson)) {
            return false;
        }

        try {
            Object json;
            json = new JSONTokener(msgJson).nextValue();

            JSONObject jsonPObject;
            jsonPObject = (JSONObject) json;
            // The cast demands a string uid. A numeric uid makes this block throw and falls
            // through to the next check.
            String uid = (String) jsonPObject.get("uid");

            return false;
        } catch (Exception e) {
        }

        try {
            Object json;
            json = new JSONTokener(msgJson).nextValue();

            JSONObject jsonPObject;
            jsonPObject = (JSONObject) json;
            // Every one of these four keys must be present with exactly these types, otherwise get
            // or the cast throws and the input is treated as private.
            int userAction = (Integer) jsonPObject.get("userAction");
            String userId = (String) jsonPObject.get("userId");
            String nickName = (String) jsonPObject.get("nickName");
            String param = (String) jsonPObject.get("param");

            return false;
        } catch (Exception e) {
        }

        return true;
    }

    @Override
    public BaseIMMiddleBean buildTimMsg() {
        return baseIMMessageBean;
    }

    @Override
    public void save() {
    }
}
