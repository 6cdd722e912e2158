package com.quararen.beautyui.page.adj.adapt

import android.content.Context
import android.view.View
import android.widget.ImageView
import sensetime.senseme.com.effects.view.BeautyOptionsItem

/**
 * 美颜面板顶部的分类标签，默认选中第一个
 */
class BeautyOptionsAdapter(list: List<BeautyOptionsItem>, context: Context?) :
    SelectableAdapter<BeautyOptionsItem>(list, context) {

    init {
        setSelectedPosition(0)
    }

    fun setSelectedIndex(index: Int) = setSelectedPosition(index)

    fun setOnOptionClickListener(listener: View.OnClickListener) = setClickListener(listener)

    override fun nameOf(item: BeautyOptionsItem): String = item.name

    override fun bindIcon(icon: ImageView, item: BeautyOptionsItem, selected: Boolean) {
        icon.visibility = View.GONE
    }
}
