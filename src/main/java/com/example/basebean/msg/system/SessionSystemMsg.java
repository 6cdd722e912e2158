/*
 * Group system message whose JSON payload names a sub-type in "type" and carries a body string in
 * "msgBody". parseData dispatches on that type. The display sub-type is parsed into the
 * xuanxiuDisplay bean, while the login, log upload, forced offline and welfare sub-types pass the
 * raw body string to the listener held by AbnirmityListenerImp.INSTANCE. MessageReceiver creates
 * this class when group system data fails to parse as a JSON object.
 */
package com.example.basebean.msg.system;

import com.example.basebean.AbnirmityListenerImp;
import com.example.basebean.UserInfoBean;
import com.example.basebean.bean.XuanXiuDisplayBean;
import com.example.basebean.bean.im.BaseIMMiddleBean;
import com.example.basebean.bean.im.msg.BaseGroupSystemMessage;
import com.quararen.json.JsonUtil;

import org.json.JSONObject;

public class SessionSystemMsg extends BaseGroupSystemMessage {

    public XuanXiuDisplayBean xuanxiuDisplay;

    public SessionSystemMsg(BaseIMMiddleBean msg) {
        super(msg);
    }

    public SessionSystemMsg(int msgType) {
        super(msgType);
    }

    @Override
    public String getConvShowContent() {
        return null;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        String.valueOf(UserInfoBean.INSTANCE.getStatus());
        try {
            // Missing keys give empty strings, so an absent or unknown type matches no case and
            // leaves every field untouched.
            String type = jsonObject.optString("type");
            String msgBody = jsonObject.optString("msgBody");
            switch (type) {
                case "normal_xuanxiuDisplay":
                    xuanxiuDisplay = JsonUtil.fromJson(msgBody, XuanXiuDisplayBean.class);
                    break;
                case "normal_waplogin":
                    // Each callback is skipped when no listener is set, and the body is then
                    // dropped.
                    if (AbnirmityListenerImp.INSTANCE.getListener() != null)
                        AbnirmityListenerImp.INSTANCE.getListener().onWapLogin(msgBody);
                    break;
                case "normal_UPLOG":
                    if (AbnirmityListenerImp.INSTANCE.getListener() != null)
                        AbnirmityListenerImp.INSTANCE.getListener().onUploadLog(msgBody);
                    break;
                case "normal_forceOffline":
                    if (AbnirmityListenerImp.INSTANCE.getListener() != null)
                        AbnirmityListenerImp.INSTANCE.getListener().onForceOffline(msgBody);
                    break;
                case "normal_organizeWelfare":
                    if (AbnirmityListenerImp.INSTANCE.getListener() != null)
                        AbnirmityListenerImp.INSTANCE.getListener().onOrganizeWelfare(msgBody);
                    break;
            }
        } catch (Exception e) {
            // Any exception, including one from a listener or from JSON mapping, is printed and
            // swallowed, so parseData does not throw.
            e.printStackTrace();
        }
    }
}
