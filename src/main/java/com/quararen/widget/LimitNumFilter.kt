package com.quararen.widget

import android.text.InputFilter
import android.text.Spanned

/**
 * 数字输入范围限制：超过 max 时拒绝输入并回调，小于 min 时仅回调提醒
 */
class LimitNumFilter(private val min: Long, private val max: Long) : InputFilter {
    private var listener: OnLimitChangeListener? = null

    fun setListener(listener: OnLimitChangeListener) {
        this.listener = listener
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        val value = result.toLongOrNull() ?: return null
        if (value > max) {
            listener?.overMaxText(max)
            return ""
        }
        if (value < min) {
            listener?.underMinText(min)
        }
        return null
    }

    interface OnLimitChangeListener {
        fun underMinText(min: Long)

        fun overMaxText(max: Long)
    }
}
