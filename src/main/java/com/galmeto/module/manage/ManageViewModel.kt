/*
 * Loads the current user's guild member list with an empty search term and the argument "1", and
 * publishes only its admin entries to managersListLiveData. Errors are only printed, so the
 * LiveData keeps its previous value and the user sees no message.
 */
package com.galmeto.module.manage

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.GuildMemberListModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class ManageViewModel(application: Application) : BaseViewModel(application) {

    val managersListLiveData by lazy {
        MutableLiveData<List<GuildMemberListModel.MemeberBean>>()
    }

    // 加载管理员列表
    fun loadManagers() {
        getRepo(GuildReposity::class.java)
            .organizeMemberList(UserInfoManager.getUserId(), "", "1")
            .subscribe(
                {
                    onManagersLoaded(this, it)
                },
                { logError(it) }
            )
    }

    private fun onManagersLoaded(viewModel: ManageViewModel, it: GuildMemberListModel) {
        // Only the admin field of the response is kept.
        viewModel.managersListLiveData.value = it.admin
    }

    private fun logError(error: Throwable) {
        error.printStackTrace()
    }
}
