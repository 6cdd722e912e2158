/*
 * RoundImageView that is square by default, or 1.3 times as tall as wide when isSquare is off. Its
 * size comes from the measure specs, and isSquareView applies a change of mode at once.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.quararen.widget.RoundImageView
import kotlin.math.min

/**
 * 1：1图片
 */
class SquareRoundImageView:RoundImageView {

    constructor(context: Context) : this(context, null )
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    /**
     * The smaller spec size (an unspecified side is ignored) becomes the width; non-square mode gives height 1.3 times that, e.g.
     * 80 gives 80x104.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // RoundImageView measures first, and its result is overwritten below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //获取设置的宽高(只要其中一边明确即可)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        val finalSize = when {
            // The height mode is checked first, so when both sides are unspecified the width spec
            // size is used.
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

    fun isSquareView(isSquare:Boolean){
        this.isSquare = isSquare
        // requestLayout re-measures the view for the new shape, and invalidate redraws it.
        requestLayout()
        invalidate()
    }
    var isSquare:Boolean = true;
}
