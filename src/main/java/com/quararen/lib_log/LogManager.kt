package com.quararen.lib_log

import android.content.Context
import timber.log.Timber
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * 说明：业务日志，按行追加到应用目录的日志文件，供上报
 */
object LogManager {
    private val writer = Executors.newSingleThreadExecutor()
    private var logFile: File? = null

    fun initUploadClient(context: Context) {
        logFile = File(context.filesDir, "upload_log/app.log")
    }

    fun uploadLog(msg: String) {
        append(logFile, msg)
    }

    internal fun append(file: File?, msg: String) {
        Timber.tag("LogManager").i(msg)
        file ?: return
        val line = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()) + " " + msg + "\n"
        writer.execute {
            file.parentFile?.mkdirs()
            file.appendText(line)
        }
    }
}
