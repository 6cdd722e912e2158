package com.tortenex.deviceunique

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.tortenex.deviceunique.utils.Encryption
import com.tortenex.deviceunique.utils.FileUtil

/**
 * 没有 OAID 时的设备唯一标识：由盐值、ANDROID_ID 和设备信息生成，首次生成后保存，之后固定返回保存值
 */
object UUIDUtils {

    /** 返回已保存的标识；没有时生成一个并保存 */
    @JvmStatic
    fun getUniqueID(context: Context, salt: String): String {
        return FileUtil.getOrSaveUuid(context, create(context, salt))
    }

    /** 生成 32 位小写十六进制标识，同一设备同一盐值结果不变 */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun create(context: Context, salt: String?): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val device = Build.BRAND + Build.MODEL + Build.MANUFACTURER + Build.DEVICE + Build.HARDWARE + Build.BOARD
        return Encryption.md5((salt ?: "") + androidId + device)
    }
}
