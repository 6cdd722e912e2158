// Stand-in for Tencent IM's SDK (imsdk v2 API): the served imsdk needs native libraries and Tencent's cloud, so this
// keeps the service in-process (see IMCloud). Callbacks run on the main thread, as the SDK's do.
package com.tencent.imsdk.v2;

import java.util.List;

/** The logged-in user's conversations. */
public class V2TIMConversationManager {
    static final V2TIMConversationManager instance = new V2TIMConversationManager();

    public void addConversationListener(V2TIMConversationListener listener) {
        if (!IMCloud.convListeners.contains(listener)) IMCloud.convListeners.add(listener);
    }

    /** A page of {@code count} conversations from position {@code nextSeq}. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        IMCloud.post(() -> {
            if (!IMCloud.loggedIn()) {
                IMCloud.fail(callback, IMCloud.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            List<V2TIMConversation> all = IMCloud.sortedConversations();
            int from = (int) Math.min(nextSeq, all.size());
            int to = Math.min(from + count, all.size());
            IMCloud.value(callback, new V2TIMConversationResult(to, to >= all.size(), all.subList(from, to)));
        });
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        IMCloud.post(() -> {
            V2TIMConversation c = find(conversationID, callback);
            if (c != null) IMCloud.value(callback, c);
        });
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        IMCloud.post(() -> {
            V2TIMConversation c = find(conversationID, callback);
            if (c == null) return;
            IMCloud.conversationsOf(IMCloud.loginUser).remove(conversationID);
            IMCloud.ok(callback);
            long total = IMCloud.totalUnread(IMCloud.loginUser);
            for (V2TIMConversationListener l : IMCloud.convListeners) l.onTotalUnreadMessageCountChanged(total);
        });
    }

    /** A null or empty text clears the draft. */
    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        IMCloud.post(() -> {
            V2TIMConversation c = find(conversationID, callback);
            if (c == null) return;
            c.draftText = draftText == null || draftText.isEmpty() ? null : draftText;
            IMCloud.ok(callback);
            IMCloud.notifyConversationChanged(c, false);
        });
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        IMCloud.post(() -> {
            V2TIMConversation c = find(conversationID, callback);
            if (c == null) return;
            c.pinned = isPinned;
            IMCloud.ok(callback);
            IMCloud.notifyConversationChanged(c, false);
        });
    }

    private static V2TIMConversation find(String conversationID, Object callback) {
        int code = IMCloud.ERR_SDK_NOT_LOGGED_IN;
        String desc = "not logged in";
        V2TIMConversation c = null;
        if (IMCloud.loggedIn()) {
            c = IMCloud.conversationsOf(IMCloud.loginUser).get(conversationID);
            code = IMCloud.ERR_CONVERSATION_NOT_FOUND;
            desc = "conversation not found: " + conversationID;
        }
        if (c == null && callback instanceof V2TIMCallback) IMCloud.fail((V2TIMCallback) callback, code, desc);
        if (c == null && callback instanceof V2TIMValueCallback) IMCloud.fail((V2TIMValueCallback<?>) callback, code, desc);
        return c;
    }
}
