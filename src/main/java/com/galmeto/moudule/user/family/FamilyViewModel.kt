/*
 * Sends a join request made of the signed-in user's id and an entered code through the user
 * repository, with a loading indicator tied to this view model. On success the returned model is
 * published to joinfamilyLiveData and a fixed tip is toasted. On failure the error's message is
 * toasted instead.
 */
package com.galmeto.moudule.user.family

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.JoinFamilyModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.moudule.user.R

class FamilyViewModel(application: Application) : BaseViewModel(application) {

    val joinfamilyLiveData by lazy {
        MutableLiveData<JoinFamilyModel>()
    }

    fun joinFamily(code: String) {
        getRepo(UserReposity::class.java).joinfamily(UserInfoManager.getUserId(), code)
            .withShowLoading(this)
            .subscribe({ model -> onJoinFamilySuccess(model) }, { throwable ->
                onJoinFamilyError(
                    throwable
                )
            })
    }

    private fun onJoinFamilySuccess(model: JoinFamilyModel) {
        joinfamilyLiveData.value = model
        Toast.makeText(application, R.string.tips_inform_family, Toast.LENGTH_SHORT).show()
    }

    private fun onJoinFamilyError(throwable: Throwable) {
        // A throwable with a null message shows no toast at all.
        throwable.message?.asToast(application)
    }
}
