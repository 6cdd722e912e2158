/*
 * Renders entry-effect rows: bindEnterEffect loads the effect image, title and how to obtain it,
 * then sets one status label to "not obtained" (未获得), "wear" (佩戴) or "take off" (取下) from process
 * and isWear. Taps on the label and the image are routed to the adapter's child click listener.
 */
package com.galmeto.moudule.user.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.AchievementModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.item_achievement_enter_layout.view.*

class AchievementEnterAdapter :
    BaseQuickAdapter<AchievementModel.EntryEffectItem, BaseViewHolder> {

    constructor() : super(R.layout.item_achievement_enter_layout, listOf())

    override fun convert(holder: BaseViewHolder, itemData: AchievementModel.EntryEffectItem) {
        bindEnterEffect(holder, itemData)
    }


    protected fun bindEnterEffect(
        helper: BaseViewHolder,
        item: AchievementModel.EntryEffectItem
    ) {
        ImageLoader.with(mContext)
            .load(item.img)
            .placeholder(R.drawable.default_icon_gift_pic)
            .into(helper.getView(R.id.iv_achi_enter))
        helper.itemView.tv_achi_enter_title.text = item.effects_name
        helper.itemView.tv_achi_enter_des.text = "获取方式：${item.get_type}"
        // process 0 means not obtained, and any other value, negatives included, goes on to the
        // wear check.
        if (item.process == 0) {
            val hasGet = helper.itemView.tv_achienter_status //未获得
            hasGet.isSelected = false
            hasGet.text = "未获得"
            // A disabled view does not dispatch clicks, so the listener added below never fires
            // for an unobtained effect.
            hasGet.isEnabled = false
            hasGet.setTextColor(Color.parseColor("#B9B9B9"))

        } else {
            if (!item.isWear) {
                val unWear = helper.itemView.tv_achienter_status
                unWear.isSelected = true
                unWear.text = "佩戴"
                unWear.isEnabled = true
                unWear.setTextColor(Color.parseColor("#191919"))
            } else {
                val wear = helper.itemView.tv_achienter_status
                wear.setBackgroundResource(R.drawable.shape_ebc491_15rad)
                wear.text = "取下"
                wear.isEnabled = true
                wear.setTextColor(Color.parseColor("#FD9A9A"))
            }
        }
        // Both listeners are registered on every bind whatever the state, and the host tells the
        // two actions apart by view id.
        helper.addOnClickListener(R.id.tv_achienter_status)
        helper.addOnClickListener(R.id.iv_achi_enter)
    }
}
