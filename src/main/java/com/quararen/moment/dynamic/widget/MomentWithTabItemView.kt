/*
 * Draws one topic tab for a MagicIndicator navigator by inflating item_topic_header and showing
 * the topic's content text. The navigator's selection callbacks restyle that text. onSelected sets
 * white text, the shape_ff879b_ff6cd3_r15 background and a normal typeface. onDeselected sets the
 * color_FF2B56 color, the shape_topic background and a bold typeface. Until the first callback,
 * the text stays white on shape_topic as set in init, and the empty enter and leave callbacks mean
 * styles switch at once rather than fading.
 */
package com.quararen.moment.dynamic.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import com.example.basebean.bean.TopicBean
import com.quararen.moment.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@SuppressLint("ViewConstructor")
class MomentWithTabItemView(context: Context, topicListBean: TopicBean) : LinearLayout(context), IPagerTitleView {
    private val cachedViews: MutableMap<Int, View> = mutableMapOf()

    var topicBean: TopicBean? = topicListBean
    /**
     * Only onDeselected reads it, to resolve the color resource; if it is null, the deselected
     * text color is left unchanged.
     */
    var hostContext: Context? = context

    var contentView: TextView? = null
    var bgView: ImageView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.item_topic_header, this, false)

        contentView = view.findViewById(R.id.tvContent)
        bgView = view.findViewById(R.id.ivBg)

        if (view.parent != null) {
            removeView(rootView)
        }
        // Inflating with this view as parent but attachToRoot false, then adding the view here,
        // lets the layout's root params be built for this LinearLayout.
        addView(view)

        contentView?.apply {
            this.text = topicListBean.content
            this.setBackgroundResource(R.drawable.shape_topic)
            this.setTextColor(Color.WHITE);
        }
    }

    override fun onSelected(index: Int, totalCount: Int) {
        contentView?.apply {
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.shape_ff879b_ff6cd3_r15)
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        hostContext?.let {
            contentView?.setTextColor(it.resources.getColor(R.color.color_FF2B56))
        }
        contentView?.apply {
            this.setBackgroundResource(R.drawable.shape_topic)
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }
    /**
     * Caches each found view by id. A missing id returns null from the whole function without
     * storing anything, so later calls look it up again. Entries stay until clearCachedViews.
     */
    fun findCachedViewById(@IdRes id: Int): View? = cachedViews.getOrPut(id) { findViewById(id) ?: return null }
    fun clearCachedViews() = cachedViews.clear()
}
