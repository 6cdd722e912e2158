/*
 * Fetches the Wx user guide gift for the signed-in user at a given step and publishes the outcome
 * through one lazily created LiveData. Observers get the gift bean on success, or null on failure
 * after a toast with the error message.
 */
package com.galmeto.base.comvm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.NewWxUserGetGiftBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity

class NewWxUserVM(application: Application) : BaseViewModel(application) {
    val newWxUserGetGiftBeanLiveData: MutableLiveData<NewWxUserGetGiftBean> by lazy {
        MutableLiveData<NewWxUserGetGiftBean>()
    }

    fun getWxUserGift(step: Int) {
        getRepo(ConfigReposity::class.java).getWxUserGuideGift(UserInfoManager.getUserId().toString(), step)
            .subscribe(
                { newWxUserDealStatusBean ->
                    newWxUserGetGiftBeanLiveData.value = newWxUserDealStatusBean
                },
                { t ->
                    t.printStackTrace()
                    ToastUtil.show(AppCache.getContext(), t?.message)
                    // Setting null on failure tells observers the request ended without a gift, so
                    // every observer has to handle a null value.
                    newWxUserGetGiftBeanLiveData.value = null
                }
            )
    }
}
