// Stand-in for Tencent IM's SDK (imsdk v2 API): the served imsdk needs native libraries and Tencent's cloud, so this
// keeps the service in-process (see IMCloud). Callbacks run on the main thread, as the SDK's do.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** A conversation of the logged-in user: "c2c_" + userID or "group_" + groupID. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    final String conversationID;
    final int type;
    final String peer;
    final List<V2TIMMessage> messages = new ArrayList<>();
    int unreadCount;
    String draftText;
    boolean pinned;

    V2TIMConversation(int type, String peer) {
        this.type = type;
        this.peer = peer;
        this.conversationID = (type == V2TIM_C2C ? "c2c_" : "group_") + peer;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return type == V2TIM_C2C ? peer : null;
    }

    public String getGroupID() {
        return type == V2TIM_GROUP ? peer : null;
    }

    /** The peer's nickname or the group's name, else its ID. */
    public String getShowName() {
        String name = type == V2TIM_C2C ? IMCloud.profile(peer).nickName
                : IMCloud.groups.containsKey(peer) ? IMCloud.groups.get(peer).groupName : "";
        return name == null || name.isEmpty() ? peer : name;
    }

    public String getFaceUrl() {
        return type == V2TIM_C2C ? IMCloud.profile(peer).faceUrl
                : IMCloud.groups.containsKey(peer) ? IMCloud.groups.get(peer).faceUrl : "";
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public String getDraftText() {
        return draftText;
    }

    public boolean isPinned() {
        return pinned;
    }
}
