package com.galmeto.module.chat

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LastMomentBean
import com.example.basebean.bean.im.BaseIMMElem
import com.example.basebean.bean.im.IMConversationType
import com.example.basebean.bean.im.msg.IMMessage
import com.example.basebean.bean.im.msg.PicMessage
import com.example.basebean.bean.im.msg.TextMessage
import com.example.basebean.bean.im.msg.VoiceMessage
import com.example.basebean.msg.custom.MomentMessage
import com.im.libim.IMManagerUser
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.ut.AppCache
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import java.io.File

/**
 * @Description Base chat message view model, encapsulates business logic for handling chat messages.
 */
abstract class BaseMessageViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data)  {

    /**
     * Peer ID of the conversation partner.
     */
    protected val peerId: String? = data!!.getString("conv_peer")
    /**
     * The Bundle must carry "conv_type" as a serializable IMConversationType, or construction
     * fails on the cast.
     */
    val conversationType: IMConversationType = data!!.getSerializable("conv_type") as IMConversationType

    /** Draft message content. */
    val draftMessage: MutableLiveData<String> by lazy { MutableLiveData() }

    /** Message list for UI display. */
    val messageListData: MutableLiveData<List<IMMessage<*>>> by lazy { MutableLiveData() }

    /** Newly received messages event stream. */
    val newMessagesEvent: MutableLiveData<IMMessage<*>> by lazy { MutableLiveData() }

    /** Recently released Moments. */
    val momentsSinceEvent: MutableLiveData<LastMomentBean> by lazy { MutableLiveData() }

    /** Message send error notification. */
    val chatErrorEvent: MutableLiveData<Throwable> by lazy { MutableLiveData() }

    /**
     * Oldest message of the last loaded page; null means the next fetch starts from the newest
     * end.
     */
    private var lastMessage: IMMessage<BaseIMMElem?>? = null

    /**
     * Once the conversation page is initialized, proceed to fetch and display the messages.
     */
    open fun initConversation() {
        // Messages load first, then the draft is read, then the conversation is cleared as read.
        loadMessageList()
        readDraftMessage()
        markConversationRead()
    }

    private fun markConversationRead() {
        IMManagerUser.instance.messageOperator?.apply {
            // toString on a null peerId passes the text "null" instead of failing.
            markMessagesRead(conversationType, peerId.toString())
        }
    }

    private fun readDraftMessage() {
        IMManagerUser.instance.messageOperator?.apply {
            getConversationDraft(conversationType, peerId.toString()) {
                draftMessage.value = it
            }
        }
    }

    fun saveDraft(draftStr: String) {
        IMManagerUser.instance.messageOperator?.apply {
            setConversationDraft(conversationType, peerId.toString(), draftStr)
        }
    }

    /**
     * Retrieve the next page of message list data from the database.
     */
    fun loadMessageList() {
        IMManagerUser.instance.messageOperator?.apply {
            // peerId is asserted non-null here, unlike the calls that use toString.
            fetchMessagesBefore(
                conversationType,
                peerId!!, lastMessage
            ) {
                messageListData.postValue(it.filterNotNull())
                if (!it.isNullOrEmpty()) {
                    // Index 0 is taken as the oldest entry, so it becomes the anchor for the next
                    // earlier page. An empty page leaves the anchor as it was.
                    lastMessage = it[0]
                }
            }
        }
    }

    fun loadRecentMoments() {
        val userReposity = getRepo(UserReposity::class.java)
        userReposity.getMomentThreeBefore(peerId!!).subscribe {
            momentsSinceEvent.value = it
            // Only a moment with a non-empty id is turned into a chat item. The raw result is
            // still posted either way.
            if (it.moment != null && !TextUtils.isEmpty(it.moment.id)) {
                val momentMessage = MomentMessage(it.moment)
                momentMessage.buildTimMsg()
                onNewMessage(momentMessage)
            }
        }
    }

    /**
     * Synchronized so that setRead and the event post are not interleaved when callers on
     * different threads deliver messages at once.
     */
    @Synchronized
    fun onNewMessage(message: IMMessage<*>?) {
        message ?: return
        // Only messages from others are marked read; the user's own sends are left unchanged.
        if (!message.baseIMMessageBean.isSelfSend) {
            message.setRead()
        }
        newMessagesEvent.value = message
    }

    /** Send a text message. 发送文字信息*/
    fun sendText(text: String) {
        sendMessage(TextMessage(text))
    }

    /**
     * Send a Picture message. 发送图片
     * @param path Local file path/本地文件路径
     */
    fun sendPicture(path: String?) {
        val file = File(path)
        if (file.exists()) {
            // 10 shl 20 is 10,485,760 bytes (10 MiB). Larger files are refused with a toast and
            // never sent.
            if (file.length() > 10 shl 20) {
                showToastLiveData.value = AppCache.getContext().getString(R.string.chat_file_too_large)
            } else {
                val message = PicMessage(path, false)
                sendMessage(message)
            }
        } else {
            showToastLiveData.value = AppCache.getContext().getString(R.string.chat_file_not_exist)
        }
    }

    fun sendVoice(path: String, duration: Long) {
        sendMessage(VoiceMessage(path, duration))
    }

    /**
     * Unified method to send a message; C2C messages are first checked with the room service.
     */
    fun sendMessage(imMessage: IMMessage<*>) {
        if (conversationType == IMConversationType.C2C) {
            LogUtil.debug("发送消息")
            // A peer id starting with "0" is refused, as is an empty one, before any toInt
            // conversion.
            if (TextUtils.isEmpty(peerId) || peerId!!.startsWith("0")) {
                LogUtil.error("发送消息error peer为null")
                return
            }
            val roomServiceRepo = getRepo(RoomReposity::class.java)
            val userId = UserInfoManager.getUserId()
            // peerId must parse as an Int or toInt throws. The message is sent only after this
            // check succeeds; an error goes to chatErrorEvent and nothing is sent.
            roomServiceRepo.isPrivateMsgAndLinkMac(userId, peerId!!.toInt(), 1).subscribe({
                // When isFirstLaunch is false, the message is shown before it is sent. When it is
                // true, display waits for the success callback in realSendMessage.
                if(!ConstantCacha.isFirstLaunch) {
                    onNewMessage(imMessage)
                }
                realSendMessage(imMessage)
            }, {
                chatErrorEvent.value = it
            })
        } else {
            if(!ConstantCacha.isFirstLaunch) {
                onNewMessage(imMessage)
            }
            realSendMessage(imMessage)
        }
    }

    /**
     * Executes the common message sending logic.
     *
     * Hands the message to the message operator to dispatch it to the recipient.
     *
     * @param imMessage The message object to be sent.
     */
    fun realSendMessage(imMessage: IMMessage<*>) {
        IMManagerUser.instance.messageOperator?.apply {
            // Send is done through the operator's sendChatMessage. The callback flag tells whether
            // it succeeded.
            sendChatMessage(imMessage, conversationType, peerId.toString()) {
                if (it) {
                    if(ConstantCacha.isFirstLaunch) {
                        onNewMessage(imMessage)
                    }
                }
            }
        }
    }

    fun reSendMessage(imMessage: IMMessage<*>) {
        IMManagerUser.instance.messageOperator?.apply {
            sendChatMessage(imMessage, conversationType, peerId.toString()) {}
        }
    }

    /**
     * Runs the given add-friend action.
     *
     * @param addFriendFun The action that adds the friend.
     */
    open fun runAddFriendCheck(addFriendFun: () -> Unit) {
        addFriendFun()
    }

    open fun onResume() { }
    open fun onPause() {}
    fun onDetach() {
    }

}
