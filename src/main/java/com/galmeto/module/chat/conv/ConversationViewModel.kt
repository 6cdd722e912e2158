package com.galmeto.module.chat.conv

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.example.basebean.UserType
import com.example.basebean.bean.ApplyMemberModel
import com.example.basebean.bean.OfficialMsgBean
import com.example.basebean.bean.UnReadMomentMsg
import com.example.basebean.bean.im.IMConversationItem
import com.example.basebean.bean.im.IMConversationType
import com.example.basebean.bean.im.msg.IMMessage
import com.im.libim.IMManagerUser
import com.im.libim.IMMiddleInterface
import com.im.libim.iminterface.IMC2CPrivateMsgListener
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.official.OfficialReposity
import com.galmeto.module.chat.UnreadMsgHelper
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager

/**
 * 会话列表：头部的官方公告、公会申请、公会群聊、动态互动，以及私聊会话列表
 */
class ConversationViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    val anchorUid: String? = data?.getString("anchorUid")

    val officialConvLiveData by lazy { MutableLiveData<OfficialMsgBean?>() }
    val guildApplyConvLiveData by lazy { MutableLiveData<ApplyMemberModel?>() }
    val guildConvLiveData by lazy { MutableLiveData<IMConversationItem?>() }
    val unreadMomentMsgLiveData by lazy { MutableLiveData<UnReadMomentMsg?>() }
    val customConvListLiveData by lazy { MutableLiveData<ArrayList<IMConversationItem>?>() }

    private val privateMsgListener = object : IMC2CPrivateMsgListener {
        override fun onMessage(msg: IMMessage<*>) {
            UnreadMsgHelper.instance.refreshUnreadCount()
        }
    }

    fun refreshAll() {
        loadOfficialMsg()
        loadGuildApply()
        loadUnreadMoment()
        loadConversations()
        UnreadMsgHelper.instance.refreshUnreadCount()
    }

    private fun loadOfficialMsg() {
        getRepo(OfficialReposity::class.java).getOfficialLastMessage(UserInfoManager.getUserId())
            .subscribe({ officialConvLiveData.value = it.firstOrNull() }, { officialConvLiveData.value = null })
    }

    private fun loadGuildApply() {
        if (GuildInfoManager.getUserType() < UserType.GuildPresident.level) return
        getRepo(GuildReposity::class.java).getApplyList(1)
            .subscribe({ guildApplyConvLiveData.value = it.firstOrNull() }, { guildApplyConvLiveData.value = null })
    }

    private fun loadUnreadMoment() {
        getRepo(MomentReposity::class.java).getUnreadInfo(UserInfoManager.getUserId().toString())
            .subscribe({ unreadMomentMsgLiveData.value = it }, { unreadMomentMsgLiveData.value = null })
    }

    private fun loadConversations() {
        IMManagerUser.messageOperator?.syncConversations(
            UserInfoManager.getUserId().toString(), GuildInfoManager.getGroupId(), HashSet(),
            { guildConvLiveData.postValue(it) },
            { customConvListLiveData.postValue(it) })
    }

    /** 私聊会话与官方公告全部标为已读，完成后回调结果码 */
    fun markMessagesRead(callback: (Int) -> Unit) {
        customConvListLiveData.value?.forEach {
            IMManagerUser.messageOperator?.markMessagesRead(IMConversationType.C2C, it.peer)
        }
        val latest = officialConvLiveData.value?.init_time ?: 0L
        getRepo(OfficialReposity::class.java).markOfficialMessageRead(UserInfoManager.getUserId(), latest.toInt())
            .subscribe({
                officialConvLiveData.value?.unreadCount = 0
                officialConvLiveData.value = officialConvLiveData.value
                callback(200)
            }, { callback(-1) })
    }

    fun pinConversation(conversationID: String) = setPinned(conversationID, true)

    fun unpinConversation(conversationID: String) = setPinned(conversationID, false)

    private fun setPinned(conversationID: String, pinned: Boolean) {
        V2TIMManager.getConversationManager().pinConversation(conversationID, pinned, object : V2TIMCallback {
            override fun onSuccess() = loadConversations()
            override fun onError(code: Int, desc: String?) {
                showToastLiveData.postValue(desc)
            }
        })
    }

    fun registerListeners() {
        IMMiddleInterface.addC2cPrivateListener(privateMsgListener)
    }

    fun unregisterListeners() {
        IMMiddleInterface.removeC2cPrivateListener(privateMsgListener)
    }
}
