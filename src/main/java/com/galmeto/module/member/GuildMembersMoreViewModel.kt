/*
 * Backs a guild member list screen. Each public call sends one repository request for the current
 * user and reports the outcome through its own lazily created LiveData, which the view observes.
 * Loaded lists, the member passed to leaveMember, followed members and the medal signal each use a
 * separate stream, so an observer reacts only to the outcome it needs. Failures never reach
 * LiveData; they are printed or shown as a toast.
 */
package com.galmeto.module.member

import android.app.Application
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.FollowResponse
import com.example.basebean.bean.GuildMemberListModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.user.UserReposity
import kotlin.Unit

/**
 * Every LiveData write here uses setValue, which LiveData allows only on the main thread, so the
 * repository streams must deliver their callbacks there.
 */
class GuildMembersMoreViewModel(application: Application) : BaseViewModel(application) {
    val membersListLiveData by lazy { MutableLiveData<GuildMemberListModel>() }

    val leaveLiveData by lazy { MutableLiveData<GuildMemberListModel.MemeberBean>() }

    val followlLiveData by lazy { MutableLiveData<GuildMemberListModel.MemeberBean>() }

    val showYaMedalsLiveData by lazy { MutableLiveData<Unit>() }

    /**
     * Failures are only printed, so the observer gets no signal and keeps showing the previous
     * list.
     */
    fun loadMembers(searchId: String, isNew: String) {
        getRepo(GuildReposity::class.java).organizeMemberList(
            UserInfoManager.getUserId(),
            searchId,
            isNew
        ).subscribe(
            {
                handleMemberList(it)
            },
            {
                printError(it)
            }
        )
    }

    private fun handleMemberList(model: GuildMemberListModel) {
        membersListLiveData.value = model
    }

    private fun printError(e: Throwable) {
        e.printStackTrace()
    }

    fun leaveMember(
        memberBean: GuildMemberListModel.MemeberBean,
        out_form: String
    ) {
        getRepo(GuildReposity::class.java).leaveOrganizeMember(
            UserInfoManager.getUserId().toString(), memberBean.uid, out_form
        ).subscribe(
            { onLeaveSuccess(memberBean, it) },
            {
                onLeaveError(it)
            }
        )
    }

    private fun onLeaveSuccess(
        memberBean: GuildMemberListModel.MemeberBean,
        o: Any?
    ) {
        // The emitted value is the memberBean the caller passed, not the server reply, so the
        // observer can act on the exact row it asked about.
        leaveLiveData.value = memberBean
    }

    private fun onLeaveError(error: Throwable) {
        // An error with a null message shows nothing.
        error.message?.asToast(getApplication())
    }

    // follow
    fun followUser(memeberBean: GuildMemberListModel.MemeberBean, type: String) {
        getRepo(UserReposity::class.java)
            .followUser(UserInfoManager.getUserId(), type, memeberBean.uid, "")
            .map {
                // A reply that arrives but carries a code other than CODE_OK is turned into an
                // exception, so it reaches onFollowError instead of onFollowSuccess.
                if (CODE_OK != it.code) {
                    throw RenovaceException(it.code, it.message)
                }
                it
            }
            .subscribe(
                { onFollowSuccess(memeberBean, it) },
                { onFollowError(it) }
            )
    }

    private fun onFollowSuccess(memeberBean: GuildMemberListModel.MemeberBean, it: FollowResponse) {
        // 亮勋章
        if (it.isYaMedals) {
            showYaMedalsLiveData.value = Unit
        }

        // The two flags are checked independently, so one reply can fire both the medal signal and
        // the follow update.
        if (it.isData) {
            followlLiveData.value = memeberBean
        }
    }

    private fun onFollowError(e: Throwable) {
        e.printStackTrace()
        // TextUtils.isEmpty covers both null and empty messages, so the !! below cannot meet null.
        if (!TextUtils.isEmpty(e.message)) {
            Toast.makeText(getApplication<Application>(), e.message!!, Toast.LENGTH_SHORT).show()
        }
    }
}
