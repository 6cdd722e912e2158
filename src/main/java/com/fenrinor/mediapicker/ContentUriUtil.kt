package com.fenrinor.mediapicker

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * 把选择器返回的 Uri 解析为本地文件路径
 */
object ContentUriUtil {

    enum class ContentType(val suffix: String) {
        image(".jpg"), video(".mp4")
    }

    /**
     * file:// 直接取路径；content:// 先查 MediaStore 的 DATA 列，查不到时把内容复制到缓存目录
     */
    @JvmStatic
    fun resolvePath(context: Context, uri: Uri?, type: ContentType): String? {
        if (uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) return null
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0 && cursor.moveToFirst()) {
                    val path = cursor.getString(index)
                    if (path != null && File(path).canRead()) return path
                }
            }
        } catch (e: Exception) {
            // 没有 DATA 列的提供者（如文档选择器），改为复制内容
        }
        val input = context.contentResolver.openInputStream(uri) ?: return null
        val file = File(context.externalCacheDir ?: context.cacheDir, "pick_${System.currentTimeMillis()}${type.suffix}")
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file.absolutePath
    }
}
