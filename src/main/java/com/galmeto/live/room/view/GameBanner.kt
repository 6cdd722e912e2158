/*
 * Shows a banner of game items that plays itself horizontally, with neighbouring pages scaled down
 * and overlapped by a page transformer. setItInit wires the lazily created adapter, loads the list
 * and configures the banner in one chain. minScale must therefore be set before setItInit is
 * called. Swiping is turned off, so only auto-play changes pages.
 */
package com.galmeto.live.room.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import com.example.basebean.bean.AllGameItemBean
import com.example.module_fangroup.util.ViewUtil
import com.galmeto.live.room.adapter.GameBannerAdapter
import com.to.aboomy.pager2banner.Banner

class GameBanner(context: Context,attributeSet: AttributeSet): Banner(context,attributeSet){

    private var minScale: Float = MIN_SCALE

    private var overlapRatio: Float = OVERLAP_RATIO

    val gameBannerAdapter: GameBannerAdapter by lazy{
        GameBannerAdapter()
    }

    fun setMinScale(minScale: Float) {
        this.minScale = minScale
    }

    fun getMinScale(): Float = this.minScale


    fun setOverlapRatio(overlapRatio: Float) {
        this.overlapRatio = overlapRatio
    }

    fun getOverlapRatio(): Float{
        return overlapRatio
    }

    fun setItInit(data: MutableList<AllGameItemBean>){
        setAdapter(gameBannerAdapter)
        gameBannerAdapter.setNewData(data as MutableList<Any>)


        // This is the left offset passed to the transformer: the scaled item width in pixels,
        // divided by density, plus 10.1, then passed to dpToPx. With ITEM_WIDTH 31 and minScale
        // 0.75, newMinW truncates 23.25 to 23; at density 3 the argument is 23 / 3 + 10.1, about
        // 17.77.
        val newMinW = (ITEM_WIDTH * minScale).toInt()
        var leftWidth: Int = ViewUtil.dpToPx((newMinW / Resources.getSystem().displayMetrics.density + 10.1f)
        )
        // Disabling user input leaves page changes to auto-play alone.
        getViewPager2()?.isUserInputEnabled = false
        setAutoPlay(true)
            .setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
            .setPagerScrollDuration(350L)
            .setPageMargin(0, ViewUtil.dpToPx(11f), ViewUtil.dpToPx(0f))
            .addPageTransformer(OverlapSliderTransformer(getViewPager2().orientation, minScale, 0f, leftWidth))
            .setOuterPageChangeListener(object: ViewPager2.OnPageChangeCallback(){
                override fun onPageSelected(position: Int) {

                }
            })
    }

    companion object {
        /**
         * Defaults for the setters above; ITEM_WIDTH is the base width that setItInit scales by
         * minScale.
         */
        private const val MIN_SCALE = 0.75f
        private const val OVERLAP_RATIO = 0.5f
        private const val ITEM_WIDTH = 31
    }
}
