/*
 * Holds a group conversation's state for the chat screen: the group profile, ban and unban notices
 * and the current user's ban status, each exposed as lazily created MutableLiveData. While resumed
 * it registers two IM listeners limited to peerId. Group messages and custom group system messages
 * for this group go to onNewMessage, and ban-related types are also posted to their own LiveData.
 * initConversation also queries the group profile, while loadBannedStatus and loadOrganizeInfo
 * fetch from GuildReposity and post only non-null results.
 */
package com.galmeto.module.chat

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.BannedTalkBean
import com.example.basebean.bean.ChatInforMationBean
import com.example.basebean.bean.im.IMGroupSystemElemType
import com.example.basebean.bean.im.messageelem.IMGroupSystemElem
import com.example.basebean.bean.im.msg.DefaultGroupSystemMessage
import com.example.basebean.bean.im.msg.IMMessage
import com.example.basebean.msg.custom.BannedMessage
import com.example.basebean.msg.custom.FanBannedWorld
import com.example.basebean.msg.custom.FanNotBannedWorld
import com.example.basebean.msg.system.UnBannedMessage
import com.im.libim.IMManagerUser
import com.im.libim.IMMiddleInterface
import com.im.libim.iminterface.IMGroupMsgListener
import com.im.libim.iminterface.IMGroupSystemMsgListener
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import java.util.Collections

class GroupChatViewModel(application: Application, data: Bundle?) :
    BaseMessageViewModel(application, data) {

    val convInfoLiveData: MutableLiveData<V2TIMGroupInfoResult> by lazy { MutableLiveData<V2TIMGroupInfoResult>() }
    /**
     * Falls back to 0 until the profile query has posted; for a 35-member group it returns 35 once
     * loaded.
     */
    fun getMemberCount(): Int {
        return if (convInfoLiveData.value != null) {
            convInfoLiveData.value!!.groupInfo.memberCount
        } else {
            0
        }
    }

    override fun initConversation() {
        super.initConversation()
        loadConversationInfo()
    }


    /**
     * Only new group messages are handled; message changes are ignored.
     */
    private val imGroupMsgListener = object : IMGroupMsgListener {
        override fun onGroupMessageChanged(message: IMMessage<*>?, groupId: String?) {

        }

        override fun onGroupMessage(message: IMMessage<*>?, groupId: String?) {
            if (isPeer(groupId) && message != null) {
                // A BannedMessage is posted for the screen and still shown in the list, since
                // isMessage stays true.
                if (message is BannedMessage) {
                    bannedLiveData.value = message
                }
                // FanBannedWorld and FanNotBannedWorld are shown only when their userId matches
                // the current user, and then post true or false; the same notices about other
                // users are dropped.
                var isMessage = true
                if (message is FanBannedWorld) {
                    if (message.userId == UserInfoManager.getUserId().toString()) {
                        fanBannedOrNotLiveData.value = true
                    } else {
                        isMessage = false
                    }
                } else if (message is FanNotBannedWorld) {
                    if (message.userId == UserInfoManager.getUserId().toString()) {
                        fanBannedOrNotLiveData.value = false
                    } else {
                        isMessage = false
                    }
                }
                //针对其他用户的禁言/解禁消息不回调
                if (isMessage) {
                    onNewMessage(message)
                }

            }
        }
    }

    private val groupSystemMsgListener = object : IMGroupSystemMsgListener {
        override fun receiveGroupSystemMsg(imMessage: IMMessage<*>?, groupId: String?) {
            imMessage?.apply {
                // Treats every group system message's timElem as an IMGroupSystemElem, and only
                // the custom-info subtype is processed.
                if (IMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO == (timElem as IMGroupSystemElem).subType) {
                    if (isPeer(groupId)) {
                        // DefaultGroupSystemMessage is dropped; every other custom system message
                        // is shown, and an UnBannedMessage is also posted for the screen.
                        if (this is DefaultGroupSystemMessage) {

                        } else {
                            onNewMessage(this)
                            //解禁消息另外通知界面
                            if (this is UnBannedMessage) {
                                unbannedLiveData.value = this
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // peerId!! requires the conversation id to be set by the first resume; the single-id list
        // limits both listeners to this group.
        val list = listOf(peerId!!)
        IMMiddleInterface.addGroupMsgListener(imGroupMsgListener, list)
        IMMiddleInterface.addGroupSystemListener(
            groupSystemMsgListener,
            list
        )
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume; group events arriving while paused never reach these listeners.
        IMMiddleInterface.removeGroupMsgListener(imGroupMsgListener)
        IMMiddleInterface.removeGroupSystemListener(groupSystemMsgListener)
    }

    private fun isPeer(peerId: String?): Boolean {
        // TextUtils.equals treats two nulls as equal and otherwise compares contents.
        return TextUtils.equals(peerId, this.peerId)
    }

    val bannedLiveData: MutableLiveData<BannedMessage> by lazy { MutableLiveData<BannedMessage>() }
    val unbannedLiveData: MutableLiveData<UnBannedMessage> by lazy { MutableLiveData<UnBannedMessage>() }
    val fanBannedOrNotLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val bannedSendLiveData: MutableLiveData<BannedTalkBean> by lazy { MutableLiveData<BannedTalkBean>() }

    /**
     * Queries the current user's ban state; a null result leaves bannedSendLiveData unchanged.
     */
    fun loadBannedStatus() {
        ReposityManager.getInstance().getReposity(GuildReposity::class.java)
            .checkIsForbidden(UserInfoManager.getUserId().toString()).subscribe {
                it?.apply {
                    bannedSendLiveData.value = it
                }
            }
    }

    /**
     * 加载 获取该群信息
     */
    private fun loadConversationInfo() {
        val messageOperate = IMManagerUser.messageOperator
        // If messageOperator is null no query runs, convInfoLiveData stays empty and
        // getMemberCount keeps returning 0.
        messageOperate?.queryProfiles(
            listOf(peerId!!)
        ) {
            // Only one id was queried, so the first result is taken as this group's info.
            convInfoLiveData.value = it[0] as V2TIMGroupInfoResult
        }
    }

    /**
     * 加载 获取组织信息
     */
    val chatInformaionLiveData: MutableLiveData<ChatInforMationBean> by lazy { MutableLiveData<ChatInforMationBean>() }
    /**
     * organizeType is passed through unchanged; only a non-null result is posted to
     * chatInformaionLiveData.
     */
    fun loadOrganizeInfo(organizeType: Int) {
        ReposityManager.getInstance().getReposity(GuildReposity::class.java)
            .getOrganizeInfo(UserInfoManager.getUserId(), organizeType).subscribe {
                it?.apply {
                    chatInformaionLiveData.value = it
                }
            }
    }

}
