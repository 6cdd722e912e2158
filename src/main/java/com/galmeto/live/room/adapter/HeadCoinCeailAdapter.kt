/*
 * Feeds a ViewPager2 with fragments that the caller has already built. Page count and page content
 * come only from fragmentList, and tabs does not affect them.
 */
package com.galmeto.live.room.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class HeadCoinCeailAdapter<T>(
    fa: Fragment,
    private val tabs: ArrayList<T>,
    private val fragmentList: ArrayList<out Fragment>
) : FragmentStateAdapter(fa) {

    override fun getItemCount(): Int = fragmentList.size

    /**
     * Returns the prebuilt instance at that position rather than creating a new fragment.
     */
    override fun createFragment(id: Int): Fragment = fragmentList[id]
}
