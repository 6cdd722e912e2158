package com.galmeto.base.utils

import android.view.View

/**
 * Shared by every view using clickNoRepeat, so a click on one view also blocks clicks on other
 * views within the interval.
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
