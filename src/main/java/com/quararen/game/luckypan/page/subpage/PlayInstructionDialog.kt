/*
 * Shows a bottom-anchored, cancelable dialog with two swipeable instruction pages and a tab strip
 * above them. init() fills the fragment list and hands it to the pager through CommonPagerAdapter.
 * It then builds a CommonNavigator whose adapter supplies one scaling title per tabTitles entry
 * plus a line indicator, and binds that indicator to the pager so swipes and tab taps stay in
 * step. Titles and pages are matched only by position, so tabTitles and fragments must keep the
 * same count and order.
 */
package com.quararen.game.luckypan.page.subpage

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.fragment.app.Fragment
import com.quararen.game.R
import com.quararen.ut.ViewUtil
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.game_dialog_introduce.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class PlayInstructionDialog : BaseDialogFragment() {
    /**
     * Gravity and cancelability are set in the constructor, so they are in place before the dialog
     * is shown.
     */
    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.game_dialog_introduce
    }

    private val tabTitles = arrayOf("转盘", "强化炉")

    private val fragments = ArrayList<Fragment>()

    override fun init() {
        fragments.add(FragmentLuckyIntrodu())
        fragments.add(FragmentFortifiedIntroduce())

        // A limit equal to the page count (2) keeps both pages alive while the other is showing,
        // so switching tabs does not recreate either fragment.
        vpIntroduce.offscreenPageLimit = fragments.size
        vpIntroduce.adapter = CommonPagerAdapter(fragments, childFragmentManager)

        var mNavigatorAdapter = object : CommonNavigatorAdapter() {
            // The tab count comes from tabTitles while the pager count comes from fragments, so
            // the two arrays must stay the same length.
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                scaleTransitionPagerTitleView.text = tabTitles[index]
                scaleTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                val padding = ViewUtil.dp2px(15f)
                scaleTransitionPagerTitleView.setPadding(padding, 0, padding, 0)
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#9B9B9B"))
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#5B5B5B"))
                // Tapping a title moves the pager to the page at the same index, and the pager
                // then reports the change back to the indicator.
                scaleTransitionPagerTitleView.setOnClickListener {
                    vpIntroduce.currentItem = index
                }
                return scaleTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(2)
                indicator.setColors(Color.parseColor("#5B5B5B"))
                indicator.setRoundRadius(3f)
                indicator.setYOffset(11f)
                indicator.setLineWidth(40f)
                return indicator
            }
        }

        var commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.9f
        commonNavigator.adapter = mNavigatorAdapter

        tabIndicator.navigator = commonNavigator

        // Forwards the pager's scroll and selection events to tabIndicator, so the line and title
        // colors follow swipes as well as taps.
        ViewPagerHelper.bind(tabIndicator, vpIntroduce)
    }
}
