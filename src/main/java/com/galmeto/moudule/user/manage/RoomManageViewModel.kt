/*
 * Fetches the managers for the current user's id from UserReposity and publishes the list to
 * manageLiveData, which the activity observes; errors are only printed.
 */
package com.galmeto.moudule.user.manage

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.ManagerModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class RoomManageViewModel(application: Application) : BaseViewModel(application) {
    val manageLiveData by lazy { MutableLiveData<List<ManagerModel>>() }
    fun loadManagers() {
        // Assigning LiveData.value is only valid on the main thread, so the success callback must
        // run there.
        getRepo(UserReposity::class.java)
            .getManager(UserInfoManager.userId.toString())
            .subscribe({ list ->
            setManagers(list)
            }, { e -> onLoadError(e) })
    }

    private fun setManagers(list: List<ManagerModel>?) {
        manageLiveData.value = list
    }

    /**
     * On failure manageLiveData is left unchanged, so observers get no new value.
     */
    private fun onLoadError(e: Throwable) {
        e.printStackTrace()
    }
}
