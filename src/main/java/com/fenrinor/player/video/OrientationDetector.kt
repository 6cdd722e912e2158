package com.fenrinor.player.video

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener

/**
 * 监听设备旋转：转到横屏/竖屏时旋转 Activity 并回调角度（0、90、180、270）
 */
class OrientationDetector(private val activity: Activity, private val callback: (Int) -> Unit) :
        OrientationEventListener(activity) {

    private var degree = 0
    private var locked = false

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return
        val snapped = when (orientation) {
            in 45 until 135 -> 90
            in 135 until 225 -> 180
            in 225 until 315 -> 270
            else -> 0
        }
        // 返回键锁定竖屏后，设备转回竖屏才解除锁定
        if (locked) {
            if (snapped == 0) locked = false
            return
        }
        if (snapped == degree) return
        degree = snapped
        activity.requestedOrientation = when (snapped) {
            90 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            270 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        callback(snapped)
    }

    fun setEnabled(enabled: Boolean) {
        if (enabled) enable() else disable()
    }

    fun isLocked(): Boolean = locked

    /**
     * 横屏时返回竖屏并消费返回键；forceLock 时锁定竖屏，直到设备转回竖屏
     */
    fun onBackPressed(forceLock: Boolean): Boolean {
        if (degree != 90 && degree != 270) return false
        degree = 0
        locked = forceLock
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        callback(0)
        return true
    }
}
