/*
 * Share request data read by IcedShare.share, which picks web page, picture or text content
 * depending on which of these fields are set.
 */
package com.quararen.lib_multi_share

import android.graphics.Bitmap

/**
 * 分享实体类
 */
class IcedShareEntity(var platformType: PlatformType) {

    //文本
    var text: String? = null

    /**
     * 标题
     */
    var title: String? = null


    /**
     * 微信带的场景分享
     */
    var wxScene: Int? = null

    //网页
    /**
     * 网页标题
     */
    var webTitle: String? = null

    /**
     * 网页描述
     */
    var webDescription: String? = null

    /**
     * 网页链接
     */
    var webUrl: String? = null

    /**
     * 网页缩略图
     */
    var webThumb: Bitmap? = null

    /**
     * 网页缩略图链接
     */
    var webThumbUrl: String? = null

    //图片
    var picBitmap: Bitmap? = null

    /**
     * A picture is shared when either this path or picBitmap is set and webUrl is null.
     */
    var picPath: String? = null

}
