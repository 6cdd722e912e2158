/*
 * Keeps two companion-level lists of refresh listeners, shared across the process, and the
 * callback interface those listeners implement.
 */
package com.example.libv2im

import com.tencent.imsdk.v2.V2TIMConversation

/**
 * <pre>
 *      desc   : 消息管理
 * </pre>
 */
class ImMessageListenerManager {

    companion object {
        var listeners = ArrayList<RefreshMessageListener>()
        var backupListeners = ArrayList<RefreshMessageListener>()

    }

    interface RefreshMessageListener {
        fun onRefresh()
        fun onRefreshTimestamp(timestamp: Long)

        /**
         * The body is empty, so implementers may leave this out.
         */
        fun onConversationsRefresh(v2TIMConversation: MutableList<V2TIMConversation>) {
        }
    }
}
