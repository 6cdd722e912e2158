/*
 * Shares text or images through the Android share sheet. share first checks the type with
 * GenericHelper, then requests a storage permission through RxPermissions, and then starts the
 * chooser intent that GenericHelper builds. An unsupported type ends with a toast and
 * listener.onError. The other interface methods have empty bodies, so login, pay, prepare and
 * onResponse do nothing on this platform.
 */
package com.quararen.lib_multi_share.platform.generic

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.quararen.lib_multi_share.IPlatform
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PayListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.platform.wx.WxPayBean
import com.quararen.permission.tbruyelle.rxpermissions2.RxPermissions

/**
 * 系统分享平台
 * 使用Android系统原生分享功能，支持文本和图片分享
 */
class GenericPlatform : IPlatform {

    /**
     * 分享内容到系统分享面板
     * 使用Android原生的分享Intent机制
     *
     * @param activity 上下文Activity
     * @param shareContent 分享内容对象（支持文本和图片）
     * @param platformEnum 平台类型（系统分享时忽略）
     * @param listener 分享结果回调监听器
     */
    override fun share(
        activity: Activity,
        shareContent: BaseShareContent,
        platformEnum: PlatformType,
        listener: ShareListener
    ) {
        // 检查分享类型是否支持
        if (!GenericHelper.isSupportedType(shareContent.type!!)) {
            // This shows a toast, tells the listener and returns, so an unsupported type never
            // reaches the permission request.
            Toast.makeText(activity, "系统分享只支持文字和图片", Toast.LENGTH_SHORT).show()
            listener.onError("系统分享只支持文字和图片")
            return
        }

        // 申请存储权限
        val rxPermissions = RxPermissions((activity as FragmentActivity))
        // The activity must be a FragmentActivity, or the cast above throws ClassCastException.
        // The subscriber does not read the emitted grant value and goes straight on to build the
        // chooser once the request emits.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                // 创建并启动系统分享面板
                GenericHelper.createShareIntent(shareContent)?.let {
                    // createShareIntent returns null only for types other than text and image,
                    // which the check above already sent back, so this let runs for every type
                    // that reaches here.
                    activity.startActivity(it)
                }
            }
    }

    /**
     * 处理分享结果返回
     * 系统分享无需处理回调
     */
    override fun onResponse(activity: Activity, intent: Intent?, requestCode: Int, resultCode: Int) {
    }

    /**
     * 登录方法（系统分享不支持登录功能）
     */
    override fun login(activity: Activity, listener: LoginListener) {
    }

    /**
     * 支付方法（系统分享不支持支付功能）
     */
    override fun pay(activity: Activity, wxPayBean: WxPayBean, payListener: PayListener) {
    }

    /**
     * 准备方法（系统分享无特殊准备需求）
     */
    override fun prepare(context: Context) {
    }
}
