/*
 * Hosts NearbyFragment, which is placed in activity_nearby. The screen is titled 附近的人, supports
 * dark mode, and observes no LiveData.
 */
package com.talbevia.live.activity.main

import android.os.Bundle
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.NearbyFragment
import com.galmeto.base.BaseActivity

class NearbyActivity : BaseActivity<MainViewModel>() {
    override fun observeLiveData() {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("附近的人")
        // The cast throws if the layout has no NearbyFragment under nearbyFragment.
        supportFragmentManager.findFragmentById(R.id.nearbyFragment) as NearbyFragment
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_nearby
    }

    override fun isSupportDark(): Boolean = true

}
