/*
 * Drives the login screen's requests: third-party OAuth through IcedShare, SMS code, password,
 * one-key and tourist login, plus version and switch lookups. Each login call builds its
 * arguments, often reading an invite code from the clipboard and the current user's uid when from
 * is 1. It then subscribes to a LoginReposity call and reports through the LoginResultListener
 * given to setLoginResultListener. Every successful login stores the share anchor uid in
 * RoomStartCheckHelper and records statistics. sendSms must succeed before loginByCode can send a
 * request, because it supplies smsId; two LiveData fields carry the SMS-sent event and version
 * info to observers.
 */
package com.galmeto.biz.login

import android.app.Activity
import android.app.Application
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.SmsResult
import com.example.basebean.bean.UpDataModel
import com.tortenex.deviceunique.OAIDHelper
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.ext.appContext
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.RoomStartCheckHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.ChannelUtil
import com.tencent.tauth.Tencent

/**
 * Its only mutable state is the listener and the last SMS id; the Application and optional Bundle
 * go straight to BaseViewModel.
 */
class LoginViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    /**
     * Set by a successful sendSms and sent with loginByCode; while it is empty, loginByCode stops
     * before any request.
     */
    var smsId = ""  //验证码id
    /**
     * Receives onStart, onSuccess and onError from the login flows; nulled in onCleared, so
     * responses that arrive later are dropped by the safe calls.
     */
    private var resultListener: LoginResultListener? = null

    /**
     * Receives Unit after each successful SMS send so observers can react; created lazily on first
     * access.
     */
    val showTimeCountLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }
    /**
     * Carries the version info returned by checkVersion.
     */
    val updataLiveData: MutableLiveData<UpDataModel> by lazy {
        MutableLiveData<UpDataModel>()
    }

    fun setLoginResultListener(listener: LoginResultListener?) {
        resultListener = listener
    }

    /**
     *
     * from 为 1 时携带当前登录用户的 uid
     */
    fun oauthLogin(context: Activity, platform: PlatformType, from: Int) {
        // onStart fires before the platform SDK is invoked, so SDK errors, cancels and the server
        // response all follow it.
        resultListener?.apply {
            onStart()
        }
        if (platform == PlatformType.QQ) {
            // For QQ, a Tencent instance is created and logged out first, ending any earlier QQ
            // session before the new authorization.
            val tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context)
            tencent.logout(context)
        }
        // Every handler below posts its work through runOnUiThread before touching the listener, a
        // Toast or the login request.
        IcedShare.login(context, platform, object : LoginListener() {
            // The SDK message reaches resultListener wrapped in an Exception and is also shown as
            // a Toast.
            override fun onError(errorMsg: String) {
                super.onError(errorMsg)
                context.runOnUiThread {
                    resultListener?.onError(java.lang.Exception(errorMsg))
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }

            // Cancel is reported to resultListener as an error and shows a Toast, both posted to
            // the UI thread.
            override fun onCancel() {
                super.onCancel()
                context.runOnUiThread {
                    resultListener?.onError(java.lang.Exception("登录取消"))
                    Toast.makeText(context, "登录取消", Toast.LENGTH_SHORT).show()
                }

            }

            // A successful authorization sends the platform profile on to thirdPartyLogin with the
            // same platform and from value.
            override fun onGetUserInfo(userInfo: AuthUserInfo) {
                super.onGetUserInfo(userInfo)
                context.runOnUiThread {
                    thirdPartyLogin(userInfo, platform, from)
                }
            }
        })
    }

    /**
     * Exchanges the third-party profile for an app login. The account id comes from openid for
     * WEIXIN and userId for QQ. Any other platform, or a missing id, ends the call with no request
     * and no listener call, even though oauthLogin has already called onStart.
     */
    private fun thirdPartyLogin(
        info: AuthUserInfo,
        type: PlatformType,
        from: Int
    ) {
        val context = AppCache.getContext()
        val clipBoardText = getClipboardText(context)
        // The invite code is the clipboard text from index 10 on when it contains inviteuid; for
        // example, inviteuid=8842 yields 8842, since the nine letters and one separator fill
        // indices 0 to 9. Reading non-empty text also runs clearClipboard.
        val inviteCode = if (clipBoardText.contains("inviteuid")) {
            clipBoardText.substring(10, clipBoardText.length)
        } else {
            ""
        }
        if (TextUtils.isEmpty(info.sex)) {
            info.sex = "男"
        }
        val uid = when (type) {
            PlatformType.WEIXIN -> {
                info.openid ?: ""
            }
            PlatformType.QQ -> {
                info.userId ?: ""
            }
            else -> ""
        }
        if (uid.isEmpty()) {
            return
        }
        var srcAccount = ""
        // When from is 1, the current user's uid is sent as srcAccount; this needs UserInfoManager
        // to hold a user, because the !! rejects null.
        if (from == 1) {
            val userInfo = UserInfoManager.getUserInfo()
            srcAccount = userInfo!!.uid
        }
        // Only this request and sendSms wrap the call in withShowLoading(this).
        getRepo(LoginReposity::class.java)
            .openclientlogin(
                getPlatformName(type),
                info.userId,
                info.nickName,
                info.headImgUrl,
                info.sex,
                BaseApplication.watchTime,
                srcAccount,
                uid,
                inviteCode,
            ).withShowLoading(this).subscribe({ loginModel: LoginModel ->
                RoomStartCheckHelper.aUidToEnterAfaterStartApp = loginModel.shareAnchorUid.toString()
                // The listener hears of success before the platform-specific referer and
                // statistics calls below.
                resultListener?.onSuccess(loginModel)
                // WEIXIN and QQ each store their own referer name, record a first-login statistic
                // when isNewX is set, and always record a per-platform login statistic; other
                // platforms record nothing.
                when (type) {
                    PlatformType.WEIXIN -> {
                        UserInfoManager.setLastReferer("weixin")
                        //首次登录点埋点判断
                        if (loginModel.isNewX) {
                            BuryPointHelper.buryStatistic(2)
                        }
                        BuryPointHelper.buryStatistic(54)
                    }
                    PlatformType.QQ -> {
                        UserInfoManager.setLastReferer("qq")
                        //首次登录点埋点判断
                        if (loginModel.isNewX) {
                            BuryPointHelper.buryStatistic(3)
                        }
                        BuryPointHelper.buryStatistic(55)
                    }
                    else -> {
                    }
                }
            }, { throwable: Throwable ->
                throwable.printStackTrace()
                // A server or network failure goes to onError after the stack trace is printed;
                // unlike the SDK error path, no Toast is shown.
                resultListener?.onError(throwable)
            })
    }

    /**
     * Maps the platform to the name sent to openclientlogin; thirdPartyLogin returns before
     * calling this for any platform other than WEIXIN or QQ.
     */
    private fun getPlatformName(type: PlatformType): String {
        return when (type) {
            PlatformType.WEIXIN -> "weixin"
            PlatformType.QQ -> "qq"
            else -> "unkown"
        }
    }

    /**
     * Requests a verification code for cellphone with the given type and stores the returned smsid
     * for loginByCode. On failure, the throwable's message is shown as a Toast when it has one.
     */
    fun sendSms(cellphone: String, type: String) {
        getRepo(UserReposity::class.java)
            .sendSms(cellphone, type)
            .withShowLoading(this)
            .subscribe({ result: SmsResult ->
                smsId = result.smsid
                Toast.makeText(appContext(), "验证码发送成功", Toast.LENGTH_SHORT).show()
                showTimeCountLiveData.value = Unit
            }, { t: Throwable ->
                t.printStackTrace()
                t.message?.asToast(appContext())
            })
    }

    /**
     *
     * from 为 1 时携带当前登录用户的 uid
     *
     */
    fun loginByCode(phone: String, code: String, from: Int) {
        // The clipboard is read, and clearClipboard runs if it held text, before the smsId check;
        // a call stopped for a missing code has therefore already cleared the clipboard.
        val context = AppCache.getContext()
        val clipBoardText = getClipboardText(context)
        val inviteCode = if (clipBoardText.contains("inviteuid")) {
            clipBoardText.substring(10, clipBoardText.length)
        } else {
            ""
        }
        var srcAccount = ""
        // A code login needs smsId from a successful sendSms first. Without it, no request is
        // made and onStart is not called.
        if (TextUtils.isEmpty(smsId)) {
            ToastUtil.show(appContext(), "请先获取验证码")
            return
        }
        resultListener?.onStart()
        if (from == 1) {
            val userInfo = UserInfoManager.getUserInfo()
            srcAccount = userInfo!!.uid
        }
        // On success, the first-login statistic is recorded when isNewX is set, then onSuccess is
        // called, then the code-login statistic is recorded.
        getRepo(LoginReposity::class.java)
            .loginByCode(phone, code, smsId, srcAccount, inviteCode)
            .subscribe({ loginModel: LoginModel ->
                RoomStartCheckHelper.aUidToEnterAfaterStartApp = loginModel.shareAnchorUid.toString()
                UserInfoManager.setLastReferer("sy")
                //首次登录点埋点判断
                if (loginModel.isNewX) {
                    BuryPointHelper.buryStatistic(5)
                }
                resultListener?.onSuccess(loginModel)
                BuryPointHelper.buryStatistic(57)
            }, { throwable: Throwable ->
                resultListener?.onError(throwable)
            })
    }

    /**
     * 密码登录
     */
    fun loginByPassword(phone: String, password: String, from: Int) {
        // Like loginByCode, but it needs no SMS id and calls onStart unconditionally. On success
        // it records one statistic before onSuccess, with no first-login check.
        val context = AppCache.getContext()
        val clipBoardText = getClipboardText(context)
        val inviteCode = if (clipBoardText.contains("inviteuid")) {
            clipBoardText.substring(10, clipBoardText.length)
        } else {
            ""
        }
        resultListener?.onStart()
        var srcAccount = ""
        if (from == 1) {
            val userInfo = UserInfoManager.getUserInfo()
            srcAccount = userInfo!!.uid
        }
        getRepo(LoginReposity::class.java)
            .login(phone, password, srcAccount, inviteCode)
            .subscribe({ loginModel: LoginModel ->
                RoomStartCheckHelper.aUidToEnterAfaterStartApp = loginModel.shareAnchorUid.toString()
                UserInfoManager.setLastReferer("sy")
                BuryPointHelper.buryStatistic(61)
                resultListener?.onSuccess(loginModel)
            }, { throwable: Throwable ->
                resultListener?.onError(throwable)
            })
    }

    fun checkVersion() {
        // Asks for version info for android and this app id, with 0 as the third argument; the
        // result replaces updataLiveData's value, and errors are only printed.
        getRepo(ConfigReposity::class.java)
            .getVersion("android", BaseApplication.appId.toString(), "0")
            .subscribe({ upDataModel: UpDataModel ->
                updataLiveData.value = upDataModel
            }) { t: Throwable ->
                t.printStackTrace()
            }
    }

    /**
     * Unlike the other logins, it reads no clipboard invite code and never calls onStart, so the
     * listener receives only onSuccess or onError.
     */
    fun oneKeyLogin(appId: String, appkey: String, accessToken: String, from: Int) {
        var srcAccount = ""
        if (from == 1) {
            val userInfo = UserInfoManager.getUserInfo()
            srcAccount = userInfo!!.uid
        }
        getRepo(LoginReposity::class.java)
            .onekeylogin(appId, appkey, accessToken, srcAccount)
            .subscribe({ loginModel: LoginModel ->
                RoomStartCheckHelper.aUidToEnterAfaterStartApp = loginModel.shareAnchorUid.toString()
                if (loginModel.isNewX) {
                    BuryPointHelper.buryStatistic(4)
                }
                BuryPointHelper.buryStatistic(56)
                resultListener?.onSuccess(loginModel)
            }, { throwable: Throwable ->
                resultListener?.onError(throwable)
            })
    }

    /**
     * 游客登录
     */
    fun loginAsTourist() {
        val context = AppCache.getContext()
        val clipBoardText = getClipboardText(context)
        val inviteCode = if (clipBoardText.contains("inviteuid")) {
            clipBoardText.substring(10, clipBoardText.length)
        } else {
            ""
        }
        val channel = ChannelUtil.getChannel(AppCache.getContext())
        val appCode = AppUtil.getVersionCode(AppCache.getContext())
        val config = SpUtil.getInstance(SPConstant.Config.spName)
        val key = SPConstant.Config.UUID
        // The stored SPConstant.Config.UUID value wins. OAIDHelper.getUuid, seeded with channel,
        // version code and appId joined together, is evaluated on every call as the default
        // argument, but its result is used only when nothing is stored.
        val uuid = config.getString(key, OAIDHelper.getUuid(AppCache.getContext(), channel + appCode + BaseApplication.appId))
        resultListener?.onStart()

        // Sends the fixed value 150 with the uuid, the channel and the invite code; failures go to
        // onError and also show the message as a Toast.
        getRepo(LoginReposity::class.java)
            .touristLogin("150", uuid, ChannelUtil.getChannel(AppCache.getContext()), inviteCode)
            .subscribe({ loginModel: LoginModel ->
                if (loginModel.isNewX && loginModel.isNewX) {
                    BuryPointHelper.buryStatistic(6)
                }
                BuryPointHelper.buryStatistic(58)
                RoomStartCheckHelper.aUidToEnterAfaterStartApp = loginModel.shareAnchorUid.toString()
                resultListener?.onSuccess(loginModel)
            }, { throwable: Throwable ->
                resultListener?.onError(throwable)
                throwable.message?.asToast()
            })
    }

    /**
     * Looks up the switch for position posi using the current user id and version code, and passes
     * isSwitchs to lifeCallBack; on failure the callback is not called and the error is only
     * printed.
     */
    fun fetchSwitches(posi: String, lifeCallBack: LifeCircleCall<Boolean>) {
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), posi, AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({
                lifeCallBack.onNext(it.isSwitchs)
            }) {
                it.printStackTrace()
            }
    }

    override fun onCleared() {
        super.onCleared()
        // Dropping the listener keeps responses that arrive after clearing from reaching the view.
        resultListener = null
    }

    /**
     * Tries to get String data from clipboard.
     * Clipboard elements must not be null or empty.
     *
     * @return clipboard String data
     */
    fun getClipboardText(context: Context): String {
        // Returns the first item's text only when the primary clip is described as plain text and
        // that text is non-empty; otherwise it returns an empty string. Each non-empty read also
        // calls clearClipboard.
        val clipBoard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        var text = ""
        if (clipBoard.hasPrimaryClip()) {
            if (clipBoard.primaryClipDescription!!.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                val item = clipBoard.primaryClip!!.getItemAt(0)
                if (item.text != null) {
                    val str = item.text.toString()
                    if (!TextUtils.isEmpty(str)) {
                        text = str
                        clearClipboard()
                    }
                }
            }
        }
        return text
    }

    /**
     * clear clipboradmanager
     */
    fun clearClipboard() {
        val clipBoard = AppCache.getContext()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        try {
            // The current clip is set back as primary, then text is set to null; any exception
            // from the clipboard service is caught and printed, so a failure here does not stop
            // the login flow.
            val clip = clipBoard.primaryClip
            if (clip != null) {
                clipBoard.setPrimaryClip(clip)
            }
            clipBoard.text = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Implemented by the view: onStart marks a request beginning, followed by onSuccess with the
     * server LoginModel or onError with the failure, including SDK cancels and errors from
     * oauthLogin.
     */
    interface LoginResultListener {
        fun onStart()
        fun onSuccess(loginModel: LoginModel)
        fun onError(e: Throwable)
    }


}
