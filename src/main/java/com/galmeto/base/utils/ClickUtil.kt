/*
 * Two click debouncers: a click passes only if enough time has gone by since the last accepted
 * click.
 */
package com.galmeto.base.utils

import android.view.View

/**
 * One timestamp serves every view that uses clickNoRepeat, so accepting a tap on one view blocks
 * taps on the others within the interval.
 */
var lastTime : Long = 0

/**
 * view点击事件，防止重复点击
 */
fun View.clickNoRepeat(interval : Long = 400, onClick: (View) -> Unit) {
    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (lastTime == 0L || currentTime - lastTime >= interval) {
            lastTime = currentTime
            onClick(it)
        }
    }
}

object ClickUtil {
    private const val MIN_CLICK_DELAY_TIME = 800
    private var lastClickTime: Long = 0

    /**
     * @return true 距上次通过的点击已超过间隔（名字沿用旧代码：true 时才执行）
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val curClickTime = System.currentTimeMillis()
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime
            return true
        }
        return false
    }
}
