/*
 * Binds each area item's name into the single text row of the default city layout; the adapter
 * starts with an empty list and is filled through the base adapter's data methods.
 */
package com.galmeto.moudule.user.selectcity.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.selectcity.AreaBean

class CityListAdapter : BaseQuickAdapter<AreaBean, BaseViewHolder>(
    R.layout.item_city_default_layout, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: AreaBean) {

        helper.itemView.findViewById<TextView>(R.id.tvListItemName).text = item.name

    }
}
