package com.quararen.beautyui.page.adj.adapt

import android.content.Context
import android.widget.ImageView
import sensetime.senseme.com.effects.view.BeautyItem

/**
 * 美颜项列表：名称为「名称 数值」，选中时显示选中图标
 */
class BeautyItemAdapter(context: Context?, list: List<BeautyItem>) :
    SelectableAdapter<BeautyItem>(list, context) {

    override fun nameOf(item: BeautyItem): String = "${item.getName()} ${item.beautyProgress}"

    override fun bindIcon(icon: ImageView, item: BeautyItem, selected: Boolean) =
        showBitmap(icon, if (selected) item.getSelectedIcon() else item.getUnselectedIcon())
}
