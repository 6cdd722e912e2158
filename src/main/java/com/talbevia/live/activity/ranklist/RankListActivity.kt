/*
 * Hosts four ranking pages in a ViewPager, with a MagicIndicator tab bar above them. Three pages
 * are RankListFragment instances for different list types and the fourth is the PK ranking. Each
 * page reports scroll progress through a callback that sets the alpha of the shared bar background
 * vBarBg. When a page is selected, the tab titles are rebuilt so their unselected color suits that
 * page, and the bar drawable is swapped. The page is also asked to resend its scroll progress, so
 * the bar's alpha matches it at once.
 */
package com.talbevia.live.activity.ranklist

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.talbevia.live.R
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.SimpleBaseActivity
import kotlinx.android.synthetic.main.activity_rank_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class RankListActivity : SimpleBaseActivity() {
    /**
     * Tab labels, indexed in step with pageList; getCount reads this list's size.
     */
    private val titles = listOf("家族榜", "明星榜", "消费榜", "PK榜")
    private val pageList = ArrayList<Fragment>()

    override fun requestLayoutId(): Int {
        return R.layout.activity_rank_list
    }

    /**
     * With the toolbar off, ivBack supplies the back action.
     */
    override fun isToolBarEnable() = false

    override fun setViewData(savedInstanceState: Bundle?) {
        pageList.add(RankListFragment.newInstance("family"))
        pageList.add(RankListFragment.newInstance("consume"))
        pageList.add(RankListFragment.newInstance("spend"))
        pageList.add(PKRankListFragment.newInstance())
        // An off-screen limit equal to the page count keeps every page alive while swiping, so
        // each page keeps its scroll position when shown again.
        vpRankPages.offscreenPageLimit = pageList.size
        val adapter = CommonPagerAdapter(pageList, supportFM)

        vpRankPages.adapter = adapter

        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        navigator.adapter = MyCommonNavigatorAdapter()
        magicRankTab.setNavigator(navigator)
        ViewPagerHelper.bind(magicRankTab, vpRankPages)

        ivBack.setOnClickListener {
            onBackPressed()
        }

        vpRankPages.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // A new adapter instance makes the navigator rebuild every title, picking the
                // normalColor for the new current page.
                navigator.adapter = MyCommonNavigatorAdapter()
                updateTabBackground(position)
            }

        })
        // Sets up the state for the first page, since onPageSelected does not fire for the page
        // shown at start.
        updateTabBackground(0)

        //监听滑动回调
        for (item in pageList) {
            if (item is RankListFragment) {
                // Every page shares the one bar background, so only the shown page's scroll sets its alpha.
                item.onScrollProgress = { if (vpRankPages.currentItem == pageList.indexOf(item)) vBarBg.alpha = it }
            }
            if (item is PKRankListFragment) {
                item.scrollAlphaCallback = { if (vpRankPages.currentItem == pageList.indexOf(item)) vBarBg.alpha = it }
            }
        }
    }

    private fun updateTabBackground(i: Int) {
        // The index comes from onPageSelected or the initial 0, so it stays within pageList's four
        // entries.
        val fragment = pageList.get(i)
        if (fragment is PKRankListFragment) {
            // Recomputes progress for the newly shown page. Its callback now passes the
            // current-item check, so vBarBg takes this page's alpha.
            fragment.dispatchScrollAlpha()
        }
        if (fragment is RankListFragment) {
            fragment.updateScrollProgress()
        }

        // Each index has its own bar drawable; an index outside 0..3 leaves the background
        // unchanged.
        when (i) {
            0 -> {
                vBarBg.setBackgroundResource(R.drawable.shape_bar_rank_family)
            }
            1 -> {
                vBarBg.setBackgroundResource(R.drawable.shape_bar_rank_customer)
            }

            2 -> {
                vBarBg.setBackgroundResource(R.drawable.shape_bar_rank_star)
            }

            3 -> {
                vBarBg.setBackgroundResource(R.drawable.shape_bar_rank_pk)
            }
        }
    }


    inner class MyCommonNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getCount() = titles.size

        /**
         * Builds one tab title; clicking it moves the pager to that index.
         */
        override fun getTitleView(context: Context, i: Int): IPagerTitleView {
            val colorTitleView = ColorTransitionPagerTitleView(context)
            colorTitleView.text = titles[i]
            colorTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            colorTitleView.selectedColor = Color.WHITE
            colorTitleView.setOnClickListener {
                vpRankPages.currentItem = i

            }
            // Every case 0..3 in the when below replaces this default, so it applies only to other
            // current-item values. The color depends on the page currently shown, not on i.
            colorTitleView.normalColor = Color.parseColor("#FFC4EE")
            when(vpRankPages.currentItem){
                0->{
                    colorTitleView.normalColor = Color.parseColor("#FFDBB9")
                }

                1->{
                    colorTitleView.normalColor = Color.parseColor("#FFC8C5")
                }

                2-> {
                    colorTitleView.normalColor = Color.parseColor("#FFC4EE")
                }
                3->{
                    colorTitleView.normalColor = Color.parseColor("#99FFFFFF")
                }
            }
            return colorTitleView
        }

        /**
         * Returning null means no indicator is drawn under the tabs.
         */
        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }
    }
}
