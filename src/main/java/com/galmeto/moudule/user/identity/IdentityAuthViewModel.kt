/*
 * Reloads the current user's profile after a successful submission, stores it in UserInfoManager,
 * shows a confirmation toast, and publishes the new authStatus through identityAuthLiveData. The
 * activity observes that LiveData to redraw its status views. A failed request only shows its
 * error message as a toast.
 */
package com.galmeto.moudule.user.identity

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.moudule.user.R

class IdentityAuthViewModel(application: Application) : BaseViewModel(application) {
    val identityAuthLiveData by lazy { MutableLiveData<String>() }

    fun refreshUserInfo() {
        getRepo(UserReposity::class.java)
            .getUserInfo(UserInfoManager.userId)
            .subscribe({
                UserInfoManager.updateUserInfo(it)
                Toast.makeText(
                    getApplication<Application>(),
                    R.string.identity_submitted,
                    Toast.LENGTH_SHORT
                ).show()
                // Publishes the status stored by updateUserInfo, which may be null if userInfo is
                // null.
                identityAuthLiveData.value = UserInfoManager.userInfo?.authStatus
            }, {
                ToastUtil.show(AppCache.getApplication(), it.message)
            })
    }
}
