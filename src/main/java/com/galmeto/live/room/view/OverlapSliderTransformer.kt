package com.galmeto.live.room.view

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max

/**
 * 游戏入口轮播的叠放效果: 两侧的页缩小(不小于 minScale)、按 unSelectedAlpha 变淡,并向中间靠拢 overlap 像素
 */
class OverlapSliderTransformer(
    private val orientation: Int,
    private val minScale: Float,
    private val unSelectedAlpha: Float,
    private val overlap: Int
) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val distance = abs(position)
        val scale = max(minScale, 1f - distance * (1f - minScale))
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = if (distance >= 1f && unSelectedAlpha > 0f) unSelectedAlpha else 1f
        page.translationZ = -distance
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            page.translationX = -position * (page.width * (1f - scale) / 2f + overlap)
        } else {
            page.translationY = -position * (page.height * (1f - scale) / 2f + overlap)
        }
    }
}
