package com.fenrinor.player.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import java.util.Locale

object PalyerUtil {

    /** 毫秒转 mm:ss，超过一小时为 HH:mm:ss */
    @JvmStatic
    fun formatTime(milliseconds: Long): String {
        if (milliseconds <= 0) return "00:00"
        val totalSeconds = milliseconds / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** 从 Context 包装链中找到所在的 Activity */
    @JvmStatic
    fun scanForActivity(context: Context?): Activity {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        throw IllegalStateException("view is not attached to an Activity: $context")
    }
}
