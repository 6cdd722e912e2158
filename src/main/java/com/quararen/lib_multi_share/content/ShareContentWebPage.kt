package com.quararen.lib_multi_share.content

import android.graphics.Bitmap

/**
 * 网页分享
 */
class ShareContentWebPage(
    title: String?,
    description: String?,
    linkUrl: String?,
    thumb: Bitmap?,
    thumbUrl: String?
) : BaseShareContent() {
    init {
        type = MediaType.WEBPAGE
        this.title = title
        this.description = description
        summary = description
        targetUrl = linkUrl
        webpageUrl = linkUrl
        imageUrl = thumbUrl
        thumbData = thumb?.let { toThumbData(it) }
    }
}
