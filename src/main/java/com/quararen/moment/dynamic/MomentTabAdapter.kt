/*
 * Builds the topic tab strip over a ViewPager from a list of topics, creating one tab view per
 * topic and restyling them when the selection changes. createTabView inflates each tab, adds its
 * text view to the shared tabViews list and remembers the first Context it receives. onTabSelected
 * later walks that same list, so the order of tabViews has to match the tab positions. Selection
 * and click events are passed to callers through the two optional callbacks.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.example.basebean.bean.TopicBean
import com.quararen.module_tab.customtab.BaseTabAdapter
import com.quararen.moment.R
import com.quararen.ut.ViewUtil

class MomentTabAdapter(
    val mList: List<TopicBean>,
    var mPager: ViewPager
): BaseTabAdapter(mList, mPager) {

    /**
     * Captured on the first createTabView call; until then onTabSelected cannot set the unselected
     * text color.
     */
    private var context:Context? = null

    var onTabSelected:((position:Int)->Unit)? = null

    var onTabClick:((position:Int)->Unit)? = null

    override fun createTabView(context: Context, position: Int): View {
        if (this.context == null){
            this.context = context
        }

        var view: View = LayoutInflater.from(context).inflate(

            R.layout.item_topic_header,
            null, false

        )

        var textContent:TextView? = view.findViewById<TextView>(R.id.tvContent)



        // Overwrites the inherited currentPosition with a pixel value on every tab creation.
        currentPosition = ViewUtil.dp2px(70f)

        val content = mList[position].content
        textContent?.text = content
        textContent?.setBackgroundResource(R.drawable.shape_topic)
        textContent?.setTextColor(Color.WHITE)
        var params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewUtil.dp2px(45f)
        )
        params.gravity = Gravity.CENTER
        view.layoutParams = params
        view.setOnClickListener {
            onTabClick?.invoke(position)
        }
        // Appended in creation order, so the list index is what onTabSelected compares against the
        // position.
        tabViews.add(textContent!!)
        // The tab for the first topic stays in the list and can be selected, but it is never
        // shown.
        if (position == 0){
            view.visibility = View.GONE
        }
        return view
    }

    override fun onTabSelected(position: Int) {
        // Counts every entry in tabViews, including any that are not TextViews, so indices stay
        // aligned with positions.
        var index = 0
        tabViews.forEach {
            if (it is TextView){
                if (index == position){
                    // Fires once per selection, only for the matching entry; nothing fires if the
                    // position is past the end of the list.
                    onTabSelected?.invoke(index)
                    it.setTextColor(Color.WHITE)
                    it.setBackgroundResource(R.drawable.shape_ff879b_ff6cd3_r15)
                    it.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                }else{
                    context?.let { context ->
                        it.setTextColor(context.resources.getColor(R.color.color_FF2B56))
                    }
                    it.setBackgroundResource(R.drawable.shape_topic)
                    it.typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                }
            }
            index++
        }
    }

}
