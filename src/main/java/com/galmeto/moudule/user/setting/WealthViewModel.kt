/*
 * Drives the wealth box screens by calling repository methods for UserInfoManager.userId, wrapping
 * each call with withShowLoading and publishing the outcome to a LiveData that a screen observes.
 * The success and failure signals differ per action. lockBox posts true or false. saveCoin and
 * takeoutCoin post an empty string on success and the error message on failure. sendSmsCode posts
 * the sms id, and resetBoxPassword posts Unit only on success.
 */
package com.galmeto.moudule.user.setting

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.example.basebean.bean.WealthBoxBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity

class WealthViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Each LiveData is created lazily on first access.
     */
    val lockBoxLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() } //锁保险箱
    val wealthLiveData: MutableLiveData<WealthBoxBean> by lazy { MutableLiveData<WealthBoxBean>() }//保险箱数据
    /**
     * An empty string means success and any other value is the error message, so observers must
     * tell them apart by emptiness.
     */
    val saveLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val outLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val seedMsgLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val passwordLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }


    /**
     * 锁保险
     */
    fun lockBox(pwd: String, pwdAgain: String) {
        // On failure this posts false and also toasts the message when there is one.
        getRepo(ConfigReposity::class.java)
            .lockBox(UserInfoManager.userId, pwd, pwdAgain)
            .withShowLoading(this)
            .subscribe({
                lockBoxLiveData.value = true
            }, {
                lockBoxLiveData.value = false
                it.message?.asToast(getApplication<Application>())
            })
    }


    /**
     * 获取钱箱数据
     */
    fun loadMyWealthBox() {
        // A failure only toasts; wealthLiveData keeps its previous value.
        getRepo(ConfigReposity::class.java)
            .myWealthBox(UserInfoManager.userId)
            .withShowLoading(this)
            .subscribe({
                wealthLiveData.value = it
            }, {
                it.message?.asToast(getApplication<Application>())
            })
    }

    /**
     * 存币
     */
    fun saveCoin(coin: String) {
        getRepo(ConfigReposity::class.java)
            .saveCoin(UserInfoManager.userId, coin)
            .withShowLoading(this)
            .subscribe({
                saveLiveData.value = ""
            }, {
                // The message may be null, which observers must also handle.
                saveLiveData.value = it.message
            })
    }

    /**
     * 取币
     */
    fun takeoutCoin(coin: String, pwd: String) {
        getRepo(ConfigReposity::class.java)
            .takeoutCoin(UserInfoManager.userId, coin, pwd)
            .withShowLoading(this)
            .subscribe({
                outLiveData.value = ""
            }, {
                outLiveData.value = it.message
            })
    }


    /*修改密码*/
    fun resetBoxPassword(pwd: String, phone: String, code: String, cid: String) {
        // The repository takes phone before pwd, unlike this method's own parameter order.
        getRepo(ConfigReposity::class.java)
            .findBoxPwd(UserInfoManager.userId, phone, pwd, code, cid)
            .withShowLoading(this)
            .subscribe({
                // This emission is what makes WealthModifyPwdActivity finish.
                passwordLiveData.value = Unit
                ToastUtil.show(getApplication<Application>(), "密码修改成功")
            }, {
                ToastUtil.show(getApplication<Application>(), it?.message)
            })
    }


    /*发送短信*/
    fun sendSmsCode(phone: String) {
        // An empty phone returns silently, with no request and no toast.
        if (TextUtils.isEmpty(phone)) {
            return
        }
        getRepo(UserReposity::class.java)
            .sendSms(phone, "9")
            .withShowLoading(this)
            .subscribe({
                // The activity stores this id as cid and sends it back with resetBoxPassword.
                seedMsgLiveData.value = it.smsid
                ToastUtil.show(getApplication<Application>(), "验证码发送成功")
            }, {
                it.printStackTrace()
                ToastUtil.show(getApplication<Application>(), it.message)
            })
    }
}
