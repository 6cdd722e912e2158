/*
 * Contract that IcedShare drives for each platform. prepare runs first, then one of share, login
 * or pay with its listener. onResponse forwards an activity result back into the platform.
 */
package com.quararen.lib_multi_share

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.platform.wx.WxPayBean

/**
 * 平台类
 */
interface IPlatform {

    /**
     * IcedShare calls this on each new platform before share, login or pay, and treats a thrown
     * exception as a failed request.
     */
    fun prepare(context: Context)

    fun share(
        activity: Activity,
        content: BaseShareContent,
        platformType: PlatformType,
        listener: ShareListener
    )

    fun login(activity: Activity, listener: LoginListener)

    /**
     * 请求onActivityResult
     */
    fun onResponse(
        activity: Activity,
        intent: Intent?,
        requestCode: Int = 0,
        resultCode: Int = 0
    )

    /**
     * 发起支付
     */
    fun pay(
        activity: Activity,
        wxPayBean: WxPayBean,
        listener: PayListener
    )


}
