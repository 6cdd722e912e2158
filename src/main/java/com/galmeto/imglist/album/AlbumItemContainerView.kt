/*
 * A card that measures itself from the smaller of its parent's width and height limits. That side
 * becomes its width, and the same side times ratio becomes its height. setRatio changes the factor
 * and requests a new layout only when the value differs.
 */
package com.galmeto.imglist.album

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

class AlbumItemContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {



    private var ratio: Float = 1f

    /**
     * A spec equal to 0 is UNSPECIFIED with size 0, so the larger size is used instead of the zero
     * one; otherwise the smaller size fits both limits. For example, 300 by 500 with ratio 1.5
     * measures 300 by 450.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val newWidth: Int
        val newHeight: Int
        if (widthMeasureSpec == 0 || heightMeasureSpec == 0) {
            newWidth = Math.max(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec)
            )
            newHeight = Math.max(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec)
            )

        } else {
            newWidth =
                Math.min(
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec)
                )
            newHeight =
                Math.min(
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec)
                )
        }

        setMeasuredDimension(
            newWidth,
            (newHeight * ratio).toInt()
        )
    }

    fun setRatio(ratio: Float) {
        if (this.ratio != ratio) {
            this.ratio = ratio
            requestLayout()
        }
    }
}
