// Stand-in for Tencent IM's SDK (imsdk v2 API): the served imsdk needs native libraries and Tencent's cloud, so this
// keeps the service in-process (see IMCloud). Callbacks run on the main thread, as the SDK's do.
package com.tencent.imsdk.v2;

import java.util.List;

/** The SDK's conversation listener: every event is optional, so each default does nothing. */
public abstract class V2TIMConversationListener {
    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
