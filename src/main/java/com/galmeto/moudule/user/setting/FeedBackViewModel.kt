/*
 * Sends the contact and feedback text with the current user id through UserReposity, showing a
 * loading state during the request, then runs the callback on success or shows the error message
 * as a toast on failure.
 */
package com.galmeto.moudule.user.setting

import android.app.Application
import android.widget.Toast
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.appContext
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class FeedBackViewModel(application: Application) : BaseViewModel(application) {

    fun postFeedBack(contact: String, content: String, callbackContent: String = "反馈成功", callBack: () -> Unit = {}) {

        getRepo(UserReposity::class.java).postFeedBack(UserInfoManager.getUserId(), contact, content)
            .withShowLoading(this@FeedBackViewModel)
            .subscribe({

                callBack.invoke()
                // The toast appears only when callbackContent is left as the default text. Any
                // other value skips the toast, but the callback has already run.
                if (callbackContent == "反馈成功") {
                    Toast.makeText(appContext(), callbackContent, Toast.LENGTH_SHORT).show()
                }
            }, {

                it.printStackTrace()
                it.message?.asToast(appContext())
            })
    }
}
