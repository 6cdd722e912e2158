package com.fenrinor.player.utils

import android.util.Log

object LogUtil {
    private const val TAG = "HappyPlayer"

    @JvmStatic
    fun log(msg: String?) {
        Log.d(TAG, msg ?: "")
    }

    /** 错误日志，附带异常堆栈 */
    @JvmStatic
    fun error(msg: String?, tr: Throwable?) {
        Log.e(TAG, msg ?: "", tr)
    }
}
