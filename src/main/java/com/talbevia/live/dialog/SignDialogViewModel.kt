/*
 * Signs the current user in through the user repository while showing loading, then posts Unit to
 * singLiveData so observers learn it succeeded.
 */
package com.talbevia.live.dialog

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class SignDialogViewModel(application: Application) : BaseViewModel(application) {
    val singLiveData by lazy { MutableLiveData<Unit>() }
    fun signIn() {
        getRepo(UserReposity::class.java).signin(UserInfoManager.getUserId()).withShowLoading(this).subscribe({
            singLiveData.value = Unit
        }, {
            // A failed sign-in only prints the error, so singLiveData emits nothing.
            it.printStackTrace()
        })
    }
}
