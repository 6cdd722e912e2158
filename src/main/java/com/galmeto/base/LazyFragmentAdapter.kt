/*
 * Pages a fixed fragment list through a ViewPager, with optional titles, and resumes only the
 * visible page.
 */
package com.galmeto.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class LazyFragmentAdapter(private val fragmentsList: List<Fragment>,
                          mFm: FragmentManager,
                          var titles: List<String>? = null
) : FragmentStatePagerAdapter(mFm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){

    override fun getCount(): Int  = fragmentsList.size

    override fun getItem(position: Int): Fragment {
        return fragmentsList[position]
    }
    override fun getPageTitle(position: Int): CharSequence?{
        // Without titles the default null title is used; with titles, the list must cover every
        // position.
        val titles = titles ?: return super.getPageTitle(position)
        return titles[position]
    }

    /**
     * 每次更新完成ViewPager的内容后，调用该接口
     */
    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes every notifyDataSetChanged remove and rebuild all pages.
        return PagerAdapter.POSITION_NONE
    }

}
