/*
 * Backs a one-to-one chat screen with the user held in peerId, pushing results to the UI through
 * LiveData fields. initConversation loads the peer's profile and the current user's organize type,
 * then calls loadRecentMoments. Between onResume and onPause it listens for private C2C messages
 * and passes on only those from the peer or the current user. Room entry starts at enterRoom:
 * managers go straight to requestEnterRoom, and everyone else first goes through checkBlacklist,
 * which may show a block or secret-room dialog instead of entering.
 */
package com.galmeto.module.chat

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.UinfoModelWrap
import com.example.basebean.bean.UserHomePageModel
import com.example.basebean.bean.im.msg.IMMessage
import com.example.basebean.msg.custom.GuildInviteMessage
import com.im.libim.IMMiddleInterface
import com.im.libim.iminterface.IMC2CPrivateMsgListener
import com.galmeto.base.ToastConsumer
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity

class PrivateChatViewModel(application: Application, data: Bundle?) : BaseMessageViewModel(application, data) {

    /**
     * Pairs the room the user asked for with the entry data the server returned, so one LiveData
     * value carries both.
     */
    class EnterRoomWrap(
        val liveModel: LiveModel,
        val entenModel: EntenModel?
    )

    /**
     * Messages from any other sender are dropped here, so other conversations never show up in
     * this chat.
     */
    private val imC2CPrivateMsgListener = object : IMC2CPrivateMsgListener {
        override fun onMessage(msg: IMMessage<*>) {
            if (isPeerOrSelf(msg.sender)) {
                onNewMessage(msg)
            }
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null sender passes only when the id it is
     * compared with is also null.
     */
    private fun isPeerOrSelf(sender: String?): Boolean {
        if (TextUtils.equals(sender, peerId) ||
            TextUtils.equals(sender, UserInfoManager.getUserInfo()?.uid)
        ) {
            return true
        }
        return false
    }

    /**
     * Each LiveData is created lazily on first access, so observing or setting one is what creates
     * it.
     */
    val userInfoLiveData by lazy { MutableLiveData<UinfoModelWrap>() }
    val followStatuLiveData by lazy { MutableLiveData<Boolean>() }
    val homePageLiveData by lazy { MutableLiveData<UserHomePageModel>() }
    val entenModelLiveData by lazy { MutableLiveData<EnterRoomWrap>() }
    val blackDialogLiveData by lazy { MutableLiveData<Unit>() }
    val showSecretDialogLiveModel by lazy { MutableLiveData<LiveModel>() }

    override fun initConversation() {
        super.initConversation()

        loadUserInfo()
        loadOrganizeUserType()
        loadRecentMoments()
    }

    override fun onResume() {
        super.onResume()
        // The same listener instance must be removed in onPause, or this chat would keep getting
        // messages after it leaves the foreground.
        IMMiddleInterface.addC2cPrivateListener(imC2CPrivateMsgListener)
    }

    override fun onPause() {
        super.onPause()
        IMMiddleInterface.removeC2cPrivateListener(imC2CPrivateMsgListener)
    }

    private fun loadUserInfo() {
        // peerId must be set here, since !! throws on null; the follow flag comes from the same
        // response, and failures are only logged.
        getRepo(UserReposity::class.java).getUinfo(peerId!!, UserInfoManager.getUserId()).apply {
            subscribe({
                userInfoLiveData.value = it
                followStatuLiveData.value = it.isMyconcern
            }, {
                it.printStackTrace()
            })
        }
    }

    fun loadOrganizeUserType() {
        getRepo(UserReposity::class.java).getOrganizeUserType(UserInfoManager.getUserId()).apply {
            // Failures have no handler in this call.
            subscribe {
                GuildInfoManager.updateOrganizeUserType(it)
            }
        }
    }

    fun loadUserHomePage() {
        getRepo(UserReposity::class.java).userHomePage(
            uid = peerId!!.toInt(),
            targetUid = UserInfoManager.getUserId()
        ).apply {
            subscribe({
                homePageLiveData.value = it
            }, {
                it.printStackTrace()
                it.message?.asToast(getApplication<Application>())
            })
        }
    }

    fun inviteToOrganize() {
        getRepo(GuildReposity::class.java).inviteOrganize(
            userId = UserInfoManager.getUserId(),
            organizeId = peerId!!.toInt()
        ).apply {
            subscribe({
                // The invite is shown locally unless ConstantCacha.isFirstLaunch is set, but it is
                // sent to the peer in both cases.
                val msgAttach = GuildInviteMessage(it)
                if (!ConstantCacha.isFirstLaunch) {
                    onNewMessage(msgAttach)
                }

                realSendMessage(msgAttach)
            }, ToastConsumer(this@PrivateChatViewModel))
        }
    }

    fun enterRoom(liveModel: LiveModel) {
        val userInfo = UserInfoManager.getUserInfo() ?: return
        // Managers skip the blacklist lookup and enter with secret "1"; everyone else goes through
        // checkBlacklist.
        if (userInfo.isManager) {
            requestEnterRoom(liveModel, "1")
        } else {
            checkBlacklist(liveModel)
        }
    }

    fun requestEnterRoom(liveModel: LiveModel, secret: String) {
        // The secret is passed through unchanged, and pre_roomid is always "0"; on success the UI
        // gets the room together with the returned EntenModel.
        getRepo(LiveReposity::class.java).getEntenModel(
            auid = liveModel.host.uid,
            rid = liveModel.avRoomId,
            secret = secret,
            page = UserInfoManager.getUserId(),
            order_num = liveModel.order_num.toString(),
            pre_roomid = "0"
        ).withShowLoading(this@PrivateChatViewModel).apply {
            subscribe({
                entenModelLiveData.value = EnterRoomWrap(liveModel, it)
            }, {
                it.message?.asToast(getApplication<Application>())
            })
        }
    }

    private fun checkBlacklist(liveModel: LiveModel) {
        // With no host, it returns without showing any loading, dialog or error.
        liveModel.host ?: return

        getRepo(LiveReposity::class.java).getGroupManage(
            showNum = 0,
            uid = liveModel.host.uid,
            adminUid = liveModel.host.uid,
            command = "blacklist",
            type = "search",
            page = UserInfoManager.getUserId()
        ).withShowLoading(this@PrivateChatViewModel).apply {
            subscribe({
                // A countNum of 0 lets entry go ahead: secret rooms post the room to
                // showSecretDialogLiveModel, and others enter with an empty secret. Any other
                // count posts the blacklist dialog instead.
                if (it.countNum == 0) {
                    if (liveModel.isSecret) {
                        showSecretDialogLiveModel.value = liveModel
                    } else {
                        requestEnterRoom(liveModel, "")
                    }
                } else {
                    blackDialogLiveData.value = Unit
                }
            }, {
                it.printStackTrace()
                it.message?.asToast(getApplication<Application>())
            })
        }
    }
}
