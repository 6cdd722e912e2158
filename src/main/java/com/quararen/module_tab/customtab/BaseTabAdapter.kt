/*
 * Base for custom tab strips over a ViewPager: subclasses build one view per item and react to
 * selection, while bindViewPager relays the pager's page events to optional listeners and
 * overridable hooks. Views made by addTab accumulate in tabViews.
 */
package com.quararen.module_tab.customtab

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager

abstract class BaseTabAdapter(
    private val items: List<Any>,
    private val viewPager: ViewPager
) {
    /**
     * Tab count follows the item list; with an empty list BottomTabLayoutView adds no tabs.
     */
    open val size: Int
        get() = items.size

    var tabViews = ArrayList<View>()

    open val tabViewList: List<View>
        get() = tabViews

    /**
     * Each call appends to tabViews, so calling it twice for an index records two views.
     */
    fun addTab(context: Context, index: Int): View {
        val itemView = createTabView(context, index)
        tabViews.add(itemView)
        return itemView
    }

    abstract fun createTabView(context: Context, index: Int): View

    /**
     * Only moves the pager; tab highlighting comes from the page-change listener registered in
     * bindViewPager, if that pager was bound.
     */
    open fun selectTab(position: Int) {
        viewPager.currentItem = position
    }

    var onPageScrolledListener: ((position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit)? =
        null
    var onPageSelectedListener: ((position: Int) -> Unit)? = null
    var currentPosition: Int = 0

    abstract fun onTabSelected(position: Int)

    open fun onPageScrolled2(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    open fun onPageScrollStateChanged2(state: Int) {
    }

    // Runs the configuration block on this adapter, then forwards the pager's page events to it.
    fun bindViewPager(
        viewPager: ViewPager, adapter: BaseTabAdapter.() -> Unit
    ) {
        // The block runs before the listener is attached, so listeners it assigns are ready for
        // the first event.
        adapter()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                onPageScrollStateChanged2(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // The external listener runs before the subclass hook.
                onPageScrolledListener?.invoke(position, positionOffset, positionOffsetPixels)
                onPageScrolled2(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                onPageSelectedListener?.invoke(position)
                onTabSelected(position)
            }
        })
    }
}
