/*
 * Binds sticker option items through BaseQuickAdapter. Each bind sets the selection flag's
 * visibility and the selected or unselected icon, then attaches a click listener that calls the
 * current click handler with the holder and item.
 */
package com.quararen.beautyui.page.stick

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.beautyui.R
import java.util.ArrayList
import sensetime.senseme.com.effects.view.StickerOptionsItem

/**
 * Quick Adapter implementation backed by Kotlin lambdas to render sticker quick options.
 */
class StickerQuickOptionsAdapter : BaseQuickAdapter<StickerOptionsItem, BaseViewHolder>(
    R.layout.sticker_options_item,
    ArrayList()
) {

    private var clickHandler: ((BaseViewHolder, StickerOptionsItem) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: StickerOptionsItem) {
        bindItem(holder, item)
    }

    fun getClickHandler() = clickHandler

    fun setClickHandler(handler: ((BaseViewHolder, StickerOptionsItem) -> Unit)?) {
        clickHandler = handler
    }

    private fun bindItem(holder: BaseViewHolder, item: StickerOptionsItem) {
        updateItemView(holder, item)
        // The handler is read when the click happens, so setting it after binding still takes
        // effect. With no handler, a click does nothing.
        holder.itemView.setOnClickListener {
            clickHandler?.invoke(holder, item)
        }
    }

    /**
     * Refresh the visual state for a single sticker option item.
     */
    fun updateItemView(holder: BaseViewHolder, item: StickerOptionsItem) {
        val indicator = holder.itemView.findViewById<ImageView>(R.id.iv_select_flag)
        indicator.visibility = if (item.isSelected) View.VISIBLE else View.GONE

        val icon = holder.itemView.findViewById<ImageView>(R.id.iv_sticker_options_icon)
        // Both the flag and the icon follow isSelected, e.g. true shows the flag and selectedIcon,
        // and false hides the flag and shows unselectedIcon.
        icon.setImageResource(if (item.isSelected) item.selectedIcon else item.unselectedIcon)
    }
}
