/*
 * Builds a bottom-aligned task-center dialog that shows the user's level header, a progress bar
 * and one or two pages of task lists. The view model's taskLiveData drives the content: each
 * non-null DailyTask fills the header. Unless the result is a head-only refresh, it also appends
 * pages to fragments, sets the ViewPager adapter and binds a MagicIndicator whose tab count
 * follows fragments.size. The progress bar is sized in two steps: first its width after layout,
 * then a negative left margin from the points ratio. Callers create the dialog through newInstance
 * so the wap URL reaches the pages, and they may set onDismissCallback and hrefCallback.
 */
package com.galmeto.live.room.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.media.audiofx.BassBoost
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.example.basebean.bean.DailyTask
import com.quararen.ut.ViewUtil
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.live.R
import com.galmeto.live.room.fragment.DaliyTaskFragment
import com.galmeto.live.room.viewModel.DailyTasksNewViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 任务中心弹框
 */
class DailyTaskNewDialog : BaseDialogFragment() {

    /**
     * Not cancelable, so back presses and outside taps do not close it; the close icon and the
     * banner click call dismiss instead.
     */
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Bottom)
    }

    /**
     * Invoked from onDismiss before the base class handles the dismissal.
     */
    var onDismissCallback: (() -> Unit)? = null
    /**
     * Receives the banner href from the shared environment config when the banner is clicked, just
     * before the dialog dismisses.
     */
    var hrefCallback: ((href: String) -> Unit)? = null

    /**
     * Scoped to this dialog; its taskLiveData is observed in createViewModelAndObserveLiveData and
     * reloaded by refresh.
     */
    private val dailyTaskViewModel: DailyTasksNewViewModel by lazy {
        ViewModelProviders.of(this).get(DailyTasksNewViewModel::class.java)
    }

    /**
     * Indexed by tab position, with 0 for the first page and 1 for the optional second. Each icon
     * array needs at least as many entries as fragments.
     */
    private val selectedIcons = intArrayOf(
        R.drawable.live_task_pop_nav_btn_daily_select,
        R.drawable.live_task_pop_nav_btn_new_select
    )

    private val normalIcons = intArrayOf(
        R.drawable.live_task_pop_nav_btn_daily_normal,
        R.drawable.live_task_pop_nav_btn_new_normal
    )

    /**
     * Pages for the ViewPager and also the source of the navigator's tab count, so tabs and pages
     * stay in step. Filled in onTaskLoaded.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Produces one icon tab per page. The line indicator is drawn transparent, so selection is
     * shown only by swapping the icon and showing the slide image.
     */
    private val commonNavigatorAdapter = object : CommonNavigatorAdapter() {


        override fun getCount(): Int {
            return fragments.size
        }

        // Each tab starts in the unselected look; the pager-title listener switches it when the
        // bound pager reports page changes.
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = CommonPagerTitleView(context)
            titleView.setContentView(R.layout.item_navigator_layout)
            val ivNaviIcon = titleView.findViewById<ImageView>(R.id.iv_navi_icon)
            val ivNaviSlide = titleView.findViewById<ImageView>(R.id.iv_navi_slide)
            ivNaviIcon.setImageResource(normalIcons[index])
            ivNaviSlide.setVisibility(View.INVISIBLE)
            // Tapping a tab only moves the pager; the pager then drives onSelected and
            // onDeselected through the bound indicator.
            titleView.setOnClickListener {
                selectTab(index, it)
            }
            // 切换选中状态
            titleView.setOnPagerTitleChangeListener(object : BassBoost.OnParameterChangeListener,
                CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onParameterChange(
                    effect: BassBoost,
                    status: Int,
                    param: Int,
                    value: Short
                ) {

                }

                // 被选中
                override fun onSelected(index: Int, totalCount: Int) {
                    ivNaviIcon.setImageResource(selectedIcons[index])
                    ivNaviSlide.setVisibility(View.VISIBLE)
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    ivNaviIcon.setImageResource(normalIcons[index])
                    ivNaviSlide.setVisibility(View.INVISIBLE)
                }

                override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                }

                override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                }

            })
            return titleView
        }

        private fun selectTab(index: Int, view: View) {
            // Looks up the pager in the dialog's view on every tap, so the view must still exist
            // when a tab is clicked.
            requireView().findViewById<ViewPager>(R.id.vpTaskCenter).currentItem = index
        }


        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.setColors(Color.TRANSPARENT)
            return indicator
        }

    }

    /**
     * Loaded from assets on first access, which happens when the first task result arrives; it
     * needs the dialog attached to a context.
     */
    val typeface by lazy {
        Typeface.createFromAsset(context?.assets, "DIN-BlackItalic.otf")
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_live_task_center
    }

    /**
     * Reads the URL stored by newInstance, wires the close icon and sizes the progress bar. The
     * banner is shown and made clickable only when the golden-autumn config is present with flag
     * 1.
     */
    override fun init() {
        arguments?.let {
            wapUrl = it.getString("wapurl").toString()
        }

        requireView().findViewById<ImageView>(R.id.iv_task_close).setOnClickListener {
            onCloseClick(it)
        }
        // Posted to the view's message queue so the container width is read after layout rather
        // than during init.
        requireView().findViewById<LinearLayout>(R.id.rl_task_progress).post {
            updateProgressWidth()
        }
        if (EnvironmentConfig.sGoldenAutumnBean != null && EnvironmentConfig.sGoldenAutumnBean.flag == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_tasktop_root).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cl_tasktop_root).setOnClickListener {
                onHrefClick(it)
            }
        }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * Makes the progress image 6dp narrower than its container; onTaskLoaded later shifts it left
     * with a negative margin to show partial progress.
     */
    private fun updateProgressWidth() {
        var iv_task_progress =
            requireView().findViewById<ImageView>(R.id.iv_task_progress).layoutParams as LinearLayout.LayoutParams
        iv_task_progress.width = requireView().findViewById<LinearLayout>(R.id.rl_task_progress).width - ViewUtil.dp2px(6f)
        requireView().findViewById<ImageView>(R.id.iv_task_progress).layoutParams = iv_task_progress
    }

    /**
     * Reads the href from the shared config at click time, then closes the dialog whether or not a
     * callback is set.
     */
    private fun onHrefClick(v: View) {
        hrefCallback?.let {
            it(EnvironmentConfig.sGoldenAutumnBean.href)
        }
        dismiss()
    }

    private var wapUrl: String = ""

    /**
     * Each emission of taskLiveData goes to onTaskLoaded while this dialog's lifecycle is active.
     */
    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()

        dailyTaskViewModel.taskLiveData.observe(this) {
            onTaskLoaded(it)
        }
    }

    /**
     * These flags, and buyCardsFlag and maxLevelFlag below, all compare response fields against 1.
     */
    private val unGetAwardFlag = 1
    val buyCardsFlag = 1
    val maxLevelFlag = 1

    /**
     * Null results are ignored. The header is refreshed on every non-null result, but pages and
     * tabs are built only when isOnlyRefreshHead is false.
     */
    private fun onTaskLoaded(it: DailyTask?) {

        if (it != null) {
            var height =
                requireView().findViewById<TextView>(R.id.tv_tasktop_level).getLineHeight()
                    .toFloat()
            // Same width that updateProgressWidth gives the progress image: container width minus
            // 6dp.
            var newDailyTotalDrawings =
                requireView().findViewById<LinearLayout>(R.id.rl_task_progress).width - ViewUtil.dp2px(
                    6f
                )
            // Vertical gradient spanning one line height, from white at the top to a warm tint,
            // painted into the level number's text.
            var mLinearGradient = LinearGradient(
                0F, 0F, 0F, height,
                Color.parseColor("#FFFFFF"), Color.parseColor("#FFDCB4"),
                Shader.TileMode.REPEAT
            )

            requireView().findViewById<TextView>(R.id.tv_tasktop_level).getPaint()
                .setShader(mLinearGradient)
            requireView().findViewById<TextView>(R.id.tv_tasktop_level).typeface = typeface
            requireView().findViewById<TextView>(R.id.tv_tasktop_level).text =
                it.userInfo.level.toString()
            requireView().findViewById<TextView>(R.id.tv_tasktop_levelpoint).text =
                "(" + it.userInfo.point.toString() + "/" + it.userInfo.nextLevelPoint.toString() + ")"
            // A value of 1 shows the purchased label; anything else shows the purchase prompt with
            // the level it would grant.
            if (it.userInfo.is_buyCards == buyCardsFlag) {
                requireView().findViewById<TextView>(R.id.tv_tasktop_will_uplevel).text =
                    "已购买豪华奖励"
            } else {
                requireView().findViewById<TextView>(R.id.tv_tasktop_will_uplevel).text =
                    "购买豪华奖励立即升为" + it.userInfo.will_up_level + "级"
            }

            if (it.userInfo.is_max == maxLevelFlag) {
                requireView().findViewById<TextView>(R.id.tv_tasktop_pointdesc).text =
                    "已达到最大等级"
            } else {
                // Remaining points, e.g. point 30 with nextLevelPoint 100 shows 70.
                requireView().findViewById<TextView>(R.id.tv_tasktop_pointdesc).text =
                    "星卡 距离下一级还差：" + (it.userInfo.nextLevelPoint - it.userInfo.point).toString() + "积分"
            }
            var iv_task_progress =
                requireView().findViewById<ImageView>(R.id.iv_task_progress).layoutParams as LinearLayout.LayoutParams
            var current = 0f
            var rate = 0f
            // Fraction of the level reached, capped at 1 when points exceed the next-level
            // threshold.
            if (it.userInfo.point.toFloat() > it.userInfo.nextLevelPoint) {
                current = 1f
            } else {
                current = it.userInfo.point.toFloat() / it.userInfo.nextLevelPoint
            }
            var one = 1
            rate = one - current
            // Shifts the image left by the unfilled part. For example, a width of 300px with 30 of
            // 100 points gives current 0.3, rate 0.7 and leftMargin -210, leaving 90px visible. At
            // full progress the margin is 0.
            iv_task_progress.leftMargin = -(newDailyTotalDrawings * rate).toInt()
            requireView().findViewById<ImageView>(R.id.iv_task_progress).layoutParams =
                iv_task_progress

            // The receive button is enabled and highlighted when hasUnGetAward is 1; otherwise it
            // is disabled and greyed.
            if (it.hasUnGetAward == unGetAwardFlag) {
                requireView().findViewById<TextView>(R.id.tv_tasktop_receive).setEnabled(true)
                requireView().findViewById<TextView>(R.id.tv_tasktop_receive)
                    .setTextColor(Color.parseColor("#F74721"))
            } else {
                requireView().findViewById<TextView>(R.id.tv_tasktop_receive).setEnabled(false)
                requireView().findViewById<TextView>(R.id.tv_tasktop_receive)
                    .setTextColor(Color.parseColor("#B7ABAB"))
            }

            // A head-only refresh stops here, so the existing pages and tabs are left as they are.
            if (it.isOnlyRefreshHead) {
                return
            }
            // The first page is created with type 1. A type-0 page follows only when there are
            // one-time tasks, giving either one or two tabs.
            var allfragment = DaliyTaskFragment.newInstance(1, wapUrl, it)
            //有一次性任务时才添加第二页
            if (it.onceTask != null && !it.onceTask.isEmpty()) {
                var daliyfragment = DaliyTaskFragment.newInstance(0, wapUrl, it)
                fragments.add(allfragment)
                fragments.add(daliyfragment)
            } else {
                fragments.add(allfragment)
            }
            // Sets a fresh adapter over fragments on each full load; childFragmentManager keeps
            // the pages owned by this dialog.
            requireView().findViewById<ViewPager>(R.id.vpTaskCenter).adapter =
                CommonPagerAdapter(fragments, childFragmentManager)

            // The navigator reads commonNavigatorAdapter, whose count is fragments.size, so it is
            // created only after fragments has been filled.
            val mCommonNavigator = CommonNavigator(context)
            mCommonNavigator.setScrollPivotX(0.7f)
            mCommonNavigator.setAdapter(commonNavigatorAdapter)
            requireView().findViewById<MagicIndicator>(R.id.taskCenterTabs).setNavigator(mCommonNavigator)
            // Forwards pager scrolling and selection to the indicator, which in turn triggers the
            // title views' onSelected and onDeselected.
            ViewPagerHelper.bind(requireView().findViewById(R.id.taskCenterTabs), requireView().findViewById(R.id.vpTaskCenter))
        }
    }

    fun refresh() {
        // Asks the view model to reload; the result comes back through taskLiveData into
        // onTaskLoaded.
        dailyTaskViewModel.loadTask(true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback runs first, before the base class handles the dismissal.
        onDismissCallback?.invoke()

        super.onDismiss(dialog)
    }

    companion object {

        /**
         * Stores the URL under the wapurl key, which init reads back and passes to each page.
         */
        fun newInstance(wapurl: String): DailyTaskNewDialog {
            val fragment = DailyTaskNewDialog()
            val bundle = Bundle()
            bundle.putString("wapurl", wapurl)
            fragment.arguments = bundle
            return fragment
        }
    }
}
