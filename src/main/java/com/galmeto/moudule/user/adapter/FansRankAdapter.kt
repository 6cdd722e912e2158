/*
 * Renders a fans ranking list where each rank comes from the item's index in the data list: the
 * first three rows show medal images and later rows a number. Each row also shows the nickname, a
 * level badge, the pearl count ("珍珠") and the avatar. Taps on the follow button and the whole row
 * container go to the child click listener.
 */
package com.galmeto.moudule.user.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.GuardianModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.item_fans_ranking.view.*

class FansRankAdapter : BaseQuickAdapter<GuardianModel, BaseViewHolder> {
    constructor() : super(R.layout.item_fans_ranking, ArrayList()) {}

    override fun convert(holder: BaseViewHolder, itemData: GuardianModel) {
        bindRank(holder, itemData)
    }
    protected fun bindRank(helper: BaseViewHolder, item: GuardianModel){
        // Rank is the index of the first element in mData equal to item, not the holder position,
        // so items that compare equal all take the first one's rank.
        val position = mData.indexOf(item)
        helper.itemView.tvNickName.text = item.nickname
        if (position < 3) {
            helper.itemView.rankNumImg.visibility = View.VISIBLE
            helper.itemView.tvRankNum.visibility = View.GONE
            when (position) {
                0 -> {
                    helper.itemView.rankNumImg.setImageResource(R.drawable.ranking_icon_order_1)
                }
                1 -> {
                    helper.itemView.rankNumImg.setImageResource(R.drawable.ranking_icon_order_2)
                }
                2 -> {
                    helper.itemView.rankNumImg.setImageResource(R.drawable.ranking_icon_order_3)
                }
            }
        } else {
            helper.itemView.rankNumImg.visibility = View.GONE
            helper.itemView.tvRankNum.visibility = View.VISIBLE
            // The displayed rank is the index plus one, so index 3 shows "4".
            helper.itemView.tvRankNum.text = (position + 1).toString()
        }
        helper.itemView.ivUserLevel.setLevel(item.level.toString())
        helper.itemView.tvZhenZhuNum.text = "珍珠:${item.numval}"

        ImageLoader.with(mContext)
            .load(item.avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(helper.itemView.headImg)
        helper.addOnClickListener(R.id.tvFollow)
        helper.addOnClickListener(R.id.ll_fans_item)
    }
}
