/*
 * Frame layout that is always as tall as it is wide, because its height is taken from its width
 * whatever the height spec says.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 正方形布局
 */
class SquareLayout : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize with 0 returns the spec size for AT_MOST and EXACTLY but 0 for
        // UNSPECIFIED, so an unspecified width yields a 0x0 layout.
        super.setMeasuredDimension(
            getDefaultSize(0, widthMeasureSpec),
            getDefaultSize(0, heightMeasureSpec)
        )
        val childWidthSize = measuredWidth
        val childHeightSize = childWidthSize
        val childWidthMeasureSpec =
            MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY)
        val childHeightMeasureSpec =
            MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY)
        // FrameLayout gets both exact specs, measures the children and sets the final size. For
        // example, width 320 with height 600 gives 320x320.
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec)
    }
}
