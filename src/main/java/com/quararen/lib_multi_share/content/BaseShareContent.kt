package com.quararen.lib_multi_share.content

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * 分享内容，各平台按需取字段
 */
abstract class BaseShareContent {
    var type: MediaType? = null
    var title: String? = null
    var description: String? = null
    var summary: String? = null

    /** 网页跳转地址 */
    var targetUrl: String? = null
    var webpageUrl: String? = null

    /** 网络图片地址 */
    var imageUrl: String? = null

    /** 本地图片路径 */
    var largeBmpPath: String? = null
    var imagePath: String? = null

    /** 缩略图（微信要求不超过 32K） */
    var thumbData: ByteArray? = null

    protected fun toThumbData(bitmap: Bitmap): ByteArray {
        val thumb = Bitmap.createScaledBitmap(bitmap, 150, 150 * bitmap.height / bitmap.width.coerceAtLeast(1), true)
        return ByteArrayOutputStream().use {
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, it)
            it.toByteArray()
        }
    }
}
