/*
 * Fetches a suitable live room for the current user, whose id is sent as a string, and publishes
 * it to liveRoomListLiveData.
 */
package com.galmeto.base.vm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.example.basebean.bean.LiveModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity

class GoRoomViewModel(application: Application) : BaseViewModel(application) {

    val liveRoomListLiveData by lazy {
        MutableLiveData<LiveModel>()
    }

    fun getSuitRoom() {
        getRepo(ConfigReposity::class.java)
            .getFitRoom(UserInfoManager.getUserId().toString())
            .subscribe({
                liveRoomListLiveData.value = it
            }, {
                it.printStackTrace()
                // On failure the LiveData receives null, so observers must handle a null
                // LiveModel.
                liveRoomListLiveData.value = null
            })
    }
}
