package com.galmeto.module.chat

import android.os.Handler
import android.os.Looper
import com.example.libv2im.ImMessageListenerManager
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.official.OfficialReposity
import com.im.libim.IMManagerUser
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.tencent.imsdk.v2.V2TIMConversation
import io.reactivex.Observable

/**
 * 未读消息统计：官方公告未读 + 动态互动未读 + 私聊会话未读，有未读时通知监听者显示红点
 */
class UnreadMsgHelper private constructor() : ImMessageListenerManager.RefreshMessageListener {

    fun interface UnreadMsgListener {
        fun onUnreadChanged(isUnreadMsg: Boolean)
    }

    private val listeners = mutableListOf<UnreadMsgListener>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var unread = false

    fun registerListener(listener: UnreadMsgListener, register: Boolean) {
        if (register) {
            if (!listeners.contains(listener)) listeners.add(listener)
            listener.onUnreadChanged(unread)
        } else {
            listeners.remove(listener)
        }
    }

    /** 会话有变化时重新统计 */
    fun registerListeners() {
        if (!ImMessageListenerManager.listeners.contains(this)) {
            ImMessageListenerManager.listeners.add(this)
        }
    }

    fun refreshUnreadCount() {
        val operator = IMManagerUser.messageOperator ?: return
        val uid = UserInfoManager.getUserId()
        val repos = ReposityManager.getInstance()
        val officialCount: Observable<Int> = repos.getReposity(OfficialReposity::class.java)
            .getUnReadSystemmsg(uid).map { it.toIntOrNull() ?: 0 }.onErrorReturnItem(0)
        val momentCount: Observable<Int> = repos.getReposity(MomentReposity::class.java)
            .getUnreadInfo(uid.toString()).map { it.num?.toIntOrNull() ?: 0 }.onErrorReturnItem(0)
        operator.combineUnread(officialCount, momentCount, GuildInfoManager.getGroupId(), false) { hasUnread ->
            mainHandler.post { notifyUnread(hasUnread) }
        }
    }

    private fun notifyUnread(hasUnread: Boolean) {
        unread = hasUnread
        for (listener in ArrayList(listeners)) {
            listener.onUnreadChanged(hasUnread)
        }
    }

    override fun onRefresh() = refreshUnreadCount()

    override fun onRefreshTimestamp(timestamp: Long) = refreshUnreadCount()

    override fun onConversationsRefresh(v2TIMConversation: MutableList<V2TIMConversation>) = refreshUnreadCount()

    companion object {
        @JvmField
        val instance = UnreadMsgHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
