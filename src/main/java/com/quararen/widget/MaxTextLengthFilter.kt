package com.quararen.widget

import android.text.InputFilter
import android.text.Spanned
import com.quararen.ut.StrUtil

/**
 * 文字长度限制（汉字算 2），超出部分截掉并回调；listener 可拒绝某次输入
 */
class MaxTextLengthFilter(private val maxLength: Int) : InputFilter {
    private var listener: OnTextChangeListener? = null

    fun setListener(listener: OnTextChangeListener) {
        this.listener = listener
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        if (listener?.allowInput(source, start, end, dest, dstart, dend) == false) {
            return ""
        }
        val kept = StrUtil.getTextLength(dest.substring(0, dstart) + dest.substring(dend))
        var length = kept
        for (i in start until end) {
            length += if (source[i].code < 128) 1 else 2
            if (length > maxLength) {
                listener?.overMaxText()
                return source.subSequence(start, i)
            }
        }
        return null
    }

    interface OnTextChangeListener {
        fun allowInput(source: CharSequence, sourceStart: Int, sourceEnd: Int, dest: Spanned?, destStart: Int, destEnd: Int): Boolean

        fun overMaxText()
    }
}
