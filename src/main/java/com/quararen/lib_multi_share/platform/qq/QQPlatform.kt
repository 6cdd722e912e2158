/*
 * Connects the QQ SDK to the library's platform interface for login and for sharing to QQ friends
 * or QZone. Each call builds a Tencent instance from the configured app id via createTencent and
 * hands the SDK a BaseUIListener stored in uiListener. onResponse later passes activity results to
 * that same listener, so it must run only after login or share has set it, or the lateinit
 * property throws. Share bundles come from QQShareHelper and user info from QQLoginHelper; prepare
 * only validates the app id.
 */
package com.quararen.lib_multi_share.platform.qq

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.quararen.lib_multi_share.IPlatform
import com.quararen.lib_multi_share.IcedShareConfiguration
import com.quararen.lib_multi_share.IcedSharePlatformConfig
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PayListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.MediaType
import com.quararen.lib_multi_share.platform.wx.WxPayBean
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import java.util.Locale

/**
 * QQ平台
 * 负责QQ平台的授权登录、分享等功能
 * 其中支持的分享渠道包括QQ和QZone
 */
class QQPlatform(private var mContext: Context, private var mConfiguration: IcedShareConfiguration) : IPlatform {

    // 获取QQ平台的配置信息
    private val platformConfig: Map<String, String>
        get() = mConfiguration.platformConfig!!.getConfig(PlatformType.QQ)

    // QQ授权/分享回调
    private lateinit var uiListener: IUiListener

    /**
     * 判断手机是否安装QQ
     * @param context 上下文
     * @return true表示已安装，false表示未安装
     */
    private fun isQQInstalled(context: Context): Boolean {
        val packageManager = context.applicationContext.packageManager

        // Returns false when no package manager is available; otherwise each installed package
        // name is lower-cased before the comparison.
        if (packageManager != null) {
            // 获取所有已安装的应用包名
            val pinfo = packageManager.getInstalledPackages(0)
            // 查找是否包含QQ包名
            return pinfo.any { "com.tencent.mobileqq" == it.packageName.lowercase(Locale.ENGLISH) }
        } else {
            return false
        }
    }

    /**
     * 准备方法：检查是否配置了qqAppId
     * 如果未配置，则抛出异常
     */
    override fun prepare(context: Context) {
        // 检查Configuration中是否设置qqAppId
        val appId = platformConfig[IcedSharePlatformConfig.appIdKey]
        // A missing key and an empty string both fail with IllegalArgumentException. The !! in
        // platformConfig throws NullPointerException first if the configuration has no platform
        // config at all.
        if (appId.isNullOrEmpty()) {
            throw IllegalArgumentException("qqAppId未初始化")
        }
    }

    /**
     * QQ授权登录
     * 如果已经在登录状态，则先注销旧会话
     * 然后跳转到QQ授权页面
     */
    override fun login(activity: Activity, listener: LoginListener) {
        // If a session is still valid, it is logged out first so that a full login runs and the
        // listener receives the result.
        val mTecent = createTencent(activity)

        // 如果已经在有效的登录状态，则先注销旧会话
        if (mTecent.isSessionValid) {
            mTecent.logout(activity)
        }

        // 启动QQ授权页面
        uiListener = object : BaseUIListener(listener) {
            // onSuccess fires before the token JSON is parsed, so the listener can get onSuccess
            // and then onError if parsing fails in QQLoginHelper.
            override fun onComplete(obj: Any) {
                listener.onSuccess()
                Log.d("QQLogin<------>", "授权成功")
                QQLoginHelper.handleLoginResult(activity, obj, mTecent, listener)
            }
        }

        // This is a second createInstance call with the same app id and activity as the one used
        // for the session check above.
        val mTecent1 = createTencent(activity)
        mTecent1.login(activity, "all", uiListener);
    }

    /**
     * QQ分享
     * 根据分享平台类型触发QQ好友分享或QQ空间分享
     *
     * @param activity 当前Activity
     * @param shareContent 分享内容对象
     * @param platformType 平台类型（QQ或QZONE）
     * @param listener 分享结果回调监听器
     */
    override fun share(activity: Activity, shareContent: BaseShareContent, platformType: PlatformType, listener: ShareListener) {
        // Each share replaces uiListener, so onResponse delivers results only to the most recent
        // share or login listener.
        uiListener = object : BaseUIListener(listener) {
            override fun onComplete(`object`: Any?) {
                listener.onSuccess()
            }
        }

        // 分享到QQ好友
        if (platformType == PlatformType.QQ) {
            // A null type throws at the !! before any bundle is built.
            if (!QQShareHelper.isSupportedType(shareContent.type!!)) {
                listener.onError("QQ好友分享只支持图片和网页分享")
                return
            }
            val bundle = QQShareHelper.buildShareBundle(shareContent, listener)
            // A null bundle means buildShareBundle refused the content, for example an image file
            // of 5 * 1024 * 1024 bytes or more. In that case it has already called
            // listener.onError, and nothing is sent to QQ.
            bundle?.let {
                val mTecent = createTencent(activity)
                mTecent.shareToQQ(activity, bundle, uiListener)
            }
        }
        // 分享到QQ空间
        else if (platformType == PlatformType.QZONE) {
            if (!QQShareHelper.isSupportedType(shareContent.type!!)) {
                listener.onError("QQ空间分享只支持图片和网页分享")
                return
            }
            // Only WEBPAGE and IMAGE pass the check above, so the else branch handles images by
            // publishing the local large bitmap path as a one-item list.
            if (shareContent.type == MediaType.WEBPAGE) {
                val mTecent = createTencent(activity)
                val bundle = QQShareHelper.buildQZoneWebPageBundle(shareContent)
                mTecent.shareToQzone(activity, bundle, uiListener);
            } else {
                val mTecent = createTencent(activity)
                val bundle = QQShareHelper.buildQZoneImageBundle(shareContent)
                mTecent.publishToQzone(activity, bundle, uiListener);
            }
        }
    }

    /**
     * 处理QQ授权/分享回调结果
     * 仅处理QQ登录和分享相关的请求码
     */
    override fun onResponse(activity: Activity, intent: Intent?, requestCode: Int, resultCode: Int) {
        // Only these four request codes are forwarded to the SDK; any other request code leaves
        // uiListener untouched.
        if (requestCode == 11101 || requestCode == 10102
            || requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, uiListener)
        }
    }

    /**
     * 创建Tencent实例
     * 使用QQ平台配置中的AppId初始化Tencent
     */
    private fun createTencent(activity: Activity): Tencent {
        // The app id is read from the QQ platform config on every call rather than cached; a
        // missing key is passed to the SDK as null.
        return Tencent.createInstance(platformConfig[IcedSharePlatformConfig.appIdKey],
            activity)
    }

    /**
     * QQ支付（QQ平台不支持支付功能）
     */
    override fun pay(
        activity: Activity,
        wxPayBean: WxPayBean,
        payListener: PayListener
    ) {

    }
}
