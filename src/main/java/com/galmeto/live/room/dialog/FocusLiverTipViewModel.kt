/*
 * Sends a follow request for a live room's host on behalf of the current user. The reply ends up
 * either as a LiveData update or as an error toast. checkFollowResponse turns any reply whose code
 * is not CODE_OK into a RenovaceException, so it reaches onFollowError instead of
 * postFollowResult. postFollowResult sets followLiveData, which FocusLiverTipDialog observes.
 */
package com.galmeto.live.room.dialog

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.example.basebean.bean.FollowResponse
import com.example.basebean.bean.LiveModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class FocusLiverTipViewModel(application: Application) : BaseViewModel(application) {

    val followLiveData: MutableLiveData<FollowResponse> by lazy {
        MutableLiveData<FollowResponse>()
    }

    @SuppressLint("CheckResult")
    fun followLiver(liveModel: LiveModel) {
        getRepo(UserReposity::class.java).followUser(UserInfoManager.userId, "follow", liveModel.host.uid, "")
            .map { checkFollowResponse(it) }
            .subscribe(::postFollowResult) { onFollowError(it) }
    }

    private fun onFollowError(e: Throwable?) {
        e?.printStackTrace()
        // A toast appears only when the error carries a message.
        e?.message?.asToast(getApplication<Application>())
    }

    private fun postFollowResult(response: FollowResponse) {
        // Assigning value directly requires the result to arrive on the main thread.
        followLiveData.value = response
    }

    private fun checkFollowResponse(it: FollowResponse): FollowResponse {
        // For example, a reply whose code differs from CODE_OK throws here. postFollowResult is
        // then skipped, and the message is shown as a toast.
        if (CODE_OK != it.code) {
            throw RenovaceException(it.code, it.message)
        }
        return it
    }

}
