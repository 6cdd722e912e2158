/*
 * Relays link-mic messages from the IM library to one IMLinkMicStateListener, and sends link-mic
 * requests as group-member-role calls. setStateListener subscribes this singleton to the library's
 * link-mic listener list when given a listener, and unsubscribes it on null. Each request method
 * passes the room id, a fixed numeric code and a payload string to setGroupMemberRole.
 */
package com.galmeto.im;

import com.example.basebean.bean.im.BaseIMMElem;
import com.example.basebean.bean.im.msg.IMMessage;
import com.im.libim.IMManagerUser;
import com.im.libim.IMMiddleInterface;
import com.im.libim.iminterface.IMLinkMicInterface;
import com.im.libim.iminterface.IMLinkMicStateListener;

import org.json.JSONObject;

public class TCLinkMicMgr implements IMLinkMicInterface {
    private static TCLinkMicMgr instance = new TCLinkMicMgr();
    private IMLinkMicStateListener stateListener;

    private TCLinkMicMgr() {
    }

    public static TCLinkMicMgr getInstance() {
        return instance;
    }

    public void setStateListener(IMLinkMicStateListener listener) {
        if (listener == null) {
            stateListener = null;
            IMMiddleInterface.Companion.removeLinkMicListener(this);
        } else {
            stateListener = listener;
            IMMiddleInterface.Companion.addLinkMicListener(this);
        }
    }


    @Override
    public void onLinkMicMsg(IMMessage<BaseIMMElem> message) {
        if (message.getSender().equals(IMManagerUser.INSTANCE.getUserinfoProvider().getUserId())) {
            return;
        }

        if (stateListener != null) {
            IMManagerUser.INSTANCE.getMessageOperator().sendLinkMicMessage(message, stateListener);
        }
    }


    /**
     * 申请连麦
     */
    public void requestLinkMic(String roomId) {
        IMManagerUser.INSTANCE.getMessageOperator().setGroupMemberRole(roomId, 10001, "");
    }


    /**
     * 通知加入链接
     */

    public void notifyJoin(String roomId, String joinerId) {
        // The payload is a JSON object with a single joinerID field; notifyExit builds the same
        // shape with exiterID. A failure while building it is printed and skips the call.
        try {
            JSONObject data = new JSONObject();
            data.put("joinerID", joinerId);
            IMManagerUser.INSTANCE.getMessageOperator().setGroupMemberRole(roomId, 10004, data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知退出连麦
     */

    public void notifyExit(String id, String exitId) {
        try {
            JSONObject data = new JSONObject();
            data.put("exiterID", exitId);
            IMManagerUser.INSTANCE.getMessageOperator().setGroupMemberRole(id, 10005, data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 结束连麦
     */
    public void endLinkMic(String roomId) {
        IMManagerUser.INSTANCE.getMessageOperator().setGroupMemberRole(roomId, 10007, "");
    }

}
