// Stand-in for Tencent IM's SDK (imsdk v2 API): the served imsdk needs native libraries and Tencent's cloud, so this
// keeps the service in-process (see IMCloud). Callbacks run on the main thread, as the SDK's do.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Builds, sends and reads the logged-in user's messages. */
public class V2TIMMessageManager {
    static final V2TIMMessageManager instance = new V2TIMMessageManager();

    private static V2TIMMessage message(int elemType, V2TIMElem elem) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = elemType;
        m.elem = elem;
        return m;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!IMCloud.msgListeners.contains(listener)) IMCloud.msgListeners.add(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMTextElem e = new V2TIMTextElem();
        e.text = text;
        return message(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, e);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMCustomElem e = new V2TIMCustomElem();
        e.data = data;
        e.description = description;
        if (extension != null) e.extension = extension;
        return message(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, e);
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMFaceElem e = new V2TIMFaceElem();
        e.index = index;
        if (data != null) e.data = data;
        return message(V2TIMMessage.V2TIM_ELEM_TYPE_FACE, e);
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMSoundElem e = new V2TIMSoundElem();
        e.path = soundPath;
        e.duration = duration;
        e.dataSize = (int) new File(soundPath).length();
        e.uuid = UUID.randomUUID().toString();
        return message(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, e);
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMFileElem e = new V2TIMFileElem();
        e.path = filePath;
        e.fileName = fileName;
        e.fileSize = (int) new File(filePath).length();
        e.uuid = UUID.randomUUID().toString();
        return message(V2TIMMessage.V2TIM_ELEM_TYPE_FILE, e);
    }

    /** The original, a thumbnail (198 px at most) and a large image (720 px at most) of the file. */
    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMImageElem e = new V2TIMImageElem();
        e.path = imagePath;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, o);
        String uuid = UUID.randomUUID().toString();
        int[][] types = {{V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN, Integer.MAX_VALUE},
                {V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB, 198}, {V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE, 720}};
        for (int[] t : types) {
            V2TIMImageElem.V2TIMImage image = new V2TIMImageElem.V2TIMImage();
            float scale = Math.min(1f, (float) t[1] / Math.max(1, Math.max(o.outWidth, o.outHeight)));
            image.type = t[0];
            image.uuid = t[0] + "_" + uuid;
            image.url = imagePath;
            image.width = Math.round(Math.max(0, o.outWidth) * scale);
            image.height = Math.round(Math.max(0, o.outHeight) * scale);
            image.size = (int) new File(imagePath).length();
            e.imageList.add(image);
        }
        return message(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, e);
    }

    /**
     * Sends to {@code receiver} (C2C) or to {@code groupID}; the logged-in user must be a member of
     * the group. Returns the message's ID.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        message.msgID = IMCloud.newMsgID(IMCloud.loginUser);
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
        boolean toGroup = groupID != null && !groupID.isEmpty();
        IMCloud.post(() -> {
            int code = 0;
            String desc = "";
            if (!IMCloud.loggedIn()) {
                code = IMCloud.ERR_SDK_NOT_LOGGED_IN;
                desc = "not logged in";
            } else if (toGroup && !IMCloud.groups.containsKey(groupID)) {
                code = IMCloud.ERR_GROUP_NOT_FOUND;
                desc = "group not found";
            } else if (toGroup && !IMCloud.isMember(IMCloud.loginUser, groupID)) {
                code = IMCloud.ERR_NOT_GROUP_MEMBER;
                desc = "not a group member";
            } else if (!toGroup && (receiver == null || receiver.isEmpty())) {
                code = IMCloud.ERR_INVALID_PARAMETERS;
                desc = "no receiver";
            }
            if (code != 0) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                IMCloud.fail(callback, code, desc);
                return;
            }
            IMCloud.deliver(IMCloud.loginUser, toGroup ? null : receiver, toGroup ? groupID : null, message);
            if (callback != null) callback.onProgress(100);
            IMCloud.value(callback, message);
        });
        return message.msgID;
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead("c2c_" + userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead("group_" + groupID, callback);
    }

    private void markRead(String conversationID, V2TIMCallback callback) {
        IMCloud.post(() -> {
            if (!IMCloud.loggedIn()) {
                IMCloud.fail(callback, IMCloud.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            V2TIMConversation c = IMCloud.conversationsOf(IMCloud.loginUser).get(conversationID);
            IMCloud.ok(callback);
            if (c != null && c.unreadCount > 0) {
                c.unreadCount = 0;
                IMCloud.notifyConversationChanged(c, false);
            }
        });
    }

    /** Up to {@code count} messages, newest first, older than {@code lastMsg} (or the newest). */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("c2c_" + userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("group_" + groupID, count, lastMsg, callback);
    }

    private void history(String conversationID, int count, V2TIMMessage lastMsg,
                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        IMCloud.post(() -> {
            if (!IMCloud.loggedIn()) IMCloud.fail(callback, IMCloud.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            else IMCloud.value(callback, IMCloud.history(conversationID, count, lastMsg));
        });
    }

    /** Removes the messages from the logged-in user's conversations only, as a local delete does. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        IMCloud.post(() -> {
            if (!IMCloud.loggedIn()) {
                IMCloud.fail(callback, IMCloud.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            for (Map.Entry<String, V2TIMConversation> e : IMCloud.conversationsOf(IMCloud.loginUser).entrySet()) {
                if (e.getValue().messages.removeAll(messages)) IMCloud.notifyConversationChanged(e.getValue(), false);
            }
            IMCloud.ok(callback);
        });
    }
}
