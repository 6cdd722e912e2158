package com.quararen.widget.util

import android.view.animation.Interpolator

/**
 * 先减速后加速：两端快、中间慢
 */
class DecelerateAccelerateInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float {
        val x = 2 * input - 1
        return 0.5f + x * x * x / 2
    }
}
