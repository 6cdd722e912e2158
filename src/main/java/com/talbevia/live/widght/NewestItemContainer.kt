/*
 * Forces this frame to an exact size: it keeps the given width and derives the height from it,
 * ignoring the incoming height spec.
 */
package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 *
 * 描述: 计算高度
 *
 */
class NewestItemContainer @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context!!, attrs, defStyleAttr) {

    //高度 = 宽度 / 0.751634
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // For example, a width of 300 gives 300 / 0.751634 ≈ 399.1, which is truncated to 399.
        val height = (width / 0.751634f).toInt()
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        setMeasuredDimension(width, height)
    }

}
