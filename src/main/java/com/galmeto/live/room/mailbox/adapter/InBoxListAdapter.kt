/*
 * Binds one inbox row: a sender line with the nickname shortened, a claim label whose text and
 * color come from the status code, and a date. The date is made by passing init_time through two
 * MailUtils conversions.
 */
package com.galmeto.live.room.mailbox.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MailBoxItemBean
import com.galmeto.live.R
import com.galmeto.live.room.mailbox.MailUtils

class InBoxListAdapter : BaseQuickAdapter<MailBoxItemBean, BaseViewHolder>(
    R.layout.item_inbox_list_layout,
    mutableListOf()
) {

    override fun convert(helper: BaseViewHolder?, item: MailBoxItemBean?) {
        // The item is force-unwrapped, so a null item throws here.
        bindMailItem(helper, item!!)
    }

    /**
     * Keeps the first five characters and appends "...". For example, "abcdefg" (7 chars) becomes
     * "abcde...", while a nickname of exactly 5 chars is returned unchanged.
     */
    private fun abbreviateNickname(nickname: String): String {
        // 假设截取后的长度为5加上省略号的长度
        return if (nickname.length > 5) "${nickname.substring(0, 5)}..." else nickname
    }

    protected fun bindMailItem(helper: BaseViewHolder?, item: MailBoxItemBean) {

        helper?.let {
            //tvMailContent
            it.itemView.findViewById<TextView>(R.id.tvMailContent).text =
                "一封来自${abbreviateNickname(item.from_nickname)}的邮件"
            // Only 0, 1 and 2 set the label. For any other status the view keeps whatever text and
            // color it last had, which may come from a recycled row.
            when (item.status) {
                0 -> {//未领取
                    it.itemView.findViewById<TextView>(R.id.tvMailGet).text = "未领取"
                    it.itemView.findViewById<TextView>(R.id.tvMailGet)
                        .setTextColor(mContext.resources.getColor(R.color.color_F3455B))
                }
                1 -> {//过期
                    it.itemView.findViewById<TextView>(R.id.tvMailGet).text = "过期"
                    it.itemView.findViewById<TextView>(R.id.tvMailGet)
                        .setTextColor(mContext.resources.getColor(R.color.color_F3455B))
                }
                2 -> {//已领取
                    it.itemView.findViewById<TextView>(R.id.tvMailGet).text = "已领取"
                    it.itemView.findViewById<TextView>(R.id.tvMailGet)
                        .setTextColor(Color.parseColor("#34C0A4"))
                }

            }
            // init_time is converted first, and that result, not the raw value, is what
            // getEventYMDDay formats.
            val magicDate = MailUtils.double2Datatime(item.init_time)
            it.itemView.findViewById<TextView>(R.id.tvMailDate).text =
                MailUtils.getEventYMDDay(magicDate)
        }
    }
}
