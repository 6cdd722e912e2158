package com.quararen.lib_multi_share.content

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * 图片分享：只有 bitmap 时先存到缓存目录，平台都按本地路径分享
 */
class ShareContextPic(bitmap: Bitmap?, picPath: String?, context: Context) : BaseShareContent() {
    init {
        type = MediaType.IMAGE
        val path = picPath ?: bitmap?.let { save(context, it) }
        largeBmpPath = path
        imagePath = path
        thumbData = bitmap?.let { toThumbData(it) }
    }

    private fun save(context: Context, bitmap: Bitmap): String {
        val file = File(context.cacheDir, "share_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }
}
