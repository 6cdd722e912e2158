/*
 * Frame layout that takes its width from one usable side of its measure specs. Unless isSqare is
 * set, its height is 1.4 times that width, and because isSqare starts false, the tall shape is the
 * default.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import kotlin.math.min

/**
 * 描述:
 * 1.4宽高  View
 *
 */
class SqareFrameLayout2:FrameLayout {


    constructor(context: Context) : this(context, null )
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //获取设置的宽高(只要其中一边明确即可)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        // The height spec is checked first, so when both sides are unspecified the width spec size
        // is used.
        val finalSize = when {
            View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED -> width
            View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED -> height
            else -> min(width, height) //获取宽高中最小的那一边
        }

        //把视图重置为正方形
        if(isSqare)
        {
            setMeasuredDimension(finalSize, finalSize)
        }else
        {
            // For example, finalSize 200 gives 200x280, and toInt drops any fraction.
            setMeasuredDimension(finalSize, (finalSize * 1.4).toInt())
        }
    }

    /**
     * Does not request layout, so the new shape appears only on the next measure pass.
     */
    public fun isSqareView(isSqare:Boolean){
        this.isSqare = isSqare;
    }
    var isSqare:Boolean = false
}
