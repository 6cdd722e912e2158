// Stand-in for Tencent IM's SDK (imsdk v2 API): the served imsdk needs native libraries and Tencent's cloud, so this
// keeps the service in-process (see IMCloud). Callbacks run on the main thread, as the SDK's do.
package com.tencent.imsdk.v2;

import android.content.Context;

import com.tencent.imsdk.manager.BaseManager;

import java.util.ArrayList;
import java.util.List;

/** Entry point: SDK set-up, login of one user, groups and profiles. */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    public static final String GROUP_TYPE_WORK = "Work";
    public static final String GROUP_TYPE_PUBLIC = "Public";
    public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";

    private static final V2TIMManager instance = new V2TIMManager();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.instance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.instance;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.instance;
    }

    /** Connects to the (in-process) cloud; a second call while set up changes nothing. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        if (BaseManager.getInstance().isInited()) return true;
        BaseManager.getInstance().setInited(true);
        if (listener != null) IMCloud.sdkListeners.add(listener);
        IMCloud.post(() -> {
            for (V2TIMSDKListener l : IMCloud.sdkListeners) l.onConnecting();
            for (V2TIMSDKListener l : IMCloud.sdkListeners) l.onConnectSuccess();
        });
        return true;
    }

    /** Logs out and drops every listener, as a fresh initSDK starts over. */
    public void unInitSDK() {
        BaseManager.getInstance().setInited(false);
        IMCloud.loginUser = "";
        IMCloud.loginStatus = V2TIM_STATUS_LOGOUT;
        IMCloud.sdkListeners.clear();
        IMCloud.msgListeners.clear();
        IMCloud.groupListeners.clear();
        IMCloud.convListeners.clear();
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (!IMCloud.sdkListeners.contains(listener)) IMCloud.sdkListeners.add(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        IMCloud.sdkListeners.remove(listener);
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (!IMCloud.groupListeners.contains(listener)) IMCloud.groupListeners.add(listener);
    }

    /** The cloud trusts the userSig; logging in as another user logs the current one out. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!BaseManager.getInstance().isInited()) {
            IMCloud.post(() -> IMCloud.fail(callback, IMCloud.ERR_SDK_NOT_INITIALIZED, "sdk not init"));
            return;
        }
        if (userID == null || userID.isEmpty()) {
            IMCloud.post(() -> IMCloud.fail(callback, IMCloud.ERR_INVALID_PARAMETERS, "userID is empty"));
            return;
        }
        IMCloud.loginStatus = V2TIM_STATUS_LOGINING;
        IMCloud.post(() -> {
            IMCloud.loginUser = userID;
            IMCloud.profile(userID);
            IMCloud.loginStatus = V2TIM_STATUS_LOGINED;
            IMCloud.ok(callback);
            IMCloud.notifyUserStatus(V2TIMUserStatus.V2TIM_USER_STATUS_ONLINE);
            long total = IMCloud.totalUnread(userID);
            for (V2TIMConversationListener l : IMCloud.convListeners) l.onTotalUnreadMessageCountChanged(total);
        });
    }

    public void logout(V2TIMCallback callback) {
        IMCloud.post(() -> {
            if (IMCloud.loggedIn()) IMCloud.notifyUserStatus(V2TIMUserStatus.V2TIM_USER_STATUS_UNLOGINED);
            IMCloud.loginUser = "";
            IMCloud.loginStatus = V2TIM_STATUS_LOGOUT;
            IMCloud.ok(callback);
        });
    }

    /** The logged-in user's ID, or "" when nobody is logged in. */
    public String getLoginUser() {
        return IMCloud.loggedIn() ? IMCloud.loginUser : "";
    }

    public int getLoginStatus() {
        return IMCloud.loginStatus;
    }

    /** Creates a group owned by the logged-in user; a null groupID gets one made up. */
    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        IMCloud.post(() -> {
            if (!IMCloud.loggedIn()) {
                IMCloud.fail(callback, IMCloud.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            String id = groupID == null || groupID.isEmpty() ? "@TGS#" + IMCloud.newMsgID(IMCloud.loginUser) : groupID;
            if (IMCloud.groups.containsKey(id)) {
                IMCloud.fail(callback, IMCloud.ERR_INVALID_PARAMETERS, "group id is used");
                return;
            }
            IMCloud.group(id, groupType, groupName, IMCloud.loginUser);
            IMCloud.addMember(id, IMCloud.loginUser);
            IMCloud.value(callback, id);
        });
    }

    /**
     * Joins a group. Rooms' groups are made by the app's server in the real cloud, so a group
     * that does not exist yet is made here on first join.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        IMCloud.post(() -> {
            if (!IMCloud.loggedIn()) {
                IMCloud.fail(callback, IMCloud.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (groupID == null || groupID.isEmpty()) {
                IMCloud.fail(callback, IMCloud.ERR_INVALID_PARAMETERS, "groupID is empty");
                return;
            }
            IMCloud.group(groupID, GROUP_TYPE_AVCHATROOM, "", "");
            IMCloud.addMember(groupID, IMCloud.loginUser);
            IMCloud.ok(callback);
        });
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        IMCloud.post(() -> {
            if (!IMCloud.loggedIn()) {
                IMCloud.fail(callback, IMCloud.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            } else if (!IMCloud.isMember(IMCloud.loginUser, groupID)) {
                IMCloud.fail(callback, IMCloud.ERR_NOT_GROUP_MEMBER, "not a group member");
            } else {
                IMCloud.removeMember(groupID, IMCloud.loginUser);
                IMCloud.ok(callback);
            }
        });
    }

    /** Removes the group; its members' group listeners hear of it. */
    public void dismissGroup(String groupID, V2TIMCallback callback) {
        IMCloud.post(() -> {
            if (!IMCloud.groups.containsKey(groupID)) {
                IMCloud.fail(callback, IMCloud.ERR_GROUP_NOT_FOUND, "group not found");
                return;
            }
            boolean member = IMCloud.isMember(IMCloud.loginUser, groupID);
            IMCloud.groups.remove(groupID);
            IMCloud.members.remove(groupID);
            IMCloud.ok(callback);
            if (!member) return;
            V2TIMGroupMemberInfo op = new V2TIMGroupMemberInfo();
            V2TIMUserFullInfo self = IMCloud.profile(IMCloud.loginUser);
            op.userID = self.userID;
            op.nickName = self.nickName;
            op.faceUrl = self.faceUrl;
            for (V2TIMGroupListener l : IMCloud.groupListeners) l.onGroupDismissed(groupID, op);
        });
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        IMCloud.post(() -> {
            List<V2TIMUserFullInfo> out = new ArrayList<>();
            for (String id : userIDList) out.add(IMCloud.profile(id).copy());
            IMCloud.value(callback, out);
        });
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        IMCloud.post(() -> {
            if (!IMCloud.loggedIn()) {
                IMCloud.fail(callback, IMCloud.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            V2TIMUserFullInfo self = IMCloud.profile(IMCloud.loginUser);
            self.apply(info);
            IMCloud.ok(callback);
            for (V2TIMSDKListener l : IMCloud.sdkListeners) l.onSelfInfoUpdated(self.copy());
        });
    }
}
