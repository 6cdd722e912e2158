package com.galmeto.im;

import android.content.Context;

import com.example.basebean.UserInfoBean;
import com.example.libv2im.V2ImBean;
import com.example.libv2im.V2MessageTool;
import com.im.libim.IMManagerUser;
import com.im.libim.IMMiddleInterface;
import com.im.libim.iminterface.IMTIMCallBack;
import com.quararen.ut.SpUtil;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Process-wide singleton wrapping the IM library's message operator and callbacks.
 */
public class IMManager {
    private static IMManager instance = new IMManager();
    private static Map<String, Boolean> msgDisturbCache = new HashMap<String, Boolean>();
    private String tag = IMManager.class.getSimpleName();

    private IMManager() {
    }

    public static IMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        V2MessageTool messageTool = new V2MessageTool();
        // outgoing messages (new IMMessage()) take their SDK bean from here
        UserInfoBean.INSTANCE.setBaseIMMiddleBeanListener(V2ImBean::new);
        IMManagerUser.INSTANCE.initMessageOperator(messageTool, context);
    }

    public void registerCallBack(IMTIMCallBack callBack, boolean register) {
        IMMiddleInterface.Companion.updateLoginCallback(callBack, register);
    }

    /**
     * The per-group cache wins; without a cached entry the group's own stored flag is read.
     */
    public static boolean isMsgDisturb(String groupId) {
        if (msgDisturbCache.containsKey(groupId)) {
            return msgDisturbCache.get(groupId);
        }
        // Defaults to false when nothing was ever stored.
        return SpUtil.getInstance("config:guild").getBoolean("msg_disturb_" + groupId, false);
    }

    public static void joinGroup(String hostId) {
        IMManagerUser.INSTANCE.getMessageOperator().joinGroup(hostId, new Function3<Boolean, Integer, String, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean, Integer integer, String s) {
                return null;
            }
        });
    }

    /**
     * Updates both the in-memory entry and the stored flag for this group.
     */
    public static void setMsgDisturb(String groupId, boolean state) {
        msgDisturbCache.put(groupId, state);
        SpUtil.getInstance("config:guild").putBoolean("msg_disturb_" + groupId, state);
    }

    public void sendMessage(String chatId, String name) {
        IMManagerUser.INSTANCE.getMessageOperator().setConversationName(chatId, name);
    }


    /**
     * Does nothing when the message operator is not yet set, so it is safe to call before init.
     */
    public void checkLogin() {
        if (IMManagerUser.INSTANCE.getMessageOperator() != null) {
            IMManagerUser.INSTANCE.getMessageOperator().login(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    return null;
                }
            });
        }
    }

    public void login() {
        IMManagerUser.INSTANCE.getMessageOperator().setConversationName(IMManagerUser.INSTANCE.getUserinfoProvider().getUserId(), IMManagerUser.INSTANCE.getUserinfoProvider().getUserSig());
    }
}
