/*
 * Shows one blocked user per row with avatar and nickname, and bindBlackListItem registers the
 * tvUnBlack button so taps on it reach the adapter's item child click listener with the row
 * position.
 */
package com.galmeto.moudule.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.BlackListModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.item_black_list.view.*

class BlackListAdapter : BaseQuickAdapter<BlackListModel.ListBean, BaseViewHolder> {
    // Starts with an empty mutable list, and rows are supplied later through the adapter's data
    // methods.
    constructor() : super(R.layout.item_black_list, ArrayList()) {}

    override fun convert(holder: BaseViewHolder, itemData: BlackListModel.ListBean) {
        bindBlackListItem(holder, itemData)
    }

    protected fun bindBlackListItem(helper: BaseViewHolder, item: BlackListModel.ListBean) {
        ImageLoader.with(mContext)
            .load(item.avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(helper.itemView.ivAvatar)
        helper.itemView.tvName.text = item.nickname
        helper.addOnClickListener(R.id.tvUnBlack)
    }
}
