/*
 * Connects the library's IPlatform contract to the WeChat open SDK for login, payment and sharing.
 * Login, share and pay each register the configured app id, send an SDK request and store the
 * caller's listener in one shared field. The answer arrives later through onResponse, which hands
 * the intent to the SDK, routes the response by its type to the stored listener, then finishes the
 * activity and clears the field. Only one call can be awaited at a time, because a new call
 * overwrites the listener of an earlier one. prepare should run first so that a missing app id or
 * an absent WeChat app fails early.
 */
package com.quararen.lib_multi_share.platform.wx

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quararen.lib_multi_share.BaseListener
import com.quararen.lib_multi_share.IPlatform
import com.quararen.lib_multi_share.IcedShareConfiguration
import com.quararen.lib_multi_share.IcedSharePlatformConfig
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PayListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.content.BaseShareContent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信平台接入(登录，支付，分享）
 */
class WxPlatform(
    private var mContext: Context,
    private var mConfiguration: IcedShareConfiguration
) : IPlatform {

    /**
     * Compared with resp.type in onResponse to tell an auth response from a share response.
     */
    private val loginType = 1
    private val shareType = 2

    /**
     * Read anew on every access; the !! throws NullPointerException if the configuration has no
     * platform config set.
     */
    val platformConfig: Map<String, String>
        get() = mConfiguration.platformConfig!!
            .getConfig(PlatformType.WEIXIN)

    /**
     * Shared by login, share and pay and reset to null after each response, so a response that
     * arrives with no pending call reaches no listener.
     */
    private var listener: BaseListener? = null

    /**
     * This is a getter, so every access builds a new IWXAPI from the current app id; registerApp
     * and sendReq inside one apply block therefore act on the same instance.
     */
    private val wxApi: IWXAPI
        get() = WXAPIFactory.createWXAPI(
            mContext,
            platformConfig[IcedSharePlatformConfig.appIdKey],
            true
        )

    /**
     * Throws IllegalArgumentException on a null or empty app id; the id is checked before the
     * install check because wxApi is built from it.
     */
    override fun prepare(context: Context) {
        //是否初始化
        val weixinAppId = platformConfig[IcedSharePlatformConfig.appIdKey]
        if (weixinAppId.isNullOrEmpty()) {
            throw IllegalArgumentException("weixinAppId未初始化")
        }
        //是否安装微信
        if (!wxApi.isWXAppInstalled) {
            throw IllegalArgumentException("当前设备未安装微信")
        }
    }

    override fun login(activity: Activity, listener: LoginListener) {
        wxApi.apply {
            registerApp(platformConfig[IcedSharePlatformConfig.appIdKey])
            val req = SendAuth.Req().apply {
                scope = "snsapi_userinfo"
            }
            sendReq(req)
            // Stored after the request is sent; it is read when onResponse runs later.
            this@WxPlatform.listener = listener
        }

    }

    override fun share(
        activity: Activity,
        shareContent: BaseShareContent,
        platformEnum: PlatformType,
        listener: ShareListener
    ) {
        // shareContent.type!! throws if the content has no type; an unsupported type is reported
        // through the listener and nothing is sent.
        if (!WxShareHelper.isSupported(shareContent.type!!)) {
            listener.onError("微信分享只支持文字、图片和网页分享")
            return
        }
        wxApi.apply {
            registerApp(platformConfig[IcedSharePlatformConfig.appIdKey])
            sendReq(WxShareHelper.buildRequest(shareContent, platformEnum))
        }
        this.listener = listener
    }

    override fun pay(activity: Activity, wxPayBean: WxPayBean, payListener: PayListener) {
        // Set before the request here, whereas login and share set it after sendReq.
        listener = payListener
        wxApi.apply {
            registerApp(platformConfig[IcedSharePlatformConfig.appIdKey])
        }.sendReq(PayReq().apply {
            appId = wxPayBean.appId
            partnerId = wxPayBean.partnerId
            prepayId = wxPayBean.prepayId
            packageValue = "Sign=WXPay"
            nonceStr = wxPayBean.packageValue
            timeStamp = wxPayBean.nonceStr
            sign = wxPayBean.timeStamp
            extData = "app data"
        })
    }

    override fun onResponse(activity: Activity, intent: Intent?, requestCode: Int, resultCode: Int) {
        // handleIntent parses the intent and calls onResp or onReq on this handler.
        wxApi.handleIntent(intent, object : IWXAPIEventHandler {
            override fun onResp(resp: BaseResp) {
                when {

                    // For payment results only ERR_OK, ERR_USER_CANCEL and ERR_COMM reach the
                    // listener; any other code calls no listener method.
                    resp.type == ConstantsAPI.COMMAND_PAY_BY_WX -> {
                        when (resp.errCode) {
                            BaseResp.ErrCode.ERR_OK -> {
                                listener?.onSuccess()
                            }
                            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                                listener?.onCancel()
                            }
                            BaseResp.ErrCode.ERR_COMM -> {
                                listener?.onError("支付错误")
                            }
                            else -> {
                                //支付错误
                            }
                        }
                    }

                    // Both the response class and its type must match; a response that matches no
                    // branch is not forwarded, but the activity is still finished and the listener
                    // cleared.
                    resp is SendAuth.Resp && resp.type == loginType -> {
                        WxLoginHelper.handleAuthResponse(resp, listener)
                    }

                    resp is SendMessageToWX.Resp && resp.type == shareType -> {
                        WxShareHelper.handleResponse(resp, listener)
                    }
                }
                // 关闭当前页面
                activity.finish()
                // Cleared so that the next login, share or pay starts without a stale listener.
                listener = null
            }

            override fun onReq(req: BaseReq) {
                // Incoming requests are not handled; the activity just closes.
                activity.finish()
            }
        }
        )
    }
}
