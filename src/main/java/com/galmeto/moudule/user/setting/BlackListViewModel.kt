/*
 * Fetches the black list and cancels entries through UserReposity for UserInfoManager.userId, and
 * reports results only through three LiveData fields that BlackListActivity observes. A failed
 * fetch posts Unit, while a failed removal shows its message as a toast and posts nothing.
 */
package com.galmeto.moudule.user.setting

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.BlackListModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class BlackListViewModel(application: Application) : BaseViewModel(application) {

    val blackListLiveData by lazy {
        MutableLiveData<BlackListModel>()
    }
    val blackListErrorLiveData by lazy {
        MutableLiveData<Unit>()
    }
    val cancelBlackLiveData by lazy {
        MutableLiveData<BlackListModel.ListBean>()
    }

    fun loadBlackList(inx: Int, seq: Long) {
        getRepo(UserReposity::class.java).getBlacklist(UserInfoManager.userId, inx, seq)
            .subscribe( {
                blackListLiveData.value = it
            },
            {
                blackListErrorLiveData.value = Unit
            }
            )
    }

    /**
     * The uid is narrowed with toInt before being sent with the "cancel" action, and a loading
     * indicator is shown while the request runs.
     */
    fun removeFromBlackList(item: BlackListModel.ListBean) {
        getRepo(UserReposity::class.java)
            .optionBlackList(UserInfoManager.userId, item.uid.toInt(), "cancel")
            .withShowLoading(this)
            .subscribe(
                {
                    // The posted item is the caller's own instance, which lets the activity remove
                    // it from its adapter.
                    cancelBlackLiveData.value = item
                    "解除成功".asToast(application)
                },
                {
                    it.printStackTrace()
                    // An error without a message is only printed, with no toast.
                    it.message?.let {
                        it.asToast(application)
                    }
                }
            )
    }
}
