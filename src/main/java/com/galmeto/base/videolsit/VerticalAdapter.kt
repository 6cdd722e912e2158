/*
 * Makes a quick adapter loop over its data. It reports MAX_VALUE items and maps each position back
 * into the data with a modulo. For example, with 3 items, position 7 maps to index 1.
 */
package com.galmeto.base.videolsit

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 支持无限循环的垂直adapter,若有不同布局,则重写getItemViewType
 */
abstract class VerticalAdapter<T>(res: Int)
    : BaseQuickAdapter<T, BaseViewHolder>(res, arrayListOf()) {
    override fun getItemCount(): Int {
        if (data.isEmpty()) {
            return 0
        }
        return Integer.MAX_VALUE
    }

    override fun getItemViewType(position: Int): Int {
        if (data.isEmpty()) {
            return 0
        }
        // The view type is taken from the wrapped position, so subclasses with several layouts
        // still see indexes inside the data.
        return super.getItemViewType(position % data.size)
    }

    override fun getItem(position: Int): T? {
        if (data.isEmpty()) {
            return null
        }
        return data.get(position % data.size)
    }

}
