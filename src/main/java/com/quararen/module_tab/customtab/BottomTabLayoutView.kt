/*
 * Horizontal bar that fills itself with the adapter's tab views and ties them to a ViewPager.
 * setup must run before viewPager or mAdapter are read, as both are lateinit.
 */
package com.quararen.module_tab.customtab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

class BottomTabLayoutView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var initialPosition = 0

    lateinit var viewPager: ViewPager

    lateinit var mAdapter: BaseTabAdapter

    private var storedContext: Context? = context

    fun setup(adapter: BaseTabAdapter, viewPager: ViewPager, initialPosition: Int) {
        // Clearing children avoids duplicate tabs on repeat setup, though the adapter's tabViews
        // list keeps growing.
        removeAllViews()
        this.orientation = HORIZONTAL
        this.mAdapter = adapter
        this.viewPager = viewPager
        this.initialPosition = initialPosition
        // Needs mAdapter assigned above.
        initViewPager(viewPager)
        // Tabs are added once the layout has a size, each taking an equal share of the width.
        post {
            for (index in 0 until mAdapter.size) {
                val itemView = mAdapter.addTab(storedContext!!, index)
                // Splits width evenly, e.g. 1080 px over 4 tabs gives 270 px each; integer
                // division drops any remainder.
                val width = View.MeasureSpec.getSize(width) / mAdapter.size
                addView(
                    itemView,
                    width,
                    View.MeasureSpec.getSize(height)
                )
            }
            viewPager.currentItem = initialPosition
            // The highlight is applied directly rather than left to the page-change listener.
            mAdapter.onTabSelected(initialPosition)
        }
    }

    private fun initViewPager(viewPager: ViewPager) {
        mAdapter.bindViewPager(viewPager) {
        }
    }
}
