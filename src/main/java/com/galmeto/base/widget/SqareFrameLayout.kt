package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import kotlin.math.min

/**
 * 描述:
 * 1:1 正方形View
 *
 */
class SqareFrameLayout:FrameLayout {


    constructor(context: Context) : this(context, null )
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )


    /**
     * Width is the smaller of the two spec sizes, ignoring an unspecified one; height equals it, or is 1.3 times it when not
     * square, e.g. 200 gives 200x260.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //获取设置的宽高(只要其中一边明确即可)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        val finalSize = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) width
                else if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) height
                else min(width, height) //获取宽高中最小的那一边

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
     * Re-requests layout so the new ratio applies immediately.
     */
    public fun isSqareView(isSqare:Boolean){
        this.isSqare = isSqare;
        requestLayout()
    }
    var isSqare:Boolean = true
}
