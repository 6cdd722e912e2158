package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.cardview.widget.CardView
import kotlin.math.min

/**
 * 描述:
 *
 */
class SquareCardView:CardView {


    constructor(context: Context) : this(context, null )
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )


    /**
     * Width is the smaller spec size, or the other one when a side is unspecified; height equals
     * it, or 1.3 times it when not square, e.g. 300 gives 300x390.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //获取设置的宽高(只要其中一边明确即可)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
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
            setMeasuredDimension(finalSize, (finalSize * 1.3).toInt())
        }

    }

    /**
     * Does not request layout, so the new ratio waits for the next measure pass.
     */
    fun isSqareView(isSqare:Boolean){
        this.isSqare = isSqare
    }
    var isSqare:Boolean = true
}
