/*
 * Small fixed-size image that flies from a start point to near an end point along a curve while
 * shrinking to half size. playFlyAnimation builds a BezierEvaluator whose control point sits right
 * of the midpoint, so the path bows right. It runs that path together with the scale in one
 * AnimatorSet. updateListener writes each evaluated point to x and y, so the view's top-left
 * corner follows the curve. The caller's listener is attached to the position animator and learns
 * when the flight ends; the view does not hide or remove itself.
 */
package com.galmeto.lib_giftview.view

import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.galmeto.lib_giftview.R

class MaotaiCheersGiftView : AppCompatImageView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setImageResource(R.drawable.maotai_icon_ganbei)
        visibility = GONE
    }

    val viewCache = mutableMapOf<Int, View>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The measured size is always 50 by 44 dp, whatever the parent allows.
        setMeasuredDimension(dpToPx(50).toInt(), dpToPx(44).toInt())
    }

    fun playFlyAnimation(
        startPoint: Point?,
        endPoint: Point?,
        animationListener: AnimatorListenerAdapter
    ) {
        // The view becomes visible before the null check, so a null point leaves it shown without
        // moving.
        visibility = VISIBLE
        if (startPoint != null && endPoint != null) {
            val targetPoint = Point()
            // The view lands 15 dp right of and 10 dp above endPoint. At density 2, start (0,400)
            // and end (200,0) give target (230,-20) and control point (130,200).
            targetPoint.x = endPoint.x + dpToPx(15)
            targetPoint.y = endPoint.y - dpToPx(10)

            val controlX = (startPoint.x + endPoint.x) / 2 + dpToPx(15)
            val controlY = (endPoint.y + startPoint.y) / 2

            val controlPoint = Point(controlX, controlY)
            val evaluator = BezierEvaluator(controlPoint)
            // Alpha is reset to fully opaque before each flight.
            alpha = 1f
            val animator =
                ValueAnimator.ofObject(evaluator, startPoint, targetPoint).apply {
                    addUpdateListener(updateListener)
                    setTarget(this@MaotaiCheersGiftView)
                    duration = 1200
                    addListener(animationListener)
                    interpolator = AccelerateInterpolator()
                }
            val holderScale =
                ObjectAnimator.ofPropertyValuesHolder(
                    this,
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.5f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.5f)
                ).apply {
                    duration = 600
                    interpolator = AccelerateInterpolator()
                }

            val tempAnimSet = AnimatorSet().apply {
                play(animator).with(holderScale)
                // The set's duration is applied to every child, so the scale also runs 1200 ms
                // instead of its own 600.
                duration = 1200
            }
            tempAnimSet.start()
        }
    }

    private val updateListener =
        ValueAnimator.AnimatorUpdateListener {
            if (it != null) {
                // The animated values are assumed to be Points, as BezierEvaluator produces.
                val point = it.animatedValue as Point
                x = point.x.toFloat()
                y = point.y.toFloat()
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
