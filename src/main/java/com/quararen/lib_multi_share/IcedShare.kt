/*
 * Single entry point that turns share, login and pay requests into calls on a platform object.
 * Each request builds a fresh platform from the type and the configuration given to init, calls
 * prepare on it, records it in currentPlatform and then hands over the listener. Failures before
 * that point end in a toast and onError instead. init must run first, since every request reads
 * the configuration. currentPlatform and currentType can be read from outside but are only set
 * here.
 */
package com.quararen.lib_multi_share

import android.app.Activity
import android.app.Application
import android.widget.Toast
import com.quararen.lib_multi_share.content.ShareContentText
import com.quararen.lib_multi_share.content.ShareContentWebPage
import com.quararen.lib_multi_share.content.ShareContextPic
import com.quararen.lib_multi_share.platform.generic.GenericPlatform
import com.quararen.lib_multi_share.platform.qq.QQPlatform
import com.quararen.lib_multi_share.platform.wx.WxPayBean
import com.quararen.lib_multi_share.platform.wx.WxPlatform
import kotlin.jvm.JvmStatic

object IcedShare {

    var application: Application? = null

    var currentPlatform: IPlatform? = null
        private set

    var currentType : PlatformType? = null
        private set

    private lateinit var configuration: IcedShareConfiguration


    /**
     * A second call replaces both values. Before any call, configuration is unset, so reading it
     * inside a request throws, and the catch turns that into a toast and onError.
     */
    @JvmStatic
    fun init(
        application: Application, configuration: IcedShareConfiguration
    ) {
        this.application = application
        this.configuration = configuration
    }

    @JvmStatic
    fun share(
        activity: Activity,
        entity: IcedShareEntity?,
        listener: ShareListener = ShareListener()
    ) {
        val platform: IPlatform?
        try {
            if (entity == null || entity.platformType == null) {
                throw IllegalArgumentException("params参数配置不能为空")
            }
            platform = createPlatform(
                activity,
                entity.platformType!!,
                configuration
            )
            // A null platform skips prepare and reaches the elvis throw, so a type without a
            // platform ends in onError.
            platform?.prepare(activity)
                ?: throw UnsupportedOperationException("未找到支持该操作的平台，当前的操作类型为：${entity.platformType}")
        } catch (e: Throwable) {
            // Every failure here shows a toast and reaches onError; an exception without a
            // message falls back to its string form.
            Toast.makeText(activity, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
            listener.onError(e.message ?: e.toString())
            return
        }

        // Set only after setup succeeded, so a failed request leaves the previous type and
        // platform in place.
        currentType = entity.platformType

        // Content is chosen in priority order: webUrl, then a bitmap or path, then text. For
        // example, an entity with both webUrl and picBitmap set is shared as a web page and the
        // bitmap is ignored. With neither set and text null, an empty text is shared.
        val shareContent =
            if (entity.webUrl != null) {
                ShareContentWebPage(
                    title = entity.webTitle,
                    description = entity.webDescription,
                    linkUrl = entity.webUrl,
                    thumb = entity.webThumb,
                    thumbUrl = entity.webThumbUrl
                )
            } else if (entity.picBitmap != null || entity.picPath != null) {
                ShareContextPic(
                    bitmap = entity.picBitmap,
                    picPath = entity.picPath,
                    context = activity
                )
            } else
                ShareContentText(entity.text ?: "")


        currentPlatform = platform!!
        platform.share(activity,
            shareContent,
            entity.platformType!!,
            listener
        )
    }

    @JvmStatic
    fun login(
        activity: Activity,
        platformType: PlatformType,
        listener: LoginListener
    ) {
        val platform: IPlatform?
        try {
            platform = createPlatform(
                activity,
                platformType,
                configuration
            )
            platform?.prepare(activity)
                ?: throw UnsupportedOperationException("未找到支持该操作的平台，当前的操作类型为：${platformType}")
        } catch (e: Throwable) {
            Toast.makeText(activity, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
            listener.onError(e.message ?: e.toString())
            return
        }

        // Login records both the type and the platform before handing the listener to the
        // platform.
        currentType = platformType

        currentPlatform = platform!!
        platform.login(
            activity,
            listener
        )
    }

    @JvmStatic
    fun pay(
        activity: Activity,
        wxPayBean: WxPayBean,
        platformType: PlatformType,
        listener: PayListener
    ) {
        val platform: IPlatform?
        try {
            // Only WEIXIN passes. Every other type, WEIXIN_MONMENT included, ends in onError
            // before any platform is built.
            if (platformType != PlatformType.WEIXIN) {
                throw IllegalArgumentException("支付只支持微信支付~")
            }
            platform = createPlatform(
                activity,
                platformType,
                configuration
            )
            platform?.prepare(activity)
                ?: throw UnsupportedOperationException("未找到支持该操作的平台，当前的操作类型为：${platformType}")
        } catch (e: Throwable) {
            Toast.makeText(activity, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
            listener.onError(e.message ?: e.toString())
            return
        }

        // Pay updates currentPlatform but not currentType, so currentType still holds the type of
        // the last share or login.
        currentPlatform = platform!!

        platform.pay(
            activity,
            wxPayBean,
            listener
        )
    }

    /**
     * Builds a new platform on every call. QQ and QZONE both get QQPlatform, and WEIXIN and
     * WEIXIN_MONMENT both get WxPlatform, each with the configuration. GENERIC gets
     * GenericPlatform without it, and any other type yields null.
     */
    private fun createPlatform(
        activity: Activity,
        type: PlatformType,
        configuration: IcedShareConfiguration
    ): IPlatform? {

        return when (type) {
            PlatformType.QQ, PlatformType.QZONE -> {
                QQPlatform(
                    activity,
                    configuration
                )
            }
            PlatformType.WEIXIN, PlatformType.WEIXIN_MONMENT -> {
                WxPlatform(
                    activity,
                    configuration
                )
            }
            PlatformType.GENERIC -> {
                GenericPlatform()
            }
            else -> null
        }

    }

}
