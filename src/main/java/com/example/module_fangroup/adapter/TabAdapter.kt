/*
 * Builds plain text tabs 45dp tall and restyles them when one is selected. createTabView adds each
 * TextView to the base class's tabViews and routes its clicks to selectTab. onTabSelected walks
 * tabViews by index, so the list order must match tab positions. It turns the match white, turns
 * the rest color_a6FFFFFF, and reports the match to tabSelectedListener.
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

class TabAdapter(val mList: List<String>, var mPager: ViewPager): BaseTabAdapter(mList,mPager) {
    private var context: Context? = null
    /**
     * Called from onTabSelected with the selected index, and only when the view at that index is a
     * TextView.
     */
    var tabSelectedListener: ((Int) -> Unit)? = null
    override fun createTabView(context: Context, position: Int): View {
        if (this.context == null) this.context = context
        val tabText = TextView(this.context!!)
        // -2 is LayoutParams.WRAP_CONTENT, so each tab is as wide as its title.
        val layoutParams = LinearLayout.LayoutParams(-2, ViewUtil.dp2px(45f))
        tabText.gravity = Gravity.CENTER
        layoutParams.gravity = Gravity.CENTER
        tabText.layoutParams = layoutParams
        tabText.text = mList[position]
        tabText.setTextColor(context.resources.getColor(R.color.color_a6FFFFFF))
        tabText.textSize = 15f
        tabText.setOnClickListener {
            selectTab(position)
        }
        tabViews.add(tabText)
        return tabText
    }

    override fun onTabSelected(p: Int) {
        var position = 0
        tabViews.forEach {
            val positionCallback = position ++
            if (it is TextView){
                if (positionCallback == p){
                    tabSelectedListener?.invoke(positionCallback)
                    it.setTextColor(Color.WHITE)
                } else {
                    if (this.context != null) it.setTextColor(context!!.resources.getColor(R.color.color_a6FFFFFF))
                }
            }
        }
    }

}
