/*
 * Binds fan or follow rows: the avatar, the nickname, the sign text placed in the tvUserID view, a
 * level badge, and a follow button styled by isIs_concern. Taps on the avatar and the follow
 * button go to the adapter's child click listener, so the host receives both in either follow
 * state.
 */
package com.galmeto.moudule.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.CpncernModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.item_fans_follow.view.*

class FansFollowAdapter : BaseQuickAdapter<CpncernModel, BaseViewHolder> {
    constructor() : super(R.layout.item_fans_follow, ArrayList()) {}

    override fun convert(holder: BaseViewHolder, itemData: CpncernModel) {
        bindFan(holder, itemData)
    }

    protected fun bindFan(helper: BaseViewHolder, item: CpncernModel) {
        ImageLoader.with(mContext)
            .load(item.avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(helper.itemView.ivCover)
        helper.setText(R.id.tvNickName,item.nickname)
        helper.setText(R.id.tvUserID,item.sign)

        helper.addOnClickListener(R.id.ivCover)
        helper.addOnClickListener(R.id.tvFollow)
        // The level is passed to the badge as text, so a level of 12 arrives as "12".
        helper.itemView.ivUserLevel.setLevel(item?.level.toString())

        // True shows the followed string with the muted color and background, and false shows the
        // follow prompt with the highlighted color and background; the button stays clickable in
        // both.
        if (item.isIs_concern) {
            helper.setText(R.id.tvFollow, R.string.str_followed)


            helper.setTextColor(R.id.tvFollow, mContext.resources.getColor(R.color.color_BCBCBC))
            helper.setBackgroundRes(R.id.tvFollow, R.drawable.shape_search_unfollow)
        } else {
            helper.addOnClickListener(R.id.tvFollow)
            helper.setText(R.id.tvFollow, R.string.str_follow)
            helper.setTextColor(R.id.tvFollow, mContext.resources.getColor(R.color.color_ffff4444))
            helper.setBackgroundRes(R.id.tvFollow, R.drawable.shape_search_follow)
        }
    }
}
