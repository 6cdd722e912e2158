/*
 * Binds lucky-user rows: a prefixed display id, the nickname, a description with its period marker
 * tinted gold, and the draw time under a fixed label.
 */
package com.galmeto.live.room.maotai.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MtLuckyUserBean
import com.galmeto.live.R

class MtLuckyerAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_mt_lucky_layout, emptyList()) {
    override fun convert(helper: BaseViewHolder, itemValue: Any?) {
        bindItem(helper, itemValue as MtLuckyUserBean)
    }

    protected fun bindItem(holder: BaseViewHolder?, item: MtLuckyUserBean) {
        holder?.let {
            holder.itemView.findViewById<TextView>(R.id.tv_lucky_id).text =
                    "ID:" + item.showid
            holder.itemView.findViewById<TextView>(R.id.tv_lucky_nick).text = item.nickname
            // The span runs from the first 第 through the first 期 inclusive, so the desc "第12期中奖"
            // tints "第12期". desc must contain 第 before 期, or setSpan rejects the range.
            val spannable = SpannableString(item.desc)
            spannable.setSpan(
                    ForegroundColorSpan(mContext.resources.getColor(R.color.color_eddfb0)),
                    spannable.indexOf("第"),
                    spannable.indexOf("期") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.itemView.findViewById<TextView>(R.id.tv_lucky_desc).text = spannable
            // init_time is shown as received, with no reformatting.
            holder.itemView.findViewById<TextView>(R.id.tv_lucky_time).text = "开奖时间:  " + item.init_time
        }
    }
}
