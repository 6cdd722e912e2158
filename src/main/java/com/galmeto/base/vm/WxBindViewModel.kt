/*
 * Links a WeChat account to the current user. bindHost must run first, because bindWeiXin needs
 * the host activity context to start the share library's WeChat login. When the login returns user
 * info, the access token and openid are sent to the user repository while a loading indicator
 * shows. On success the cached user is marked as bound and as not a tourist, and bindWxLiveData
 * emits. getUserInfo separately refreshes the cached user from the server.
 */
package com.galmeto.base.vm

import android.app.Application
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.IActivityHandler
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

import java.lang.ref.WeakReference

class WxBindViewModel(application: Application) : BaseViewModel(application) {
    /**
     * A weak reference, so the view model does not keep the activity alive.
     */
    private var mHost: WeakReference<IActivityHandler>? = null

    fun bindHost(contextHandler: IActivityHandler) {
        mHost = WeakReference(contextHandler)
    }

    fun bindWeiXin() {
        // If bindHost was never called or the host has been collected, the !! throws before the
        // login starts.
        IcedShare.login(mHost?.get()?.getActivityContext()!!, PlatformType.WEIXIN, object : LoginListener() {
            override fun onError(errorMsg: String) {
                super.onError(errorMsg)
                ToastUtil.show(AppCache.getContext(), errorMsg)
                LogUtil.error("bindWeiXin errorMsg-->$errorMsg")

            }

            override fun onCancel() {
                super.onCancel()
                LogUtil.error("bindWeiXin onCancel")

            }

            override fun onGetUserInfo(userInfo: AuthUserInfo) {
                super.onGetUserInfo(userInfo)
                // Runs the bind request on the main thread, whichever thread delivers the login
                // callback.
                Handler(Looper.getMainLooper()).post {
                    bindWeixin(userInfo.accessToken, userInfo.openid)
                }

            }
        })
    }

    private fun bindWeixin(token: String, openid: String) {
        getRepo(UserReposity::class.java)
                .uidBindWeiXin(UserInfoManager.getUserId(), token, openid)
                .withShowLoading(this)
                .subscribe({
                    val userinfo = UserInfoManager.getUserInfo()
                    // Updates the locally cached user to match the new binding state, then saves
                    // it. The !! below throws if no user is cached.
                    userinfo?.setUidBindWeiXin(true)
                    userinfo?.setIs_tourist(0)
                    UserInfoManager.updateUserInfo(userinfo!!)
                    // Unit signals only that the binding succeeded; it carries no data.
                    bindWxLiveData.value = Unit
                }, {
                    it.message?.asToast(getApplication())
                })
    }

    val bindWxLiveData by lazy {
        MutableLiveData<Unit>()
    }


    /**
     * On success the cached user is replaced with the server copy. On failure the cache is left
     * alone and the message is shown as a toast.
     */
    fun getUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId()).subscribe({
            UserInfoManager.updateUserInfo(it)
        }, {
            ToastUtil.show(AppCache.getContext(), it.message)
        })


    }
}
