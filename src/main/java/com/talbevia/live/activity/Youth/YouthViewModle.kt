/*
 * Sends requests that turn youth mode on or off for the current user through UserReposity. Each
 * outcome is reported on its own LiveData as true or false. On failure a toast with the error
 * message is also shown from the app context, so observers need not show one.
 */
package com.talbevia.live.activity.Youth

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

public class YouthViewModle(application: Application) : BaseViewModel(application) {

    /**
     * Created on first access and shared by every observer of this view model; it holds no value
     * until a request finishes.
     */
    val startAdolescentData by lazy {
        MutableLiveData<Boolean>()
    }

    val closeAdolescentData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 开启青少年模式
     */
    public fun startAdolescent2(startAdolescentCode: Int) {
        // No scheduler is applied in this method, and setValue only works on the main thread, so
        // the callbacks depend on the stream delivering there.
        getRepo(UserReposity::class.java)
            .startAdolescent(UserInfoManager.getUserId(), startAdolescentCode)
            .subscribe({
                startAdolescentData.setValue(true)
            }, {
                startAdolescentData.setValue(false)
                ToastUtil.show(AppCache.getContext(), it.message)
            })
    }


    /**
     * 关闭青少年模式
     */
    public fun closeAdolescent2(closeAdolescentCode: Int) {
        // Mirrors startAdolescent2 but reports on closeAdolescentData.
        getRepo(UserReposity::class.java)
            .closeAdolescent(UserInfoManager.getUserId(), closeAdolescentCode)
            .subscribe({
                closeAdolescentData.setValue(true)
            }, {
                closeAdolescentData.setValue(false)
                ToastUtil.show(AppCache.getContext(), it.message)
            })
    }
}
