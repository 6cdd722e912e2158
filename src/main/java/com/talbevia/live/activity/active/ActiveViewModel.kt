/*
 * Loads the activity tabs for one type for the current user while a loading indicator shows. The
 * list is published on activeTabLiveData; a failure posts Unit on activeTabErrorLiveData.
 */
package com.talbevia.live.activity.active

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.example.basebean.bean.ActiveTabModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity

class ActiveViewModel(application: Application) : BaseViewModel(application) {
    val activeTabLiveData by lazy {
        MutableLiveData<List<ActiveTabModel>>()
    }

    val activeTabErrorLiveData by lazy {
        MutableLiveData<Unit>()
    }

    fun loadActiveTabs(typeId: Int) {
        getRepo(ConfigReposity::class.java)
            .activeColumn(UserInfoManager.getUserId(), typeId.toString())
            .withShowLoading(this)
            .subscribe({
                activeTabLiveData.setValue(it)
            }, {
                // Unit carries no error detail; observers learn only that loading failed.
                activeTabErrorLiveData.setValue(Unit)
            })
    }
}
