package com.fenrinor.mediapicker

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * 选图公用配置：FileProvider 授权、输出文件、压缩参数、系统裁剪 Intent
 */
object ImageChooseHelper {

    private lateinit var appContext: Context

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /** 清单中 FileProvider 的 authority */
    @JvmStatic
    fun authority(): String = appContext.packageName + ".fileprovider"

    @JvmStatic
    fun outputPath(): String {
        val dir = File(appContext.externalCacheDir ?: appContext.cacheDir, "picker").apply { mkdirs() }
        return File(dir, "img_${System.currentTimeMillis()}.jpg").absolutePath
    }

    @JvmStatic
    fun compressionOptions(): ImageCompression.Options = ImageCompression.Options(1080, 1920, 80)

    @JvmStatic
    fun buildCropIntent(activity: Activity, uri: Uri, size: Size, outputPath: String): Intent {
        val output = FileProvider.getUriForFile(activity, authority(), File(outputPath))
        return Intent("com.android.camera.action.CROP").apply {
            setDataAndType(uri, "image/*")
            putExtra("crop", "true")
            putExtra("aspectX", size.aspectX)
            putExtra("aspectY", size.aspectY)
            putExtra("scale", true)
            putExtra("return-data", false)
            putExtra(MediaStore.EXTRA_OUTPUT, output)
            putExtra("outputFormat", "JPEG")
            clipData = ClipData.newRawUri(null, output)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }
}
