/*
 * Plays a floating text hint reporting how much a chance has risen. Each startAnim call inflates a
 * fresh copy of the hint layout and adds it as a child. It then animates the copy upward while it
 * fades out and removes it when the animation ends. Calls share no state, so overlapping calls
 * stack separate children. The shown percentage is read from MaotaiHelper when the animation
 * starts, not when startAnim is called.
 */
package com.galmeto.lib_giftview.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.galmeto.lib_giftview.R
import com.galmeto.live.room.maotai.MaotaiHelper

class MaotaiChanceIncreaseView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    val viewCache = mutableMapOf<Int, View>()

    /**
     * 飘浮距离
     */
    val travelDistance = dpToPx(40).toInt()

    private fun dpToPx(dp: Int): Int {
        // Rounds to the nearest pixel: at density 2.75, 40 dp gives 110.5, which truncates to 110.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    fun startAnim() {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.layout_maotai_chance_increase_view, this as ViewGroup, false)
        addView(inflate)
        val animatorSet = AnimatorSet()
        // The copy moves from 20 dp below the vertical centre to travelDistance above its laid-out
        // position. At density 2 and a height of 200 px, translationY goes from 140 to -80. Height
        // is read at call time, so before layout it is 0 and the start is just 20 dp.
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(inflate, "alpha", 1.0f, 0.0f),
            ObjectAnimator.ofFloat(
                inflate, "translationY",
                (height.toFloat() / 2 + dpToPx(20)),
                -travelDistance.toFloat(),
            )
        )
        animatorSet.interpolator = AccelerateInterpolator()
        animatorSet.setDuration(1500)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // With totalNum 8 this gives "12.50". With 0 the division is skipped and 0.0 is
                // shown.
                val percent =
                    if (MaotaiHelper.totalNum == 0) 0f
                    else String.format("%.2f", (1f / MaotaiHelper.totalNum) * 100)
                val format = "茅台获奖率增加<font color='#FFE566'>${percent}%</font>"
                val tv = inflate.findViewById<TextView>(R.id.tv_maotai_chance)
                tv.text = Html.fromHtml(format)
                inflate.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                inflate.visibility = View.GONE
                inflate.clearAnimation()
                // Removing the child here keeps the container from filling up with spent copies.
                removeView(inflate)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.start()
    }


    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    fun clearCachedViews() {
        viewCache.clear()
    }
}
