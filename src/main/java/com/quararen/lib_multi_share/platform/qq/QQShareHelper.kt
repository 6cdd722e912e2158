package com.quararen.lib_multi_share.platform.qq

import android.os.Bundle
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.MediaType
import com.quararen.lib_multi_share.content.ShareContentWebPage
import com.quararen.lib_multi_share.content.ShareContextPic
import java.io.File

/**
 * QQ分享助手类
 * 负责构建和创建QQ/QQ空间分享的Bundle参数
 */
object QQShareHelper {

    /**
     * 构建QQ分享所需的Bundle参数
     * 针对不同类型的分享内容构建不同的Bundle
     *
     * @param shareContent 分享内容对象
     * @param listener 分享结果回调监听器
     * @return 构建好的Bundle，如果类型不支持或参数错误则返回null
     */
    fun buildShareBundle(shareContent: BaseShareContent, listener: ShareListener): Bundle? {
        var bundle: Bundle? = null

        when (shareContent.type) {
            // 网页分享
            MediaType.WEBPAGE -> {
                bundle = buildWebPageBundle(shareContent as ShareContentWebPage)
            }
            // 图片分享
            MediaType.IMAGE -> {
                // 检查图片大小（QQ限制5MB）
                if (!isImageSizeValid(shareContent.largeBmpPath, listener)) {
                    // Returns before any bundle is built; isImageSizeValid has already called
                    // listener.onError.
                    return null
                }
                // The cast throws ClassCastException when the content has type IMAGE but is not a
                // ShareContextPic.
                bundle = buildImageBundle(shareContent as ShareContextPic)
            }
            else -> {
                // 不支持的类型
            }
        }

        // 添加通用参数（标题、摘要）
        bundle?.apply {
            // Title and summary are added after the type-specific keys, and only when a bundle was
            // built.
            putString("title", shareContent.title)
            putString("summary", shareContent.summary)
        }

        return bundle
    }

    /**
     * 构建网页分享的Bundle参数
     * @param shareContent 网页分享内容对象
     * @return 构建好的Bundle
     */
    fun buildWebPageBundle(shareContent: ShareContentWebPage): Bundle {
        return Bundle().apply {
            // req_type 1 is for a web page link and 5 is for a local image, matching the two QQ
            // friend share branches.
            putInt("req_type", 1)
            putString("targetUrl", shareContent.targetUrl)
            putString("imageUrl", shareContent.imageUrl)
        }
    }

    /**
     * 构建图片分享的Bundle参数
     * @param shareContent 图片分享内容对象
     * @return 构建好的Bundle
     */
    fun buildImageBundle(shareContent: ShareContextPic): Bundle {
        return Bundle().apply {
            putInt("req_type", 5)
            putString("imageLocalUrl", shareContent.largeBmpPath)
        }
    }

    /**
     * 判断是否支持该分享类型
     * QQ只支持网页和图片分享
     * @param type 分享内容类型
     * @return true表示支持，false表示不支持
     */
    fun isSupportedType(type:MediaType):Boolean {
        return type == MediaType.WEBPAGE || type == MediaType.IMAGE
    }

    /**
     * 构建QQ空间网页分享的Bundle参数
     */
    fun buildQZoneWebPageBundle(shareContent: BaseShareContent): Bundle {
        return Bundle().apply {
            putInt("req_type", 1)
            putString("title", shareContent.title)
            putString("summary", shareContent.summary)
            putString("targetUrl", shareContent.targetUrl)
            // This bundle is used for the QQ Zone web page share; the single
            // image URL is put in a list because this key takes a list.
            val imageUrls = arrayListOf(shareContent.imageUrl)
            putStringArrayList("imageUrl", imageUrls)
        }
    }

    /**
     * 构建QQ空间图片发表的Bundle参数
     */
    fun buildQZoneImageBundle(shareContent: BaseShareContent): Bundle {
        return Bundle().apply {
            putInt("req_type", 3)
            putString("summary", shareContent.summary)
            // The cast throws when largeBmpPath is null, so an image share to QQ Zone needs a
            // local path.
            val imageUrls = arrayListOf(shareContent.largeBmpPath as String)
            putStringArrayList("imageUrl", imageUrls)
        }
    }

    /**
     * 检查图片大小是否在QQ分享限制内
     * @param path 图片路径
     * @param listener 分享结果回调监听器
     * @return true表示可以分享，false表示超过5MB限制
     */
    fun isImageSizeValid(path:String?, listener: ShareListener): Boolean {
        // The limit is 5 * 1024 * 1024 = 5,242,880 bytes, and a file of exactly that size is
        // rejected. A null path passes, and a missing file has length 0, so it passes too.
        if (path != null && File(path).length() >= 5 * 1024 * 1024) {
            listener.onError("MSG_SHARE_IMAGE_TOO_LARGE_ERROR")
            return false
        }
        return true
    }
}
