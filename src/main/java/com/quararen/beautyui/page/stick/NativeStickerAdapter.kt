package com.quararen.beautyui.page.stick

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.quararen.beautyui.page.adj.adapt.SelectableAdapter
import sensetime.senseme.com.effects.view.StickerItem

/**
 * 贴纸列表
 */
class NativeStickerAdapter(list: List<StickerItem>, context: Context?) :
    SelectableAdapter<StickerItem>(list, context) {

    fun setItemClickListener(listener: View.OnClickListener) = setClickListener(listener)

    override fun nameOf(item: StickerItem): String = item.name

    override fun bindIcon(icon: ImageView, item: StickerItem, selected: Boolean) {
        showBitmap(icon, item.icon)
        icon.alpha = if (selected) 1f else 0.6f
    }
}
