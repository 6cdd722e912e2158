/*
 * Edits guild details and loads guild info through GuildReposity, exposing the outcomes as
 * LiveData. An edit result goes to createLiveData and an edit failure's message goes to
 * messageLiveData, so a screen can tell success from error by which value changes. A failed info
 * load is only printed and leaves guildInfoLiveData unchanged. Both calls read
 * UserInfoManager.userId at the moment they are made.
 */
package com.galmeto.module.entrance

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.GuildInfoModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.CreateGuildModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class CreatGuildViewModel(application: Application) : BaseViewModel(application)  {
    val createLiveData by lazy { MutableLiveData<CreateGuildModel>() }
    val messageLiveData by lazy { MutableLiveData<String>() }
    val guildInfoLiveData by lazy { MutableLiveData<GuildInfoModel>() }


    /**
     * The current user id is sent as the organizeId argument, and the three strings are forwarded
     * unchanged.
     */
    fun editGuild(guildName:String,guildCover:String,guildStatement:String){
        getRepo(GuildReposity::class.java)
                .editOrganizeDatum(organizeId = UserInfoManager.userId,guildName = guildName,guildCover = guildCover,
                        guildStatement = guildStatement)
                .subscribe(::postCreateResult, ::postCreateError)
    }

    private fun postCreateResult(model: CreateGuildModel) {
        createLiveData.value = model
    }

    private fun postCreateError(e: Throwable) {
        // messageLiveData receives null when the Throwable carries no message.
        messageLiveData.value = e.message
    }

    fun loadGuildInfo(organize_id:String){
        getRepo(GuildReposity::class.java)
                .getOrganizeInfo(userId = UserInfoManager.userId, organize_id = organize_id)
                .subscribe(::postGuildInfo, ::logLoadError)
    }

    private fun postGuildInfo(model: GuildInfoModel) {
        guildInfoLiveData.value = model
    }

    private fun logLoadError(e: Throwable) {
        e.printStackTrace()
    }


}
