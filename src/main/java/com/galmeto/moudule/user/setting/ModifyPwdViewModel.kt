/*
 * Handles password change, and password reset by SMS code, through the user repository, and
 * reports results to the screen through LiveData and toasts. sendSmsCode keeps the returned sms id
 * in smsId and fires the countdown signal. resetPassword will not run until that id is set, and it
 * sends the id along with the typed code. Change and reset both fire finishLiveData on success.
 * Every request is wrapped with withShowLoading(this), and errors print the stack trace and toast
 * the throwable's message.
 */
package com.galmeto.moudule.user.setting

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.service.user.UserReposity
import kotlin.Unit

class ModifyPwdViewModel(application: Application) : BaseViewModel(application) {

    /***
     * 是否显示倒计时
     */
    val showTimeCountLiveData by lazy {
        // Set only after an SMS code is sent successfully; observers start their countdown when it
        // fires.
        MutableLiveData<Unit>()
    }

    val finishLiveData by lazy {
        // Fired when a change or a reset succeeds, so the screen can close itself.
        MutableLiveData<Unit>()
    }

    /**
     * Empty until sendSmsCode succeeds, and replaced by the id from each later successful send.
     */
    var smsId = ""


    fun changePassword(uid: String, oldpassword: String, newpassword: String) {
        getRepo(UserReposity::class.java).modifyPwd(uid, oldpassword, newpassword)
            .withShowLoading(this)
            .subscribe({
                finishLiveData.value = Unit
                ToastUtil.show(getApplication(), "修改成功")
            }, {
                it.printStackTrace()
                ToastUtil.show(getApplication(), it.message)
            })

    }

    fun resetPassword(cellphone: String, password: String, code: String,) {
        // Stops the reset until an SMS has been sent, because the request needs the id that came
        // back from that send.
        if (TextUtils.isEmpty(smsId)) {
            ToastUtil.show(getApplication(), "请先点击发送验证码")
            return
        }

        // Length check only: a 7-character password is rejected and an 8-character one is
        // accepted.
        if (password.length < 8) {
            ToastUtil.show(getApplication(), "密码必须大于8位")
            return
        }

        getRepo(UserReposity::class.java).lostPasswd(cellphone, password, code, smsId)
            .withShowLoading(this)
            .subscribe({
                // Unlike changePassword, no success toast is shown here; only the finish signal
                // fires.
                finishLiveData.value = Unit
            }, {
                it.printStackTrace()
                ToastUtil.show(getApplication(), it.message)
            })


    }


    fun sendSmsCode(cellphone: String) {
        getRepo(UserReposity::class.java).sendSms(cellphone, "3")
            .withShowLoading(this)
            .subscribe({

                smsId = it.smsid
                ToastUtil.show(getApplication(), "验证码发送成功")
                showTimeCountLiveData.value = Unit


            }, {
                it.printStackTrace()
                ToastUtil.show(getApplication(), it.message)
            })
    }
}
