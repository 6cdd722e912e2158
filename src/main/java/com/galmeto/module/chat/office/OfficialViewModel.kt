/*
 * Marks official messages read through OfficialReposity for the current user and publishes the
 * returned OfficialMsgBean list to OfficialMsgBeanLiveData. When the request fails, it sets that
 * LiveData to null, so observers must treat a null list as the failure case.
 */
package com.galmeto.module.chat.office

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.OfficialMessageBean
import com.example.basebean.bean.OfficialMsgBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.official.OfficialReposity

class OfficialViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    val officialListLiveData by lazy { MutableLiveData<List<OfficialMessageBean>>() }
    val OfficialMsgBeanLiveData by lazy { MutableLiveData<List<OfficialMsgBean>>() }

    fun refresh(){

    }

    /**
     * videoMsgGroupTime is passed unchanged to the repository together with the current user id.
     */
    fun markRead(videoMsgGroupTime: Int) {
        val viewModel = this
        getRepo(OfficialReposity::class.java).markOfficialMessageRead(
            UserInfoManager.getUserId(),
            videoMsgGroupTime
        )
            .subscribe({
                viewModel?.OfficialMsgBeanLiveData?.value = it
            }, {
                viewModel?.OfficialMsgBeanLiveData?.value = null
            })
    }
}
