/*
 * Shows a tabbed pager of topic feeds. The first tab is a fixed featured entry, and one
 * TopicDetailsFragment is created per topic. Topics are requested once, on the first resume. The
 * pager, tab strip and fragment list are built when the first topic list arrives. Later emissions
 * are ignored because topicList is then no longer empty. currentFragment and currentPosition
 * follow the selected page. On the Baidu channel, tab clicks and the top icon go through
 * GoldAnchorHelper first, and the fragment passes showGoldCharge in as the second callback.
 */
package com.quararen.moment.dynamic.page

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.example.basebean.bean.TopicBean
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicVm
import com.quararen.moment.dynamic.MomentTabAdapter
import com.quararen.moment.dynamic.MomentTabState
import com.quararen.moment.dynamic.TopicDetailsFragment
import com.quararen.moment.dynamic.TopicDetailsVm
import com.galmeto.base.BaseFragment
import com.galmeto.base.LazyFragmentAdapter
import com.galmeto.base.dialog.GoldChargeDialog
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.GoldAnchorHelper
import kotlinx.android.synthetic.main.fragment_momentwithtab.*

class MomentWithTabFragment : BaseFragment<DynamicVm>() {

    var currentFragment: TopicDetailsFragment? = null
    private val goldChargeDialog = GoldChargeDialog()

    // Sets the page shown when the pager is first built, and seeds currentPosition below.
    var tabIndex = 0
    private val topicList: ArrayList<TopicBean> = ArrayList()
    private val fragmentList: ArrayList<TopicDetailsFragment> = ArrayList()
    var pagerAdapter: LazyFragmentAdapter? = null
    // Copied once at construction, so changing tabIndex later does not update this.
    var currentPosition = tabIndex
    // Keeps onResume from requesting topics again after the first resume.
    private var hasLoaded = false
    // Built lazily because it needs momentWithTabViewPager, which is only available once the view
    // exists.
    private val tabAdapter by lazy {
        MomentTabAdapter(topicList, momentWithTabViewPager).apply {
            onTabSelected = { }
            onTabClick = {
                if (ChannelUtil.isBaiduChannel()) {
                    GoldAnchorHelper.checkBaiduShowRechargeDialog({
                        // On the Baidu channel the tab switch happens only if the helper runs this
                        // first callback.
                        selectTab(it)
                    }, this@MomentWithTabFragment::showGoldCharge)
                } else {
                    selectTab(it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            hasLoaded = true
            viewModel.loadTopics()
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_momentwithtab
    }

    override fun initData(argments: Bundle?) {
    }

    override fun initView(rootView: View?) {

        momentWithTabViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps currentFragment pointing at the fragment of the visible page, matched by
                // index to fragmentList.
                currentFragment = fragmentList[position]
                currentPosition = position
            }
        })

        ivTopIcon.setOnClickListener {
            if (ChannelUtil.isBaiduChannel()) {
                //控制充值
                GoldAnchorHelper.checkBaiduShowRechargeDialog({
                    // Jumps to the first tab, the featured entry; firstOrNull leaves
                    // currentFragment null if the list has not been built yet.
                    currentFragment = fragmentList.firstOrNull()
                    momentWithTabViewPager.currentItem = 0
                }, this::showGoldCharge)
            } else {
                currentFragment = fragmentList.firstOrNull()
                momentWithTabViewPager.currentItem = 0
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        currentFragment = null
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun observeLiveData() {
        with(viewModel as DynamicVm) {
            topicListLiveData.observe(this@MomentWithTabFragment, Observer {
                // Builds the tabs only once, because the list is filled below and is never
                // cleared.
                if (topicList.isEmpty()) {
                    //精选
                    val topData = TopicBean().apply {
                        content = "精选"
                        id = TopicBean.topID
                    }
                    topicList.add(topData)
                    topicList.addAll(it)

                    fragmentList.clear()
                    for (i in topicList.indices) {
                        // Each tab index gets a default sort type in the shared cache, but an
                        // existing entry is kept, so a choice made earlier survives a rebuild.
                        if (MomentTabState.cache[i] == null) {
                            MomentTabState.cache.put(i, TopicDetailsVm.sortType)
                        }
                        fragmentList.add(TopicDetailsFragment.newInstance(topicList[i]))
                    }
                    // For example, 3 server topics give 4 tabs, and all of them stay alive while
                    // any one is shown.
                    momentWithTabViewPager.offscreenPageLimit = 4
                    // The featured entry guarantees index 0 exists, but a larger tabIndex must be
                    // below the tab count.
                    currentFragment = fragmentList[tabIndex]

                    pagerAdapter = LazyFragmentAdapter(fragmentList, childFragmentManager)

                    momentWithTabViewPager.adapter = pagerAdapter
                    momentWithTabViewPager.currentItem = tabIndex
                    // The tab strip is attached last, after the adapter and the current item are
                    // set.
                    monWithTabMagicTab.setUpWithViewPager(tabAdapter, momentWithTabViewPager,tabIndex)
                }
            })
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun showGoldCharge() {
        // Checks both isAdded and the fragment tag, so repeated clicks do not show the dialog
        // twice while a show is pending.
        if (!goldChargeDialog.isAdded
            && supportFM.findFragmentByTag("GoldCharge") == null
        ) {
            goldChargeDialog.show(supportFM, "GoldCharge")
        }
    }

}
