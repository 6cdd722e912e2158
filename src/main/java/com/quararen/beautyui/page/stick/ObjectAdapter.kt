package com.quararen.beautyui.page.stick

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.quararen.beautyui.page.adj.adapt.SelectableAdapter
import sensetime.senseme.com.effects.view.ObjectItem

/**
 * 物体追踪目标列表
 */
class ObjectAdapter(list: List<ObjectItem>, context: Context?) : SelectableAdapter<ObjectItem>(list, context) {

    fun setItemClickListener(listener: View.OnClickListener) = setClickListener(listener)

    override fun nameOf(item: ObjectItem): String = item.name

    override fun bindIcon(icon: ImageView, item: ObjectItem, selected: Boolean) {
        icon.setImageResource(item.drawableId)
        icon.alpha = if (selected) 1f else 0.6f
    }
}
