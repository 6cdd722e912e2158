/*
 * Feeds ViewPager2 pages from the fragment list passed at construction. The page count is the list
 * size, and each position returns the fragment at that index.
 */
package com.galmeto.live.room.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class TaskCenterPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle, fragments: List<Fragment>)
    : FragmentStateAdapter(fragmentManager, lifecycle) {
    private var fragments : List<Fragment>?=null
    init {
        this.fragments = fragments
    }

    override fun getItemCount(): Int {
        return if(fragments==null) 0 else fragments!!.size
    }

    override fun createFragment(position: Int): Fragment {
        // The blank Fragment fallback applies only if the list is null. A position past the end of
        // the list throws from get.
        return fragments?.get(position) ?: Fragment()
    }

}
