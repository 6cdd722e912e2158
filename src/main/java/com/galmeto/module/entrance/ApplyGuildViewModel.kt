package com.galmeto.module.entrance

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.GuildListModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

/**
 * Holds guild list, search results and apply outcome as LiveData; every repository result is
 * written with value, so the callbacks are assumed to arrive on the main thread.
 */
class ApplyGuildViewModel(application: Application) : BaseViewModel(application) {
    val guildListLiveData by lazy { MutableLiveData<List<GuildListModel>>() }
    val searchGuildListLiveData by lazy { MutableLiveData<List<GuildListModel>>() }
    val applyGuildLiveData by lazy { MutableLiveData<GuildListModel>() }
    val applyButtonLiveData by lazy { MutableLiveData<View>() }
    fun loadGuildList(){
        getRepo(GuildReposity::class.java)
                .organizeList(page = UserInfoManager.userId, search = "")
                .subscribe(::postGuildList, ::logLoadError)
    }

    private fun postGuildList(list: List<GuildListModel>) {
        this.guildListLiveData.value = list
    }

    private fun logLoadError(e: Throwable) {
        e.printStackTrace()
    }


    /**
     * Type 0 means no filter and falls back to the full list; any other type goes through
     * searchOrganize.
     */
    fun loadGuildListByType(guildType:Int){
        if (guildType == 0){
            loadGuildList()

        }else{
            getRepo(GuildReposity::class.java)
                    .searchOrganize(page = UserInfoManager.userId, type = guildType, search = "")
                    .subscribe(::postSearchResult, ::logSearchError)
        }
    }

    /**
     * Type-filtered results replace the main list, not the search list, so the same observer shows
     * both.
     */
    private fun postSearchResult(list: List<GuildListModel>) {
        this.guildListLiveData.value = list
    }

    private fun logSearchError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Name search reuses organizeList with a non-empty key and reports into
     * searchGuildListLiveData, kept apart from the main list.
     */
    fun searchGuildList(search:String){
        getRepo(GuildReposity::class.java)
                .organizeList(page = UserInfoManager.userId, search = search)
                .subscribe(::postSearchNameResult, ::logSearchNameError)

    }

    private fun postSearchNameResult(list: List<GuildListModel>) {
        this@ApplyGuildViewModel.searchGuildListLiveData.value =list
    }

    private fun logSearchNameError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * The clicked button is passed through so the observer can update that exact view once the
     * apply call succeeds.
     */
    fun applyToGuild(model: GuildListModel,applyBtn:View){
        getRepo(GuildReposity::class.java)
                .organizeApply(userId = UserInfoManager.userId, organizeId = model.uid)
                .subscribe({postApplySuccess(model,applyBtn,it)}, ::postApplyError)
    }

    /**
     * The model is posted before the button, so an observer of the button can already read which
     * guild was applied to.
     */
    private fun postApplySuccess(model: GuildListModel,applyBtn:View,it:Any?) {
        this@ApplyGuildViewModel.applyGuildLiveData.value = model
        this@ApplyGuildViewModel.applyButtonLiveData.value = applyBtn
        // The button is only handed to the observers: kept, it would keep its screen alive after a
        // recreation (as on a rotation) and be handed to the new screen's observers.
        this@ApplyGuildViewModel.applyButtonLiveData.value = null

    }

    private fun postApplyError(e: Throwable) {
        // Errors with a null message show no toast.
        e.message?.let { it.asToast(getApplication()) }

    }
}
