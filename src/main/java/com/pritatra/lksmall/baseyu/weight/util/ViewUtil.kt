package com.pritatra.lksmall.baseyu.weight.util

import android.content.res.Resources

object ViewUtil {
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
