/*
 * Renders medal achievement rows, each with an optional animated mask, the medal name, how to
 * obtain it ("获取方式"), a percentage progress and a status button. Completed medals get a
 * highlighted button whose taps reach the adapter's child click listener, and it toggles between
 * "take off" (取下) and "wear" (佩戴), showing the user's avatar while worn. Unfinished medals show a
 * grey "not obtained" (未获得) label instead.
 */
package com.galmeto.moudule.user.adapter

import android.text.TextUtils
import android.view.View
import java.math.BigDecimal
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.AchievementModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.item_achievement_list.view.*

class AchievementAdapter : BaseQuickAdapter<AchievementModel.MedalsItemsBean.ItemsBean, BaseViewHolder> {

    constructor() : super(R.layout.item_achievement_list, ArrayList())

    override fun convert(holder: BaseViewHolder, itemData: AchievementModel.MedalsItemsBean.ItemsBean) {
        bindAchievement(holder, itemData)
    }

    // Rows are recycled, so webp_mask is hidden when img is empty to drop the previous row's
    // animation.
    protected fun bindAchievement(helper: BaseViewHolder, item: AchievementModel.MedalsItemsBean.ItemsBean) {
        var webpmask = helper.itemView.findViewById<SimpleWebpView>(R.id.webp_mask)
        if (!TextUtils.isEmpty(item.img)) {
            webpmask.visibility = View.VISIBLE
            webpmask.loadNet(item.img)
            webpmask.setAutoPlay(true)
        } else {
            webpmask.visibility = View.GONE
        }
        helper.itemView.tvAchieveName.text = item.medals
        helper.itemView.tvAchieveContent.text = "获取方式：${item.desctxt}"
        val process = item.process
        val Pro: Double = process.toDouble()
        // process is scaled through its decimal string form, so 0.29 becomes exactly 29, while
        // 0.29 * 100 in double arithmetic gives 28.999… and would truncate to 28; toInt still
        // truncates, so 0.995 yields 99.
        val progress = BigDecimal(process.toString()).multiply(BigDecimal(100)).toInt()
        helper.itemView.tvProgressNum.text = "${progress}%"
        helper.itemView.achieveProgressBar.progress = progress

        // Only exactly 100 counts as completed; a process of 1.0 gives 100 and takes this branch.
        if (progress == 100) {
            //完成
            helper.itemView.tvStatusTip.setTextColor(mContext.resources.getColor(R.color.white))
            helper.itemView.tvStatusTip.setBackgroundResource(R.drawable.bg_rectangle_efd56a_6)
            helper.addOnClickListener(R.id.tvStatusTip)
            if (item.isOnWeared == true) {
                helper.itemView.headImg.visibility = View.VISIBLE
                // The avatar shown is the logged-in user's, read from UserInfoManager, not a field
                // of the item.
                ImageLoader.with(mContext)
                    .load(UserInfoManager.getUserInfo()?.avatar)
                    .placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small)
                    .into(helper.itemView.headImg)
                helper.itemView.tvStatusTip.text = "取下"
            } else {
                helper.itemView.headImg.visibility = View.GONE
                helper.itemView.tvStatusTip.text = "佩戴"
            }
        } else {
            // headImg is hidden here too, so a recycled row that showed a worn medal does not keep
            // the avatar.
            helper.itemView.headImg.visibility = View.GONE
            //未完成
            helper.itemView.tvStatusTip.text = "未获得"
            helper.itemView.tvStatusTip.setTextColor(mContext.resources.getColor(R.color.color_bcbcbc))
            helper.itemView.tvStatusTip.setBackgroundResource(R.drawable.bg_rectangle_fff9f9f9_6)
        }
    }
}
