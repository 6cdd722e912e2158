package com.galmeto.module.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.galmeto.base.widget.FlowLayout

/**
 * 搜索历史的流式布局, 最多显示 maxLine 行, 放不下的记录不显示
 */
class SearchHistoryLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FlowLayout(context, attrs) {

    private var maxLine = Int.MAX_VALUE

    fun setMaxLine(maxLine: Int) {
        this.maxLine = maxLine
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var line = 1
        var lineWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = View.VISIBLE
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            val cw = child.measuredWidth + lp.leftMargin + lp.rightMargin
            if (lineWidth > 0 && lineWidth + cw > maxWidth) {
                line++
                lineWidth = 0
            }
            lineWidth += cw
            if (line > maxLine) child.visibility = View.GONE
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
