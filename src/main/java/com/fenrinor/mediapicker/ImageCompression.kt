package com.fenrinor.mediapicker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.concurrent.Executors

/**
 * 图片压缩：按最大宽高缩小并以 JPEG 质量压缩到缓存目录，完成后在主线程回调新文件路径
 */
class ImageCompression(private val context: Context) {

    class Options(val maxWidth: Int, val maxHeight: Int, val quality: Int)

    private var options = Options(1080, 1920, 80)
    private var callback: PickCallback? = null

    fun setOptions(options: Options): ImageCompression {
        this.options = options
        return this
    }

    fun setCallback(callback: PickCallback): ImageCompression {
        this.callback = callback
        return this
    }

    fun execute(path: String?) {
        if (path == null) {
            callback?.onCancel()
            return
        }
        executor.execute {
            val result = compress(path)
            mainHandler.post { callback?.onPicked(listOf(result)) }
        }
    }

    /** 压缩失败（无法解码）时原样返回源路径 */
    private fun compress(path: String): String {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return path
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= options.maxWidth || bounds.outHeight / (sample * 2) >= options.maxHeight) {
            sample *= 2
        }
        val decoded = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return path
        val scale = minOf(1f, options.maxWidth.toFloat() / decoded.width, options.maxHeight.toFloat() / decoded.height)
        val bitmap = if (scale < 1f) {
            Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt(), (decoded.height * scale).toInt(), true)
        } else decoded
        val out = File(context.externalCacheDir ?: context.cacheDir, "compress_${System.currentTimeMillis()}.jpg")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, it) }
        return out.absolutePath
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
