/*
 * Loads a user's level data and profile for MyLevelActivity and exposes each one through its own
 * LiveData.
 */
package com.galmeto.moudule.user.level

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.example.basebean.bean.UserInfo
import com.example.basebean.bean.UserLevelModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.service.user.UserReposity

class MyLevelViewModel(application: Application) : BaseViewModel(application) {

    val userLevelLiveData : MutableLiveData<UserLevelModel> by lazy { MutableLiveData<UserLevelModel>() }
    val userInfoLiveData : MutableLiveData<UserInfo> by lazy { MutableLiveData<UserInfo>() }

    /**
     * Starts both requests at once with no ordering between them. A failure only prints its stack
     * trace and leaves that LiveData unchanged. uid must parse as an Int, because the profile
     * request converts it with toInt.
     */
    fun loadUser(uid: String){
        getRepo(UserReposity::class.java).getUserLevel(uid).subscribe({
            userLevelLiveData.value = it
        },{
            it.printStackTrace()
        })

        getRepo(UserReposity::class.java).getUserInfo(uid.toInt()).subscribe({
            userInfoLiveData.value = it
        },{
            it.printStackTrace()
        })
    }
}
