/*
 * Builds the pill-shaped text tabs of a rank tab strip and restyles them when one is selected.
 * createTabView makes one TextView per title, adds it to the base class's tabViews and routes its
 * clicks to selectTab. onTabSelected walks tabViews and matches each view to the selected position
 * by its index in that list, so tabs must be added in position order. The Context from the first
 * createTabView call is cached for later colour lookups.
 */
package com.example.module_fangroup.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.example.module_fangroup.R
import com.quararen.module_tab.customtab.BaseTabAdapter
import com.quararen.ut.ViewUtil

class RankTabAdapter(val mList: List<String>, var mPager: ViewPager):BaseTabAdapter(mList,mPager) {
    private var context: Context? = null
    override fun createTabView(context: Context, position: Int): View {
        if (this.context == null) this.context = context
        val tabText = TextView(this.context!!)
        // Each tab is a fixed 123dp by 26dp, converted to pixels.
        val layoutParams = LinearLayout.LayoutParams(ViewUtil.dp2px(123f), ViewUtil.dp2px(26f))
        tabText.setBackgroundResource(R.drawable.shape_ffffff_ffcfeb_r18)
        // Tab 0 gets a 5dp left margin; every other tab gets a 5dp right margin.
        if (position == 0) {
            layoutParams.leftMargin = ViewUtil.dp2px(5f)
        } else
            layoutParams.rightMargin = ViewUtil.dp2px(5f)
        tabText.gravity = Gravity.CENTER
        layoutParams.gravity = Gravity.CENTER
        tabText.layoutParams = layoutParams
        tabText.text = mList[position]
        tabText.textSize = 14f
        tabText.setOnClickListener {
            selectTab(position)
        }
        tabViews.add(tabText)
        return tabText
    }

    override fun onTabSelected(position: Int) {
        var index = 0
        tabViews.forEach {
            val positionCallback = index++
            if (it is TextView) {
                // The selected tab gets color_F3455B text on the rounded shape, and every other
                // tab gets white text on shape_translate.
                if (positionCallback == position) {
                    if (this.context != null) it.setTextColor(context!!.resources.getColor(R.color.color_F3455B))
                    it.setBackgroundResource(R.drawable.shape_ffffff_ffcfeb_r18)
                } else {
                    if (this.context != null) it.setTextColor(Color.WHITE)
                    it.setBackgroundResource(R.drawable.shape_translate)
                }
            }
        }
    }


}
