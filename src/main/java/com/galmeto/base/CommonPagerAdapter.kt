/*
 * Serves a fixed list of fragments to a ViewPager, with optional page titles taken from the
 * matching index.
 */
package com.galmeto.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * Description: 共通adapter
 */
class CommonPagerAdapter(
    private val fragmentsList: List<Fragment>,
    mFm: FragmentManager,
    var titles: List<String>? = null
) : FragmentStatePagerAdapter(mFm) {

    override fun getCount(): Int {
        return fragmentsList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentsList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (titles == null) {
            super.getPageTitle(position)
        } else {
            // titles must have at least as many entries as fragmentsList, or this index fails.
            titles!![position]
        }
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE
    }
}
