/*
 * Loads the current user's guild member list and runs member searches through the guild
 * repository, and publishes each result into its own LiveData for the dialog to observe. Both
 * requests pass the user id from UserInfoManager and "0" as the last argument. Failures are only
 * printed, so observers keep their previous value.
 */
package com.galmeto.module.chat.dialog

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.GuildMemberListModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class CallMembersViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created on first access, so observers attached before any load still see the same instance
     * that later receives results.
     */
    val membersListLiveData by lazy {
        MutableLiveData<GuildMemberListModel>()
    }

    val searchListLiveData by lazy {
        MutableLiveData<List<GuildMemberListModel.MemeberBean>>()
    }

    fun loadMemberList() {
        getRepo(GuildReposity::class.java).organizeMemberList(UserInfoManager.getUserId(), "", "0")
            .subscribe({
                postMemberList(it)
            }, {
                handleMembersError(it)
            })
    }

    private fun postMemberList(it: GuildMemberListModel) {
        membersListLiveData.value = it
    }

    private fun handleMembersError(it: Throwable) {
        it.printStackTrace()
    }

    fun searchMembers(searchId: String) {
        getRepo(GuildReposity::class.java).searchMemberList(UserInfoManager.getUserId(), searchId, "0")
            .subscribe({
                postSearchResult(it)
            }, {
                handleSearchError(it)
            })
    }

    private fun postSearchResult(list: List<GuildMemberListModel.MemeberBean>) {
        searchListLiveData.value = list
    }

    private fun handleSearchError(it: Throwable) {
        it.printStackTrace()
    }
}
