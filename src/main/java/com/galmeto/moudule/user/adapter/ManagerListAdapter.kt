/*
 * Lists a room's managers: bindManager loads each avatar and nickname, labels the row whose uid
 * matches the logged-in user as room owner (房主) and the others as room manager (房管), and registers
 * tvSetManager, tvDumbManage and tvBlacklistManage with the child click listener.
 */
package com.galmeto.moudule.user.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.ManagerModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.item_manager_list.view.*

class ManagerListAdapter : BaseQuickAdapter<ManagerModel, BaseViewHolder> {
    constructor() : super(R.layout.item_manager_list, ArrayList())

    override fun convert(holder: BaseViewHolder, itemData: ManagerModel) {
        bindManager(holder, itemData)
    }

    protected fun bindManager(helper: BaseViewHolder, item: ManagerModel) {
        ImageLoader.with(mContext)
            .load(item.avatar)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(helper.itemView.headImg)
        helper.itemView.tvRoomName.text = item.nickname
        val userInfo = UserInfoManager.getUserInfo()
        // Only the row matching the logged-in uid gets a visible tvSetManager; on other rows it is
        // GONE, and a GONE view receives no touches even though its listener is registered below.
        if (userInfo!!.uid == item.uid) {
            helper.itemView.tvMyStatus.text = "房主"
            helper.itemView.tvSetManager.visibility = View.VISIBLE
        } else {
            helper.itemView.tvMyStatus.text = "房管"
            helper.itemView.tvSetManager.visibility = View.GONE
        }
        helper.addOnClickListener(R.id.tvSetManager)
        helper.addOnClickListener(R.id.tvDumbManage)
        helper.addOnClickListener(R.id.tvBlacklistManage)
    }
}
