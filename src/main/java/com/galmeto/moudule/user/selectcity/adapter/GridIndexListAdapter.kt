/*
 * Sizes letter-index cells for a seven-column grid and then binds the label text; the width goes
 * on the inner frame layout rather than on the item root.
 */
package com.galmeto.moudule.user.selectcity.adapter

import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.moudule.user.R

/**
 * Grid 流图列表
 */
class GridIndexListAdapter : BaseQuickAdapter<String,BaseViewHolder>(
    R.layout.item_city_grid_layout, ArrayList()) {


    companion object {
        /**
         * ProvinceListAdapter reads this for its GridLayoutManager span and spacing decoration, so
         * it must match the divisor used here.
         */
        var SPAN_COUNT = 7
    }

    override fun convert(helper: BaseViewHolder, item: String) {

        var itemWidth = getItemWidth()
        val layoutParams = helper.itemView.findViewById<FrameLayout>(
                R.id.flGridItemLayout).layoutParams
        layoutParams.width = itemWidth

        helper.itemView.findViewById<FrameLayout>(R.id.flGridItemLayout).layoutParams = layoutParams

        helper.itemView.findViewById<TextView>(
                R.id.tvGridItemName).text = item

    }


    private fun getItemWidth() : Int {
        val width = mContext.resources.displayMetrics.widthPixels

        val itemSpace = ScreenUtils.dip2px(mContext, 12F)
        // Integer division drops the remainder: with 1080 px width, 60 px margins and 36 px gaps,
        // (1080 - 60 - 216) / 7 = 114 px.
        var itemWidth =
            (width - ScreenUtils.dip2px(mContext, 20F) - itemSpace * (SPAN_COUNT - 1)) /
                SPAN_COUNT

        return itemWidth
    }

}
