/*
 * Declares the operations the IM layer exposes: setup, login, sending, joining groups, managing
 * conversations and drafts, message history, read state, profiles and link-mic. Most operations
 * report their results through Kotlin function-type callbacks, so callers must not assume a result
 * is ready when the call returns. Only getBeanKey, getCurrentUserId and isLoggedIn return a value.
 * The rest either take a callback or return Unit with no way to report a result.
 */
package com.im.libim.iminterface

import android.content.Context
import com.example.basebean.bean.UserinfoBean
import com.example.basebean.bean.im.BaseIMMElem
import com.example.basebean.bean.im.BaseIMMiddleBean
import com.example.basebean.bean.im.IMConversationItem
import com.example.basebean.bean.im.IMConversationType
import com.example.basebean.bean.im.msg.ElemOption
import com.example.basebean.bean.im.msg.IMMessage
import io.reactivex.Observable
import java.util.ArrayList
import java.util.HashSet

interface IMMessageOperator {
    fun init(context: Context)
    fun login(callback: (success: Boolean) -> Unit)
    /**
     * data carries the element options to send to conversationId. The callback gets a success
     * flag, an error code and an error description.
     */
    fun sendMessage(
        type: IMConversationType,
        conversationId: String,
        data: List<ElemOption>,
        callback: (success: Boolean, errCode: Int, errDesc: String) -> Unit
    )
    fun joinGroup(groupId: String, callback: (success: Boolean, errCode: Int, errDesc: String) -> Unit)
    fun deleteConversation(conversationType: IMConversationType, conversationId: String, callback: (success: Boolean) -> Unit)
    /**
     * getBeanKey, fetchBeanState, updateBeanStatus and postBean all work on a BaseIMMiddleBean,
     * and the post state is passed as a plain Int.
     */
    fun getBeanKey(postMsgBean: BaseIMMiddleBean): String
    fun fetchBeanState(postMsgBean: BaseIMMiddleBean, callback: (postState: Int) -> Unit)
    fun updateBeanStatus(postMsgBean: BaseIMMiddleBean, postState: Int)
    /**
     * The postBean callback takes two Ints and two Strings, which are not named in this signature.
     */
    fun postBean(postMsgBean: BaseIMMiddleBean, callback: (Int, Int, String, String) -> Unit)
    /**
     * lastMessage is nullable, and the callback's list may itself contain null entries.
     */
    fun fetchMessagesBefore(
        type: IMConversationType,
        peer: String,
        lastMessage: IMMessage<BaseIMMElem?>?,
        callback: (list: ArrayList<IMMessage<BaseIMMElem?>?>) -> Unit
    )
    fun clearGroupMessages(groupId: String)

    /**
     * Takes an existing msgsList in addition to returning a list through the callback.
     */
    fun fetchConversations(
            peer: String,
            message: IMMessage<*>,
            msgsList: ArrayList<IMConversationItem>,
            callback: (ArrayList<IMConversationItem>) -> Unit
    )

    fun fetchConversation(
            peer: String,
            message: IMMessage<*>,
            callback: (IMConversationItem) -> Unit
    )

    fun setConversationName(conversationId: String, conversationName: String)

    /**
     * Has two callbacks: one receives a single IMConversationItem, and onFinish receives a list of
     * them.
     */
    fun syncConversations(
            peer: String,
            groupId: String,
            needAdd: HashSet<String>,
            callback: (IMConversationItem) -> Unit,
            onFinish: (ArrayList<IMConversationItem>) -> Unit
    )

    fun setConversationDraft(it: IMConversationType?, groupId: String, tag: String)

    fun deleteLocalMessage(message: IMMessage<*>?, callback: (boolean: Boolean) -> Unit)

    fun getConversationDraft(conversationType: IMConversationType?, id: String, callback: (String) -> Unit)

    /**
     * Takes two RxJava Int observables, a conversation id and a special-peer flag, and reports one
     * Boolean.
     */
    fun combineUnread(
            ob1: Observable<Int>,
            ob2: Observable<Int>,
            conversationId: String,
            isSpecialPeer: Boolean,
            callback: (Boolean) -> Unit
    )

    /**
     * The callback receives List<Any>, so callers must cast the entries themselves.
     */
    fun queryProfiles(userIds: List<String>, callback: (List<Any>) -> Unit)

    /**
     * Unlike the other operations, this one reports through an IMLinkMicStateListener instead of a
     * function type.
     */
    fun sendLinkMicMessage(message: IMMessage<BaseIMMElem?>?, callback: IMLinkMicStateListener)

    fun fetchUserInfo(userId: String, callback: (UserinfoBean?) -> Unit)

    fun setGroupMemberRole(groupId: String, role: Int, memberId: String)

    fun markMessagesRead(conversationType: IMConversationType?, peerId: String)

    fun markGroupMessagesRead(conversationType: IMConversationType?, conversationId: String, callback: (Boolean) -> Unit)

    fun setGroupName(groupId: String, groupName: String)

    fun sendConversationMessage(conversationType: IMConversationType?, conversationId: String,
                      imMessage: IMMessage<*>, callback: (Boolean) -> Unit)

    fun sendChatMessage(imMessage: IMMessage<*>, conversationType: IMConversationType?,
                      conversationId: String,callback: (Boolean) -> Unit)

    fun sendMessageAndMarkRead(conversationType: IMConversationType?, conversationId: String,
                    imMessage: IMMessage<*>, callback: (Boolean) -> Unit)

    fun getCurrentUserId():String

    fun isLoggedIn():Boolean
}
