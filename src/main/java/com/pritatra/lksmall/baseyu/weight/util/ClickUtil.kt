package com.pritatra.lksmall.baseyu.weight.util

import android.os.SystemClock

/**
 * 防连点：距上次放行不足 [MIN_INTERVAL] 毫秒的点击不放行
 */
object ClickUtil {
    private const val MIN_INTERVAL = 500L
    private var lastClickTime = 0L

    @JvmStatic
    fun isClickAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < MIN_INTERVAL) return false
        lastClickTime = now
        return true
    }
}
