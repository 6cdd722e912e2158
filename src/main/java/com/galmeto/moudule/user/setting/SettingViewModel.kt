/*
 * Handles account-related settings calls. Each public method asks getRepo for a repository,
 * subscribes to the result, and on success either pushes it into one of the lazy LiveData fields
 * or writes it to UserInfoManager; on failure it shows a toast. Binding WeChat needs
 * setContextHandler to be called first, because startWeiXinLogin reads the activity context
 * through the weak reference. The login result is posted to the main looper before the bind
 * request starts. Only the bind, version check and delete calls are wrapped in withShowLoading.
 */
package com.galmeto.moudule.user.setting

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.AccountSwitchBean
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.ShareMaoBean
import com.example.basebean.bean.UpDataModel
import com.quararen.frame.IActivityHandler
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseApplication
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity
import java.lang.ref.WeakReference

class SettingViewModel(application: Application) : BaseViewModel(application) {
    /**
     * A weak reference, so the view model does not keep the activity handler alive after the
     * screen is gone.
     */
    private var activityHandlerRef: WeakReference<IActivityHandler>? = null

    /**
     * Each LiveData is created on first access, so ones an observer never touches are never
     * allocated.
     */
    val updataLiveData by lazy { MutableLiveData<UpDataModel>() }
    val dellLiveData by lazy { MutableLiveData<Boolean>() }
    val switchAccountLiveData by lazy { MutableLiveData<LoginModel>() }
    val AccountLiveData by lazy { MutableLiveData<AccountSwitchBean>() }
    val shareMaoInformationLiveData by lazy { MutableLiveData<ShareMaoBean>() }
    val bindWxLiveData by lazy { MutableLiveData<Unit>() }

    /**
     * 注册外部activity,用以访问activity中数据
     */
    fun setContextHandler(contextHandler: IActivityHandler) {
        activityHandlerRef = WeakReference(contextHandler)
    }
    fun startWeiXinLogin() {
        // The !! throws NullPointerException if setContextHandler was never called, if the handler
        // was collected, or if it returns no context.
        IcedShare.login(activityHandlerRef?.get()?.getActivityContext()!!, PlatformType.WEIXIN, object : LoginListener() {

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
                // The SDK callback may arrive off the main thread. Posting to the main looper
                // means the bind request, and the subscribe chain it sets up, start from the main
                // thread.
                Handler(Looper.getMainLooper()).post {
                    requestBindWeiXin(userInfo.userId, userInfo.openid)
                }
            }
        })
    }
    private fun requestBindWeiXin(weiXin:String, openid:String) {
        // On success the cached user is marked as WeChat-bound with is_tourist set to 0, saved
        // back, and bindWxLiveData gets Unit as a bare signal. userBean!! throws if no user is
        // cached. An error with a null message shows no toast.
        getRepo(UserReposity::class.java).uidBindWeiXin(UserInfoManager.getUserId(),weiXin,openid).withShowLoading(this).subscribe({
            val userBean=UserInfoManager.getUserInfo()
            userBean?.setUidBindWeiXin(true)
            userBean?.setIs_tourist(0)
            UserInfoManager.updateUserInfo(userBean!!)
            bindWxLiveData.value=Unit
        }, { e ->
            e.message?.asToast(getApplication())
        })
    }
    /**
     * 检查更新
     */
    fun checkVersion() {
        // The arguments are fixed: platform "android", the app id as a string, and "1".
        getRepo(ConfigReposity::class.java).getVersion("android", BaseApplication.appId.toString(), "1").withShowLoading(this).subscribe({

            updataLiveData.value = it
        }, { e ->
            ToastUtil.show(getApplication(), e.message)
        })
    }

    fun loadAccountRelation() {
        // With no login model, the method returns before any request is made and AccountLiveData
        // is left unchanged.
        if (UserInfoManager.getLoginModel() == null)
            return
        getRepo(ConfigReposity::class.java)
            .accountRelationPage("${UserInfoManager.getLoginModel()!!.uid}")
            .subscribe({
                AccountLiveData.value = it
            }, { e ->
                ToastUtil.show(getApplication(), e.message)
            })
    }

    fun deleteAccountRelation(del_uid: String) {
        // getUserInfo()!! throws before the request is built if no user is cached. On success a
        // toast appears and dellLiveData becomes true.
        getRepo(ConfigReposity::class.java)
            .delAccountRelation(UserInfoManager.getUserInfo()!!.uid, del_uid)
            .withShowLoading(this)
            .subscribe({
                ToastUtil.show(getApplication(), "删除成功")
                dellLiveData.value = true
            }, { e ->
                ToastUtil.show(getApplication(), e.message)
            })
    }

    fun switchAccount(uid: String) {
        getRepo(ConfigReposity::class.java).switchLogin(uid).subscribe({
            switchAccountLiveData.value = it
        }, { e ->
            switchAccountLiveData.value = null
            ToastUtil.show(getApplication(), e.message)
        })
    }
    /**
     * 获取用户信息
     */
    fun loadUserInfo() {
        getRepo(UserReposity::class.java)
            .getUserInfo(UserInfoManager.getUserId())
            .subscribe({
                        // Only the cached user info is refreshed; no LiveData is set, so screens
                        // see the change only by reading UserInfoManager again.
                        UserInfoManager.updateUserInfo(it)
                    },{
                    ToastUtil.show(AppCache.getContext(), it.message)
            })
    }
    fun loadShareMaoInformation() {
        // Unlike the bind, version check and delete calls, this request shows no loading
        // indicator.
        getRepo(UserReposity::class.java)
            .getShareMaoInformation()
            .subscribe({
                shareMaoInformationLiveData.value = it
            },{
                ToastUtil.show(AppCache.getContext(), it.message)
            })
    }
}
