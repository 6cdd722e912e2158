package com.quararen.beautyui.page.adj.adapt

import android.content.Context
import android.widget.ImageView
import sensetime.senseme.com.effects.view.MakeupItem

/**
 * 某一类美妆的素材列表
 */
class MakeupAdapter(list: List<MakeupItem>?, context: Context?) :
    SelectableAdapter<MakeupItem>(list, context) {

    override fun nameOf(item: MakeupItem): String = item.name

    override fun bindIcon(icon: ImageView, item: MakeupItem, selected: Boolean) = showBitmap(icon, item.icon)
}
