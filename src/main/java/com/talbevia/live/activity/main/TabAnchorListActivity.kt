/*
 * Shows one anchor list chosen by the title that ARouter injects. Injection runs first, then the
 * title sets the screen heading and selects the fragment. 颜值才艺 maps to LTfRoomFragment, 日榜 maps to
 * DailyListFragment, and any other title leaves flTabRoot empty.
 */
package com.talbevia.live.activity.main

import android.os.Bundle
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.DailyListFragment
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.activity.main.homepage.pages.LTfRoomFragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.SimpleBaseActivity

class TabAnchorListActivity : SimpleBaseActivity() {

    @Autowired
    @JvmField
    var title :String = ""
    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before the title is read, or the heading and the choice below would use "".
        ARouter.getInstance().inject(this)
        setTitle(title)
        val ft = supportFM.beginTransaction()
        var baseFragment: BaseHomeSubPage<HomeSubPageViewModel>? = when (title) {
            "颜值才艺" -> {
                LTfRoomFragment() as BaseHomeSubPage<HomeSubPageViewModel>
            }
            "日榜" -> {
                DailyListFragment() as BaseHomeSubPage<HomeSubPageViewModel>
            }
            else -> {
                null
            }
        }
        // On recreation the FragmentManager restores the earlier fragment, so adding again only
        // when savedInstanceState is null keeps a second copy out.
        if (savedInstanceState == null && ft != null && baseFragment != null){
            ft.add(R.id.flTabRoot, baseFragment).show(baseFragment)
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            ft.commitAllowingStateLoss()
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_tab_anchorlist
    }
}
