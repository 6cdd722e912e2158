package com.quararen.lib_log

import android.content.Context
import java.io.File

/**
 * 说明：登录接口异常日志，单独成文件
 */
object LogLoginManager {
    private var logFile: File? = null

    fun initUploadClient(context: Context) {
        logFile = File(context.filesDir, "upload_log/login.log")
    }

    fun uploadLog(url: String, msg: String) {
        LogManager.append(logFile, "$url $msg")
    }
}
