/*
 * Shows one user's fan ranking for three periods, today, this week and this month, as three detail
 * fragments in a ViewPager under a tab strip built from the same titles list. initView must run
 * before setViewData, because titles is lateinit and both the tab adapter and the pager adapter
 * read it. Each fragment reports its period total through updateTotal, which caches it and writes
 * the header only when that period's page is showing. Changing the page rewrites the header from
 * the cache. The hide-rank toggle calls LiveReposity and refreshes the visible fragment on
 * success.
 */
package com.galmeto.moudule.user.fansrank

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.renovace2.RenovaceException
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.widget.HideRankView
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_my_fans_rank.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator

/**
 *粉丝排行榜（今日/本周/本月）
 *
 */
class MyFansRankActivity : SimpleBaseActivity(), HideRankView.HideRankChange {
    /**
     * Defaults to the logged-in user's id; the ARouter injection in initView replaces it with the
     * "uid" extra when the intent carries one.
     */
    @Autowired(name = "uid")
    @JvmField
    var uid: String? = UserInfoManager.getUserId().toString()

    /**
     * Passed unchanged to all three fragments; stays "1" when there is no "room_type" extra.
     */
    @Autowired(name = "room_type")
    @JvmField
    var roomType: String? = "1"

    /**
     * Index order is fixed: 0 daily, 1 week, 2 month, matching titles and the positions used in
     * onPageSelected, updateTotal and hideRankChange.
     */
    val fragments = ArrayList<FansRankDetailFragment>()

    /**
     * Reads titles only when called, so the navigator must not query it before initView assigns
     * titles.
     */
    private val commonNavigatorAdapter = object : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return titles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = ScaleTransitionPagerTitleView(context).apply {
                // Each tab gets a third of the screen width, so the three tabs fill the strip.
                setWidth(ScreenUtil.getScreenWidth() / 3)
                text = titles[index]
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                // A tap moves the pager; ViewPagerHelper.bind in initView makes the tabs follow
                // swipes in the other direction.
                setOnClickListener {
                    vpFansRank.currentItem = index
                }
                val padding = ViewUtil.dp2px(4f)
                setPadding(padding, 0, padding, 0)

            }
            titleView.normalColor = Color.parseColor("#FFD2D2")
            titleView.selectedColor = Color.parseColor("#FFFFFF")
            return titleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            val indicator = TriangularPagerIndicator(context)
            indicator.setLineColor(Color.parseColor("#ffffff"))
            return indicator
        }
    }

    //主播今日珍珠数
    private var dailyTotal = ""
    //主播本周珍珠数
    private var weekTotal = ""
    //主播本月珍珠数
    private var monthTotal = ""

    private lateinit var titles: List<String>

    override fun initView(contentView: View) {
        super.initView(contentView)
        // Injection must come before the empty check, so an empty "uid" extra such as "" falls
        // back to the logged-in user's id.
        ARouter.getInstance().inject(this)
        ImmersionBar.with(this).fullScreen(true).fitsSystemWindows(false).statusBarDarkFont(false).init()
        if (TextUtils.isEmpty(uid)) {
            uid = UserInfoManager.getUserId().toString()
        }

        ivBack.setOnClickListener {
            onBackPressed()
        }
        titles = listOf(getString(R.string.str_rank_today), getString(R.string.str_rank_week), getString(R.string.str_rank_monthlyList))

        val commonNavigator = CommonNavigator(this).apply {
            scrollPivotX = 0.7f
            adapter = commonNavigatorAdapter
        }

        miHomeTabs.navigator = commonNavigator
        // Wires page scroll and selection events into the tab strip so the indicator tracks the
        // pager.
        ViewPagerHelper.bind(miHomeTabs, vpFansRank)


    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The non-null assertion relies on the fallback in initView; "daily", "week" and "month"
        // are the same keys updateTotal matches.
        val dailyRankFragment = FansRankDetailFragment.newInstance(uid!!, "daily", roomType)
        val weekRankFragment = FansRankDetailFragment.newInstance(uid!!, "week", roomType)
        val monthRankFragment = FansRankDetailFragment.newInstance(uid!!, "month", roomType)
        fragments.add(dailyRankFragment)
        fragments.add(weekRankFragment)
        fragments.add(monthRankFragment)
        val fansPagerAdapter = CommonPagerAdapter(fragments, supportFM, titles)
        // A limit of 3 keeps every page alive, so each fragment can load and report its total
        // without being selected first.
        vpFansRank.offscreenPageLimit = fragments.size
        vpFansRank.adapter = fansPagerAdapter
        vpFansRank.currentItem = 0
        hideRankView.setHideRankChange(this)
        vpFansRank.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Shows the cached total for the new page; before that fragment has reported, the
            // cache is "", so only the label appears.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        findViewById<TextView?>(R.id.tvTotalZhenzhuNum)?.text = getString(R.string.total_shell) + dailyTotal
                    }
                    1 -> {
                        findViewById<TextView?>(R.id.tvTotalZhenzhuNum)?.text = getString(R.string.total_shell) + weekTotal
                    }
                    2 -> {
                        findViewById<TextView?>(R.id.tvTotalZhenzhuNum)?.text = getString(R.string.total_shell) + monthTotal
                    }
                }
            }
        })
    }

    override fun hideRankChange(isHideRank: Boolean): Boolean {
        // A null or empty level, or one starting with "0" such as "0", shows a toast and returns
        // false without sending any request.
        val vipLevel = UserInfoManager.getUserInfo()?.vip?.level
        if (TextUtils.isEmpty(vipLevel) || vipLevel!!.startsWith("0")) {
            ToastUtil.show(this, "成为贵族可隐藏排名")
            return false
        }


        if (isHideRank) {
            ReposityManager.getInstance().getReposity(LiveReposity::class.java).setHideRank(UserInfoManager.getUserId(), "fansRank", uid.toString()).subscribe({
                // Only the fragment on screen is refreshed; the other two periods keep the data
                // they already loaded.
                fragments[vpFansRank.currentItem].refreshData()
            }, {
                // Only RenovaceException messages reach the user; any other error is dropped with
                // no feedback.
                if (it is RenovaceException) {
                    ToastUtil.show(AppCache.getContext(), it.message)
                }
            })
        } else {
            ReposityManager.getInstance().getReposity(LiveReposity::class.java).cancelHideRank(UserInfoManager.getUserId(), "fansRank", uid.toString()).subscribe({
                fragments[vpFansRank.currentItem].refreshData()
            }, {
                if (it is RenovaceException) {
                    ToastUtil.show(AppCache.getContext(), it.message)
                }
            })
        }

        // Returns true as soon as the request starts, before the server has answered.
        return true
    }

    override fun requestLayoutId(): Int = R.layout.activity_my_fans_rank

    override fun isToolBarEnable(): Boolean = false

    /**
     * Caches a fragment's total under its period key; an unknown type is ignored. Example:
     * ("week", "120") while page 0 is showing stores weekTotal and leaves the header alone until
     * page 1 is selected.
     */
    fun updateTotal(type: String, totalValue: String) {
        when (type) {
            "daily" -> {
                dailyTotal = totalValue
                if (vpFansRank.currentItem == 0) {
                    findViewById<TextView?>(R.id.tvTotalZhenzhuNum)?.text = getString(R.string.total_shell) + totalValue
                }
            }
            "week" -> {
                weekTotal = totalValue
                if (vpFansRank.currentItem == 1) {
                    findViewById<TextView?>(R.id.tvTotalZhenzhuNum)?.text = getString(R.string.total_shell) + totalValue
                }
            }
            "month" -> {
                monthTotal = totalValue
                if (vpFansRank.currentItem == 2) {
                    findViewById<TextView?>(R.id.tvTotalZhenzhuNum)?.text = getString(R.string.total_shell) + totalValue
                }
            }
        }

    }
}
