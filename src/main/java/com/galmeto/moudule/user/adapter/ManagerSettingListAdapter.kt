/*
 * Binds each ManagerModel row: the avatar loads into the round head image with a default image for
 * loading and errors, the nickname is shown, and join_time is formatted as a date. The delete text
 * is registered as a child click, so the host handles it through the adapter's child-click
 * listener.
 */
package com.galmeto.moudule.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.ManagerModel
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.TimeUtil
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class ManagerSettingListAdapter : BaseQuickAdapter<ManagerModel, BaseViewHolder>(R.layout.item_setting_manage_list, ArrayList<ManagerModel>()) {
    /**
     * Method to implement for filling the data from item object
     *
     *
     * It is fine to cast
     */
    override fun convert( holder: BaseViewHolder, o: ManagerModel) {
        renderManager(holder,o)
    }


    protected fun renderManager(helper: BaseViewHolder, item: ManagerModel) {
        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).into(helper.itemView.findViewById<CircleImageView>(R.id.headImg))
        (helper.itemView.findViewById(R.id.tvNickname) as TextView).setText(item.nickname)
        (helper.itemView.findViewById(R.id.tvAddTime) as TextView).text=TimeUtil.formatTime(item.join_time.toLong() * 1000,TimeUtil.Format.Y_M_D_CN.pattern)

        helper.addOnClickListener(R.id.tvDellete)
    }
}
