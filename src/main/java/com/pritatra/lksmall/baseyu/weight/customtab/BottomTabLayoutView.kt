/*
 * Horizontal bar that fills itself with the adapter's tab views and ties them to a ViewPager;
 * setup must be called before anything reads the lateinit viewPager or mAdapter.
 */
package com.pritatra.lksmall.baseyu.weight.customtab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

class BottomTabLayoutView(
    context: Context,
    attributeSet: AttributeSet
) : LinearLayout(context,attributeSet){

    lateinit var viewPager: ViewPager
    lateinit var mAdapter: BaseTabAdapter
    private var initialPosition: Int = 0

    private var contextOf: Context? = context
    fun setup(
        adapter: BaseTabAdapter,
        viewPager: ViewPager,
        initialPosition: Int
    ) {
        removeAllViews()
        orientation = HORIZONTAL

        this.mAdapter = adapter
        this.viewPager = viewPager
        this.initialPosition = initialPosition

        initViewPager(viewPager)

        // Tabs are added once the layout has a measured width, each taking an equal share
        post {
            for (i in 0 until mAdapter.count) {
                val view: View = mAdapter.addTab(contextOf!!, i)
                // With a width of 1080px and 4 tabs, each view gets 270px of width and the bar's
                // full height.
                addView(view, MeasureSpec.getSize(width) / mAdapter.count, MeasureSpec.getSize(height))
            }

            viewPager.currentItem = initialPosition
            // Called directly because setting currentItem to the page already shown dispatches no
            // onPageSelected, which would leave onTabSelected uncalled for the initial tab.
            mAdapter.onTabSelected(initialPosition)
        }
    }

    private fun initViewPager(pager: ViewPager) {
        this.mAdapter.bindViewPager(pager) {}
    }
}
