/*
 * Wraps the user repository's SMS and phone-binding calls for a settings screen and reports the
 * results through toasts and three LiveData fields. sendSms has to succeed first. Its success
 * handler stores the returned smsId and fires showTimeCountLiveData, and bindPhone, checkPhone and
 * changePhone then send that smsId along with the entered code. A successful bind or change writes
 * the new number into the cached UserInfo through UserInfoManager before posting true to
 * bindPhoneLivedata, so observers that read user data see the new number.
 */
package com.galmeto.moudule.user.setting

import android.app.Application
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.SmsResult
import com.example.basebean.bean.UserInfo
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.ext.appContext
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

/**
 * Drives phone binding, phone check and phone change; each of the three actions needs an smsId
 * from a prior sendSms success.
 */
class PhoneBindViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Carries no data. Each emission only signals that a code was sent, so the screen can start
     * its countdown.
     */
    val showTimeCountLiveData by lazy { MutableLiveData<Unit>() }
    /**
     * Both bindPhone and changePhone set this field, but only bindPhone posts false on failure.
     */
    val bindPhoneLivedata by lazy { MutableLiveData<Boolean>() }
    /**
     * Only ever receives true. A failed check shows a toast and leaves the value unchanged.
     */
    val checkPhoneLivedata by lazy { MutableLiveData<Boolean>() }


    /**
     * Stays empty until the first successful sendSms. Later sends overwrite it and nothing in this
     * class resets it, so every action uses the most recently received id.
     */
    var smsId = ""

    /**
     * 发送验证码
     */
    fun sendSms(cellphone: String, type: String) {
        getRepo(UserReposity::class.java).sendSms(cellphone, type).withShowLoading(this).subscribe(
                { onSendSmsSuccess(it) },

                { onSendSmsError(it) }
        )
    }

    private fun onSendSmsSuccess(result: SmsResult) {

        smsId = result.smsid
        Toast.makeText(appContext(), "验证码发送成功", Toast.LENGTH_SHORT).show()
        showTimeCountLiveData.value = Unit

    }

    private fun onSendSmsError(it: Throwable) {
        it.printStackTrace()
        it.message?.asToast(appContext())
    }

    fun bindPhone(cellphone: String, code: String) {

        // The check runs before any network call, so pressing bind without having requested a code
        // only shows a toast.
        if (TextUtils.isEmpty(smsId)) {
            ToastUtil.show(appContext(), "请先获取验证码")
            return
        }

        getRepo(UserReposity::class.java)
                .bindMobilePhone(UserInfoManager.getUserId(), cellphone, code, smsId, 0)
                .withShowLoading(this).subscribe({
                    Toast.makeText(appContext(), "绑定成功", Toast.LENGTH_SHORT).show()
                    // The number is changed on the cached copy, which is then saved back so later
                    // reads from UserInfoManager return it. The tourist flag is cleared here but
                    // not in changePhone.
                    val userInfo: UserInfo = UserInfoManager.getUserInfo()!!
                    userInfo.setCellphone(cellphone)
                    userInfo.setIs_tourist(0)
                    UserInfoManager.updateUserInfo(userInfo)
                    bindPhoneLivedata.setValue(true)
                },
                        {
                            it.printStackTrace()
                            it.message?.asToast(appContext())
                            bindPhoneLivedata.setValue(false)
                        })

    }

    fun checkPhone(cellphone: String, code: String) {
        if (TextUtils.isEmpty(smsId)) {
            ToastUtil.show(appContext(), "请先获取验证码")
            return
        }
        getRepo(UserReposity::class.java)
                .changePhoneCheck(UserInfoManager.getUserId().toString(), code, cellphone, smsId, "6")
                .withShowLoading(this).subscribe({
                    ToastUtil.show(appContext(), "校验成功")
                    checkPhoneLivedata.setValue(true)
                },
                        {

                            // Unlike bindPhone's error path, this path neither prints the stack
                            // trace nor posts to its LiveData.
                            it.message?.asToast(appContext())
                        })
    }

    fun changePhone(cellphone: String, code: String) {
        if (TextUtils.isEmpty(smsId)) {
            ToastUtil.show(appContext(), "请先获取验证码")
            return
        }
        getRepo(UserReposity::class.java)
                .changePhoneBind(UserInfoManager.getUserId().toString(), code, cellphone, smsId, "4")
                .withShowLoading(this).subscribe({
                    ToastUtil.show(appContext(), "绑定成功")
                    val userInfo: UserInfo = UserInfoManager.getUserInfo()!!
                    userInfo.setCellphone(cellphone)
                    UserInfoManager.updateUserInfo(userInfo)
                    // This reuses bindPhoneLivedata, so an observer of that field cannot tell a
                    // bind from a change.
                    bindPhoneLivedata.setValue(true)
                },
                        {

                            it.message?.asToast(appContext())
                        })

    }


}
