// Stand-in for Tencent IM's SDK (imsdk v2 API): the served imsdk needs native libraries and Tencent's cloud, so this
// keeps the service in-process (see IMCloud). Callbacks run on the main thread, as the SDK's do.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Tencent's cloud, in-process: profiles, groups and their members, and each user's conversations.
 * State is changed only on the main thread. One user is logged in at a time; messages reach the
 * listeners when the logged-in user is their receiver or a member of their group. The public
 * methods are the cloud's server-side REST calls (send as any user, group system notices).
 */
public final class IMCloud {
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_FILE_NOT_FOUND = 6004;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_CONVERSATION_NOT_FOUND = 8008;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicLong SEQ = new AtomicLong();

    static volatile String loginUser = "";
    static volatile int loginStatus = V2TIMManager.V2TIM_STATUS_LOGOUT;
    static final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    static final Map<String, V2TIMGroupInfo> groups = new HashMap<>();
    static final Map<String, Set<String>> members = new HashMap<>();
    static final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();
    static final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    static final List<V2TIMConversationListener> convListeners = new CopyOnWriteArrayList<>();

    private IMCloud() {
    }

    /** Sends {@code msg} from {@code fromUser} to {@code toUser}, as the REST API sendmsg does (SyncOtherMachine 1: the sender's client hears it too). */
    public static void sendC2CMessage(String fromUser, String toUser, V2TIMMessage msg) {
        post(() -> {
            deliver(fromUser, toUser, null, msg);
            if (fromUser.equals(loginUser) && loggedIn()) {
                for (V2TIMAdvancedMsgListener l : msgListeners) l.onRecvNewMessage(msg);
            }
        });
    }

    /** Sends {@code msg} from {@code fromUser} to a group, as the REST API send_group_msg does. */
    public static void sendGroupMessage(String fromUser, String groupID, V2TIMMessage msg) {
        post(() -> {
            if (groups.containsKey(groupID)) deliver(fromUser, null, groupID, msg);
        });
    }

    /** A group system notice (REST send_group_system_notification) to the group's listeners. */
    public static void sendGroupSystemNotification(String groupID, String content) {
        post(() -> {
            if (!isMember(loginUser, groupID)) return;
            for (V2TIMGroupListener l : groupListeners) l.onReceiveRESTCustomData(groupID, content.getBytes());
        });
    }

    /**
     * The app's server keeps a work group's members (REST create_group, add_group_member, delete_group_member);
     * no members destroys the group (destroy_group).
     */
    public static void setGroupMembers(String groupID, String name, String owner, List<String> userIDs) {
        List<String> ids = new ArrayList<>(userIDs);
        post(() -> {
            if (ids.isEmpty()) {
                groups.remove(groupID);
                members.remove(groupID);
                return;
            }
            group(groupID, V2TIMManager.GROUP_TYPE_WORK, name, owner).groupName = name;
            members.get(groupID).retainAll(ids);
            for (String id : ids) addMember(groupID, id);
        });
    }

    /** The app's server imports an account with its nickname and avatar (REST account_import); it updates a known one. */
    public static void importAccount(String userID, String nickName, String faceUrl) {
        post(() -> {
            V2TIMUserFullInfo p = profile(userID);
            p.nickName = nickName;
            p.faceUrl = faceUrl;
        });
    }

    /** One user's C2C messages with a peer, oldest first, as the REST API admin_getroammsg returns them. */
    public static List<V2TIMMessage> c2cMessages(String userID, String peerID) {
        V2TIMConversation c = conversationsOf(userID).get("c2c_" + peerID);
        return c == null ? new ArrayList<>() : new ArrayList<>(c.messages);
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static void ok(V2TIMCallback cb) {
        if (cb != null) cb.onSuccess();
    }

    static <T> void value(V2TIMValueCallback<T> cb, T t) {
        if (cb != null) cb.onSuccess(t);
    }

    static void fail(V2TIMCallback cb, int code, String desc) {
        if (cb != null) cb.onError(code, desc);
    }

    static void fail(V2TIMValueCallback<?> cb, int code, String desc) {
        if (cb != null) cb.onError(code, desc);
    }

    static boolean loggedIn() {
        return loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    static boolean isMember(String userID, String groupID) {
        Set<String> m = members.get(groupID);
        return m != null && m.contains(userID);
    }

    static V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo p = users.get(userID);
        if (p == null) {
            p = new V2TIMUserFullInfo();
            p.userID = userID;
            users.put(userID, p);
        }
        return p;
    }

    static Map<String, V2TIMConversation> conversationsOf(String userID) {
        Map<String, V2TIMConversation> m = conversations.get(userID);
        if (m == null) {
            m = new HashMap<>();
            conversations.put(userID, m);
        }
        return m;
    }

    static V2TIMGroupInfo group(String groupID, String type, String name, String owner) {
        V2TIMGroupInfo g = groups.get(groupID);
        if (g == null) {
            g = new V2TIMGroupInfo();
            g.groupID = groupID;
            g.groupType = type;
            g.groupName = name == null ? "" : name;
            g.owner = owner;
            groups.put(groupID, g);
            members.put(groupID, new LinkedHashSet<>());
        }
        return g;
    }

    static void addMember(String groupID, String userID) {
        members.get(groupID).add(userID);
        groups.get(groupID).memberCount = members.get(groupID).size();
    }

    static void removeMember(String groupID, String userID) {
        members.get(groupID).remove(userID);
        groups.get(groupID).memberCount = members.get(groupID).size();
    }

    static long totalUnread(String userID) {
        long n = 0;
        for (V2TIMConversation c : conversationsOf(userID).values()) n += c.unreadCount;
        return n;
    }

    /** The logged-in user's conversations: pinned first, then the newest message first. */
    static List<V2TIMConversation> sortedConversations() {
        List<V2TIMConversation> list = new ArrayList<>(conversationsOf(loginUser).values());
        Collections.sort(list, (a, b) -> {
            if (a.pinned != b.pinned) return a.pinned ? -1 : 1;
            return Long.compare(time(b), time(a));
        });
        return list;
    }

    private static long time(V2TIMConversation c) {
        V2TIMMessage last = c.getLastMessage();
        return last == null ? 0 : last.timestamp;
    }

    static void notifyConversationChanged(V2TIMConversation c, boolean isNew) {
        List<V2TIMConversation> one = Collections.singletonList(c);
        long total = totalUnread(loginUser);
        for (V2TIMConversationListener l : convListeners) {
            if (isNew) l.onNewConversation(one);
            else l.onConversationChanged(one);
            l.onTotalUnreadMessageCountChanged(total);
        }
    }

    static void notifyUserStatus(int statusType) {
        List<V2TIMUserStatus> list = Collections.singletonList(new V2TIMUserStatus(loginUser, statusType));
        for (V2TIMSDKListener l : sdkListeners) l.onUserStatusChanged(list);
    }

    /** Stamps {@code msg} as sent by {@code from} and files it in the sender's conversation, and a copy of it in each receiver's. */
    static void deliver(String from, String toUser, String groupID, V2TIMMessage msg) {
        V2TIMUserFullInfo sender = profile(from);
        if (msg.msgID.isEmpty()) msg.msgID = newMsgID(from);
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.sender = from;
        msg.nickName = sender.nickName;
        msg.faceUrl = sender.faceUrl;
        msg.receiver = groupID == null ? toUser : null;
        msg.groupID = groupID;
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        Set<String> owners = new LinkedHashSet<>();
        if (groupID == null) {
            owners.add(from);
            owners.add(toUser);
        } else {
            owners.addAll(members.get(groupID));
        }
        for (String owner : owners) {
            int type = groupID == null ? V2TIMConversation.V2TIM_C2C : V2TIMConversation.V2TIM_GROUP;
            String peer = groupID != null ? groupID : owner.equals(from) ? toUser : from;
            Map<String, V2TIMConversation> convs = conversationsOf(owner);
            String id = (groupID == null ? "c2c_" : "group_") + peer;
            V2TIMConversation c = convs.get(id);
            boolean isNew = c == null;
            if (isNew) {
                c = new V2TIMConversation(type, peer);
                convs.put(id, c);
            }
            V2TIMMessage own = owner.equals(from) ? msg : msg.copy();
            c.messages.add(own);
            if (!owner.equals(from)) c.unreadCount++;
            if (owner.equals(loginUser) && loggedIn()) {
                notifyConversationChanged(c, isNew);
                if (!owner.equals(from)) {
                    for (V2TIMAdvancedMsgListener l : msgListeners) l.onRecvNewMessage(own);
                }
            }
        }
    }

    static String newMsgID(String user) {
        return user + "-" + System.currentTimeMillis() + "-" + SEQ.incrementAndGet();
    }

    /** Messages of one conversation of the logged-in user, newest first, older than {@code last}. */
    static List<V2TIMMessage> history(String conversationID, int count, V2TIMMessage last) {
        List<V2TIMMessage> out = new ArrayList<>();
        V2TIMConversation c = conversationsOf(loginUser).get(conversationID);
        if (c == null) return out;
        int i = c.messages.size() - 1;
        if (last != null) {
            int at = c.messages.indexOf(last);
            if (at >= 0) i = at - 1;
        }
        for (; i >= 0 && out.size() < count; i--) out.add(c.messages.get(i));
        return out;
    }

    static void download(String from, String to, V2TIMDownloadCallback cb) {
        post(() -> {
            File src = new File(from);
            if (!src.isFile()) {
                cb.onError(ERR_FILE_NOT_FOUND, "file not found: " + from);
                return;
            }
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(to)) {
                byte[] buf = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    cb.onProgress(new V2TIMElem.V2ProgressInfo(done, src.length()));
                }
                cb.onSuccess();
            } catch (IOException e) {
                cb.onError(ERR_FILE_NOT_FOUND, e.getMessage());
            }
        });
    }

    /** Kicks a user offline (REST kick): when it is the logged-in user, the SDK logs out and its listeners hear onKickedOffline. */
    public static void kick(String userID) {
        post(() -> {
            if (!loggedIn() || !loginUser.equals(userID)) return;
            loginUser = "";
            loginStatus = V2TIMManager.V2TIM_STATUS_LOGOUT;
            for (V2TIMSDKListener l : sdkListeners) l.onKickedOffline();
        });
    }
}
