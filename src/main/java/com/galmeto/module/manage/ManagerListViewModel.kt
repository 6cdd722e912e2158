/*
 * Drives a screen that lists the current user's guild members, searches them, and promotes or
 * removes members, using GuildReposity calls keyed by the current user id. Loading publishes the
 * whole response model, and searching publishes the found list, each to its own LiveData.
 * Add-admin and delete both publish their raw result into the single addOrDelLiveData, so an
 * observer reacts the same way to either, for example by reloading. Search failures are delivered
 * as the Throwable through searchErrorListLiveData. Add and delete failures are toasted, and
 * member-load failures are only printed.
 */
package com.galmeto.module.manage

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.GuildMemberListModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class ManagerListViewModel(application: Application) : BaseViewModel(application) {

    val membersLiveData by lazy {
        MutableLiveData<GuildMemberListModel>()
    }

    /**
     * Both addAdmin and deleteMember write here on success. The value is the repository's result
     * typed as Any, so the kind of change can't be read from it.
     */
    val addOrDelLiveData by lazy {
        MutableLiveData<Any>()
    }

    val searchListLiveData by lazy {
        MutableLiveData<List<GuildMemberListModel.MemeberBean>>()
    }

    /**
     * Receives the Throwable from a failed search, so the screen decides how to present the
     * failure.
     */
    val searchErrorListLiveData by lazy {
        MutableLiveData<Any>()
    }

    // 加载成员列表
    fun loadMembers() {
        getRepo(GuildReposity::class.java)
            .organizeMemberList(UserInfoManager.getUserId(), "", "1")
            .subscribe(
                {
                    onMembersLoaded(this, it)
                },
                { logError(it) }
            )
    }

    private fun onMembersLoaded(viewModel: ManagerListViewModel, it: GuildMemberListModel) {
        viewModel.membersLiveData.value = it
    }

    private fun logError(error: Throwable) {
        error.printStackTrace()
    }

    // 搜索成员
    fun searchMembers(searchId: String) {
        // Sends the same "1" argument as loadMembers, with searchId in place of the empty term.
        getRepo(GuildReposity::class.java)
            .searchMemberList(UserInfoManager.getUserId(), searchId, "1")
            .subscribe(
                {
                    onSearchResult(this, it)
                },
                { onSearchError(this, it) }
            )
    }

    private fun onSearchResult(viewModel: ManagerListViewModel, list: List<GuildMemberListModel.MemeberBean>) {
        viewModel.searchListLiveData.value = list
    }

    private fun onSearchError(viewModel: ManagerListViewModel, error: Throwable) {
        viewModel.searchErrorListLiveData.value = error
    }

    // 添加管理员
    fun addAdmin(addUid: String) {
        getRepo(GuildReposity::class.java)
            .addOrgAdmin(UserInfoManager.getUserId(), addUid)
            .subscribe(
                {
                    onAddAdminSuccess(this, it)
                },
                { onAddAdminError(this, it) }
            )
    }

    private fun onAddAdminSuccess(viewModel: ManagerListViewModel, it: Any) {
        viewModel.addOrDelLiveData.value = it
    }

    private fun onAddAdminError(viewModel: ManagerListViewModel, error: Throwable) {
        error.message?.asToast(viewModel.getApplication<Application>())
    }

    // 删除成员
    fun deleteMember(delUid: String) {
        // The current user id is passed for both of the first two parameters, and delUid names the
        // member to remove.
        getRepo(GuildReposity::class.java)
            .delOrgMember(UserInfoManager.getUserId(), UserInfoManager.getUserId(), delUid)
            .subscribe(
                {
                    onDeleteMemberSuccess(this, it)
                },
                { onDeleteMemberError(this, it) }
            )
    }

    private fun onDeleteMemberSuccess(viewModel: ManagerListViewModel, it: Any) {
        viewModel.addOrDelLiveData.value = it
    }

    private fun onDeleteMemberError(viewModel: ManagerListViewModel, error: Throwable) {
        error.message?.asToast(viewModel.getApplication<Application>())
    }
}
