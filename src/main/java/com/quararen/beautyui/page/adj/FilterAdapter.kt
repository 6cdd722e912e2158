package com.quararen.beautyui.page.adj

import android.content.Context
import android.widget.ImageView
import com.quararen.beautyui.page.adj.adapt.SelectableAdapter
import sensetime.senseme.com.effects.view.FilterItem

/**
 * 滤镜列表
 */
class FilterAdapter(list: List<FilterItem>, context: Context?) : SelectableAdapter<FilterItem>(list, context) {

    override fun nameOf(item: FilterItem): String = item.name

    override fun bindIcon(icon: ImageView, item: FilterItem, selected: Boolean) = showBitmap(icon, item.icon)
}
