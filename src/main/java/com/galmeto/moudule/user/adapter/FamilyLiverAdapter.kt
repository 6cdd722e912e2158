/*
 * Shows family members' avatars with a live badge: bindLiver loads the avatar with the small
 * circular default and, when isIs_live is true, shows ivState and auto-plays the animated living
 * drawable on it.
 */
package com.galmeto.moudule.user.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.FamilyBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.item_liver.view.*

class FamilyLiverAdapter : BaseQuickAdapter<FamilyBean, BaseViewHolder> {
    constructor() : super(R.layout.item_liver, ArrayList()) {}

    override fun convert(holder: BaseViewHolder, itemData: FamilyBean) {
        bindLiver(holder, itemData)
    }

    protected fun bindLiver(helper: BaseViewHolder, item: FamilyBean) {
        ImageLoader.with(mContext)
            .load(item.avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(helper.itemView.ivAvatar)
        if (item.isIs_live ) {
            helper.itemView.ivState.visibility = View.VISIBLE
            helper.itemView.ivState.loadRes(R.drawable.living)
            helper.itemView.ivState.setAutoPlay(true)
        } else {
            // Hiding the badge on the not-live path stops a recycled row from keeping another
            // member's badge.
            helper.itemView.ivState.visibility = View.GONE
        }
    }
}
