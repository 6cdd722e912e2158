package com.galmeto.module.info

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.AllGuildMemberBean
import com.example.basebean.bean.GuildInfoModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

/**
 * Each LiveData is created on first access, and its value is set from the subscribe callbacks.
 */
class GuildInfoViewModel(application: Application) : BaseViewModel(application) {
    val guildInfoLiveData by lazy {
        MutableLiveData<GuildInfoModel>()
    }

    val guildMemberLiveData by lazy {
        MutableLiveData<AllGuildMemberBean>()
    }

    val applyButtonLiveData by lazy {
        MutableLiveData<View>()
    }

    // 加载工会信息的方法
    fun loadGuildInfo(organize_id: String) {
        // Both ids are passed as given, with no check for empty; failures are printed and shown
        // as a toast, and guildInfoLiveData keeps its last value.
        getRepo(GuildReposity::class.java)
            .getOrganizeInfo(UserInfoManager.getUserId(), organize_id)
            .subscribe(
                { onGuildInfoLoaded(this, it) },
                { logGuildInfoError(it) }
            )
    }

    private fun onGuildInfoLoaded(viewModel: GuildInfoViewModel, result: GuildInfoModel) {
        viewModel.guildInfoLiveData.value = result
    }

    private fun logGuildInfoError(error: Throwable) {
        error.printStackTrace()
        error.message?.asToast(getApplication<Application>())
    }

    /**
     * Unlike the other calls, no current user id is sent, only the given id.
     */
    fun loadGuildMembers(id: String) {
        getRepo(GuildReposity::class.java)
            .organizeUserList(id)
            .subscribe(
                { onGuildMembersLoaded(this, it) },
                { logGuildMembersError(it) }
            )
    }

    private fun onGuildMembersLoaded(viewModel: GuildInfoViewModel, result: AllGuildMemberBean) {
        viewModel.guildMemberLiveData.value = result
    }

    private fun logGuildMembersError(error: Throwable) {
        error.printStackTrace()
        error.message?.asToast(getApplication<Application>())
    }

    // 工会申请
    fun applyToGuild(organizeId: String, applyBtn: View) {
        getRepo(GuildReposity::class.java)
            .organizeApply(UserInfoManager.getUserId(), organizeId)
            .subscribe(
                { onApplySuccess(this, applyBtn, it) },
                { onApplyError(this, it) }
            )
    }

    private fun onApplySuccess(viewModel: GuildInfoViewModel, applyBtn: View, result: Any?) {
        // The button passed to applyToGuild is handed back through LiveData, so the observer knows
        // which view to update; it is not kept, as it would keep its screen alive after a recreation.
        viewModel.applyButtonLiveData.value = applyBtn
        viewModel.applyButtonLiveData.value = null
    }

    private fun onApplyError(viewModel: GuildInfoViewModel, error: Throwable) {
        // A failure with no message shows no toast, so the user gets no feedback.
        error.message?.asToast(viewModel.getApplication<Application>())
    }
}
