/*
 * Small fixed-size image that rises 60 dp from a given point while fading out, then hides and
 * takes itself out of the given parent. playAt offsets the point so the image sits up and to the
 * left of it, and stores that start in posX and posY. It then animates y, x and alpha together
 * over 1500 ms. The view removes itself at the end, so it must already be a child of rootView to
 * show. After that, each instance serves a single play.
 */
package com.galmeto.lib_giftview.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.galmeto.lib_giftview.R

class MaotaiOneAnimView : AppCompatImageView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setImageResource(R.drawable.moutai_icon_one)
        visibility = GONE
    }

    val viewCache = mutableMapOf<Int, View>()

    /**
     * 上升距离
     */
    val riseDistance = dpToPx(60).toInt()
    /**
     * Top-left corner of the view when the rise starts, in the parent's coordinates.
     */
    var posX = 0
    var posY = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The measured size is always 33 by 24 dp.
        setMeasuredDimension(dpToPx(33).toInt(), dpToPx(24).toInt())
    }

    fun playAt(point: Point?, rootView: ViewGroup) {
        // A null point does nothing, so the view stays GONE.
        if (point != null) {
            // At density 3, point (300,500) gives a start of (240,416), and the view rises to y
            // 236.
            posX = point.x - dpToPx(20).toInt()
            posY = point.y - dpToPx(28).toInt()
            visibility = VISIBLE
            val holder = ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat("y", posY.toFloat(), (posY - riseDistance).toFloat()),
                PropertyValuesHolder.ofFloat("x", posX.toFloat(), posX.toFloat()),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)
            )
            holder.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    this@MaotaiOneAnimView.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    this@MaotaiOneAnimView.visibility = View.GONE
                    // Removal happens only on normal end. The cancel callback is empty, so a
                    // cancelled rise leaves the view attached.
                    rootView.removeView(this@MaotaiOneAnimView)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            holder.duration = 1500
            holder.start()
        }
    }

    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    fun clearCachedViews() {
        viewCache.clear()
    }
}
