/*
 * Defines what a message wrapper must provide: attaching elements, downloading files, identifying
 * itself, removal and read marking. It also carries shared mutable fields for sender,
 * conversation, status and time. Downloads and sender-profile lookups report through callbacks
 * rather than return values.
 */
package com.example.basebean.bean.im

import com.example.basebean.bean.im.msg.IMMessage

abstract class BaseIMMiddleBean {
    abstract fun addElement(baseIMMElem: BaseIMMElem)

    abstract fun downLoadSoundFile(filePath: String, callback: (Boolean) -> Unit)

    abstract fun downloadFile(filePath: String, callback: (Boolean) -> Unit)

    abstract fun getMessageUniqueId(): String

    abstract fun getSenderProfile(callback: (IMUserProfile) -> Unit)

    /**
     * Compares against an IMMessage of elements rather than against another BaseIMMiddleBean.
     */
    abstract fun isSameMessage(baseIMMiddleBean: IMMessage<BaseIMMElem>): Boolean

    abstract fun remove(): Boolean

    abstract fun setConversationMessageRead()
    abstract fun setMsgRead()

    // 会话类型
    var imConversationType: IMConversationType? = null

    // 消息类型
    var imMessageType: ImMessageType? = null

    var imIsPrivateMessage: Boolean = false
    var senderId: String = ""
    var senderName: String = ""

    var userAction: Int = 0

    var isSelfSend: Boolean = true
    var conversationPeer: String = ""
    /**
     * New instances start as Sending and as self-sent unless a subclass or caller changes them.
     */
    var imMessageStatus: IMMessageStatus? = IMMessageStatus.Sending

    /**
     * 消息时间戳
     */
    var timestamp: Long = 0
    var showChatMessageTime: Boolean = false

    var timElem: BaseIMMElem? = null
}
