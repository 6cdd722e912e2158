/*
 * Runs the member actions offered by BlackReporDialog against the user and guild repositories, and
 * reports outcomes through LiveData and toasts. Each public method starts one subscription. Its
 * success handler posts to a LiveData the dialog observes, and its error handler toasts the error
 * message when there is one. Removing a member also sends a guild-leave message to the guild's IM
 * group, and once that send succeeds, posts the message on EventBus.
 */
package com.galmeto.moudule.user.dialog

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.BannedTalkBean
import com.example.basebean.bean.im.IMConversationType
import com.example.basebean.bean.im.msg.IMMessage
import com.example.basebean.msg.custom.GuildLeaveMessage
import com.im.libim.IMManagerUser
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.event.EventMessageSend
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.user.UserReposity
import org.greenrobot.eventbus.EventBus

class BlackReportViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each LiveData is created on first access. dissMissLiveData and levelGroupLiveData carry no
     * data and only signal the dialog to close.
     */
    val dissMissLiveData by lazy { MutableLiveData<Unit>() }
    val levelGroupLiveData by lazy { MutableLiveData<Unit>() }
    val unforbiddenLiveData by lazy { MutableLiveData<Any>() }
    val bannedTalkData by lazy { MutableLiveData<BannedTalkBean>() }

    /**
     * The current user id is sent as the reporter, oppoId as the reported user, and reason as the
     * text picked in the dialog.
     */
    fun reportUser(reason: String, oppoId: Int) {
        getRepo(UserReposity::class.java)
            .reportUser(UserInfoManager.getUserId(), oppoId, reason)
            .withShowLoading(this)
            .subscribe(
                { onReportSuccess(it) },
                {
                    onReportError(it)
                }
            )
    }

    private fun onReportSuccess(it: Any?) {
        // Setting value requires the main thread, so the subscription must deliver its result
        // there.
        dissMissLiveData.value = Unit
        "举报成功".asToast(getApplication<Application>())
    }

    private fun onReportError(it: Throwable) {
        it.message?.asToast(getApplication<Application>())
        it.printStackTrace()
    }

    /**
     * Unlike the other calls, this one is not wrapped in withShowLoading, and its result, null
     * included, is passed straight to the dialog.
     */
    fun checkBanned(memberId: String) {
        getRepo(GuildReposity::class.java)
            .checkIsForbidden(memberId)
            .subscribe(
                { onBannedStatus(it) },
                { onCheckBannedError(it) }
            )
    }

    private fun onBannedStatus(bannedTalkBean: BannedTalkBean?) {
        bannedTalkData.value = bannedTalkBean
    }

    private fun onCheckBannedError(it: Throwable) {
        it.message?.asToast(getApplication<Application>())
    }

    fun addToBlackList(uid: Int) {
        // Sends the "add" operation for the pair of the current user and uid.
        getRepo(UserReposity::class.java).optionBlackList(UserInfoManager.getUserId(), uid, "add")
            .withShowLoading(this)
            .subscribe({ onBlackListAdded(it) }, { onBlackListAddError(it) })
    }

    private fun onBlackListAdded(it: Any?) {
        dissMissLiveData.value = Unit
        "拉黑成功".asToast(getApplication<Application>())
    }

    private fun onBlackListAddError(e: Throwable) {
        // The server's already-exists code gets its own toast and no stack trace. Any other
        // message is shown as it is.
        when (e.message) {
            "Err_SNS_BlackListAdd_Already_Exist" -> {
                "该用户已被拉黑".asToast(getApplication<Application>())
            }
            else -> {
                e.message?.asToast(getApplication<Application>())
                e.printStackTrace()
            }
        }
    }

    /**
     * The current user's uid comes from getUserInfo with !!, so missing user info throws before
     * any request is made.
     */
    fun leaveOrganize(leaveUid: String, name: String) {
        getRepo(GuildReposity::class.java)
            .leaveOrganizeMember(UserInfoManager.getUserInfo()!!.uid, leaveUid, "organize")
            .subscribe({
                onLeaveSuccess(leaveUid, name, it)
            }, {
                onLeaveError(it)
            })
    }

    private fun onLeaveSuccess(memberId: String, memberName: String, any: Any) {
        // The IM notice is started before the dialog is told to close, and its outcome does not
        // change the toast.
        sendLeaveMessage(memberId, memberName)
        levelGroupLiveData.value = Unit
        "已请离工会".asToast(getApplication<Application>())
    }

    private fun onLeaveError(it: Throwable) {
        it.message?.asToast(getApplication<Application>())
    }


    fun unbanTalk(bannedId: String) {
        getRepo(GuildReposity::class.java)
            .unforbiddenTalk(UserInfoManager.getUserId(), bannedId)
            .subscribe({ onUnbanSuccess(it) }, { onUnbanError(it) })
    }

    private fun onUnbanSuccess(it: Any?) {
        // The dialog ignores this payload and only resets its forbidden flag and label.
        unforbiddenLiveData.value = it
        "解禁成功".asToast(getApplication<Application>())
    }

    private fun onUnbanError(it: Throwable) {
        it.message?.asToast(getApplication<Application>())
    }

    /**
     * Builds one GuildLeaveMessage for the removed member and the guild group, and sends it to
     * that group conversation. With no messageOperator nothing is sent, and the EventBus post
     * happens only when the callback reports success.
     */
    private fun sendLeaveMessage(memberId: String, memberName: String) {

        Log.i("zcc", "请离开工会1")
        val message =
            GuildLeaveMessage(
                memberId,
                memberName,
                GuildInfoManager.getGroupId()
            )
        IMManagerUser.getInstance().messageOperator?.sendConversationMessage(
            IMConversationType.Group,
            GuildInfoManager.getGroupId(),
            message as IMMessage<*>,
            {
                if (it) {
                    EventBus.getDefault().post(
                        EventMessageSend(
                            message as IMMessage<*>
                        )
                    )
                }
            })

    }
}
