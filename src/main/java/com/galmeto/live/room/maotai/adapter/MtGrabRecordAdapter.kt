/*
 * Binds grab-flow records into rows that show id, nickname, grab description and a formatted time.
 * The adapter's type sets the tint of the id and description.
 */
package com.galmeto.live.room.maotai.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MtGrabFlowBean
import com.quararen.ut.TimeUtil
import com.galmeto.live.R

class MtGrabRecordAdapter(val type: Int) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_mt_sendgift, emptyList()) {


    /**
     * Every item must be an MtGrabFlowBean; any other element in the list fails the cast here.
     */
    override fun convert(helper: BaseViewHolder, itemValue: Any?) {
        bindItem(helper, itemValue as MtGrabFlowBean)
    }

    protected fun bindItem(holder: BaseViewHolder?, item: MtGrabFlowBean) {
        holder?.let {
            // Both branches set both colors because rows are recycled, so a reused row never keeps
            // the other tint. Type 0 gives gold and any other type gives white.
            if (type == 0) {
                holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_id)
                        .setTextColor(mContext.resources.getColor(R.color.color_eddfb0))
                holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_gift)
                        .setTextColor(mContext.resources.getColor(R.color.color_eddfb0))
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_id)
                        .setTextColor(mContext.resources.getColor(R.color.white))
                holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_gift)
                        .setTextColor(mContext.resources.getColor(R.color.white))
            }
            holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_id)
                    .setText(item.uid)
            holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_nick).text = item.nickname
            holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_gift).text = item.grab_desc
            // init_time is passed to TimeUtil.formatTime with the Y_M_D_H_M and slash pattern
            // pair, and the returned string is shown as is.
            val initTime = TimeUtil.formatTime(
                    item.init_time,
                    TimeUtil.Format.Y_M_D_H_M.pattern,
                    TimeUtil.Format.Y_M_D_H_M_SLASH.pattern
            )
            holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_time).text = initTime
        }
    }

}
