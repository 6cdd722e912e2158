/*
 * Base for tab strips kept in step with a ViewPager. Subclasses build one view per item through
 * createTabView, and bindViewPager forwards page events first to the optional lambda listeners,
 * then to the overridable tab hooks. The item list only supplies count.
 */
package com.pritatra.lksmall.baseyu.weight.customtab

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager

abstract class BaseTabAdapter(
    private val items: List<Any>,
    private val viewPager: ViewPager
) {
    var tabViews = arrayListOf<View>()

    var currentIndex: Int = 0
    var pageScrollListener: ((Int, Float, Int) -> Unit)? = null
    var pageSelectedListener: ((Int) -> Unit)? = null


    open val count: Int get() = items.size


    /**
     * Appends without checking the position, so calling it again for the same position adds a
     * second view to tabViews.
     */
    fun addTab(context: Context, position: Int): View {
        val tabView = createTabView(context, position)
        tabViews.add(tabView)
        return tabView
    }

    open fun getViewList(): MutableList<View> {
        return tabViews
    }

    open fun selectTab(position: Int) {
        viewPager.currentItem = position
    }

    fun bindViewPager(
        viewPager: ViewPager,
        adapter: BaseTabAdapter.() -> Unit
    ) {


        // The configuration block runs with this adapter as receiver before the listener is
        // registered. Each call registers another listener, so binding more than once dispatches
        // every event more than once.
        adapter()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                (onTabScrollStateChanged(state))
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                pageScrollListener?.invoke(position, positionOffset, positionOffsetPixels)
                onTabScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                pageSelectedListener?.invoke(position)
                onTabSelected(position)
            }
        })
    }

    abstract fun createTabView(context: Context, position: Int): View

    abstract fun onTabSelected(position: Int)

    open fun onTabScrollStateChanged(state: Int) {}

    open fun onTabScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
}
