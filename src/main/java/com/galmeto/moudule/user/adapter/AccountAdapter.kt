/*
 * Binds one switchable-account row per item. convert hands each item to bindAccount, which fills
 * the nickname and shown id, loads the avatar with a small circular default used both while
 * loading and on failure, and marks the current account.
 */
package com.galmeto.moudule.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.AccountSwitchBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.item_account.view.*

class AccountAdapter : BaseQuickAdapter<AccountSwitchBean.ListBean, BaseViewHolder> {
    constructor() : super(R.layout.item_account, ArrayList()) {}

    override fun convert(holder: BaseViewHolder, itemData: AccountSwitchBean.ListBean) {
        bindAccount(holder, itemData)
    }

    protected fun bindAccount(helper: BaseViewHolder, item: AccountSwitchBean.ListBean) {
        helper.itemView.tvName.text = item.nickname
        helper.itemView.tvId.text = item.showid
        ImageLoader.with(mContext)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .load(item.avatar)
            .into(helper.itemView.civAvatar)
        // Only is_current equal to 1 shows the marker, and 0 or any other value hides it, so a
        // recycled row does not keep an earlier current flag.
        helper.setVisible(R.id.ivCurrent, item.is_current == 1)
    }
}
