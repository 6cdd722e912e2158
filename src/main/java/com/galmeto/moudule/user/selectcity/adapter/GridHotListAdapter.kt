/*
 * Lays out hot-city names as equal-width grid cells, setting each cell's root width at bind time
 * from the screen width and the span count.
 */
package com.galmeto.moudule.user.selectcity.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.moudule.user.R

/**
 * 热门列表
 */
class GridHotListAdapter : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_city_grid_layout, ArrayList()) {

    companion object {
        /**
         * ProvinceListAdapter also reads this for the grid's span count and spacing decoration, so
         * changing it changes both the cell width and the layout.
         */
        var SPAN_COUNT = 4
    }

    override fun convert(helper: BaseViewHolder, item: String) {

        val itemWidth = getItemWidth()
        val layoutParams = helper.itemView.layoutParams
        layoutParams.width = itemWidth

        helper.itemView.layoutParams = layoutParams

        helper.itemView.findViewById<TextView>(R.id.tvGridItemName).text = item


    }

    /**
     * 计算 item 的宽度
     */
    private fun getItemWidth(): Int {
        // Example: on a 1080 px screen where the gaps come to 36 px and the margins to 60 px,
        // (1080 - 60 - 36 * 3) / 4 = 228 px per cell.
        val width = mContext.resources.displayMetrics.widthPixels
        //分割线的宽度
        val itemSpace = ScreenUtils.dip2px(mContext, 12F)
        //减去父布局左右的留白
        return (width - ScreenUtils.dip2px(mContext, 20F) - itemSpace * (SPAN_COUNT - 1)) /
                SPAN_COUNT
    }

}
