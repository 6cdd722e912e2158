/*
 * RoundImageView whose measured size, taken from the measure specs, is forced to a square, or to a
 * rectangle 1.3 times as tall as wide when isSquare is false. isSqareView switches the mode and
 * requests a new layout.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.quararen.widget.RoundImageView
import kotlin.math.min

/**
 * 描述:
 *
 */
class SquareImageView:RoundImageView {

    constructor(context: Context) : this(context, null )
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )


    /**
     * Uses the smaller of the two spec sizes, or the other one when a side is unspecified;
     * non-square mode makes height 1.3 times width, e.g.
     * 100 gives 100x130.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's measurement runs first and is then replaced by the setMeasuredDimension
        // call below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //获取设置的宽高(只要其中一边明确即可)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        // The height mode is tested first, so if both sides are unspecified the width spec size is
        // used, and that size may be 0.
        val finalSize = when {
            View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED -> width
            View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED -> height
            else -> min(width, height) //获取宽高中最小的那一边
        }

        //把视图重置为正方形
        if(isSquare)
        {
            setMeasuredDimension(finalSize, finalSize)
        }else
        {
            setMeasuredDimension(finalSize, (finalSize * 1.3).toInt())
        }

    }

    public fun isSqareView(isSqare:Boolean){
        this.isSquare = isSqare;
        // Re-measures the view so that the new shape applies right away.
        requestLayout()

    }
    var isSquare:Boolean = true;
}
