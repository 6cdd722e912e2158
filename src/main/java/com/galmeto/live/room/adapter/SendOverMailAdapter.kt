/*
 * Binds sent-mail records into item_send_over_mail rows. Each title wraps the shortened recipient
 * nickname in fixed text, and each time comes from init_time, parsed and then formatted by
 * MailUtils.
 */
package com.galmeto.live.room.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.SendMailOverBean
import com.galmeto.live.R
import com.galmeto.live.room.mailbox.MailUtils

class SendOverMailAdapter : BaseQuickAdapter<SendMailOverBean, BaseViewHolder>(R.layout.item_send_over_mail, arrayListOf()) {

    override fun convert(holder: BaseViewHolder, item: SendMailOverBean) {
        this.convertItem(holder, item)
    }

    @SuppressLint("SetTextI18n")
    protected fun convertItem(helper: BaseViewHolder, item: SendMailOverBean) {
        helper.setText(R.id.tvMailTitle, "发送给"+shortenNickname(item.to_nickname)+"的邮件")
        val date = MailUtils.parseDate(item.init_time)
        helper.itemView.findViewById<TextView>(R.id.tvTime).text= MailUtils.formatDate(date)

    }

    /**
     * Keeps at most 5 characters plus an ellipsis. For example, "abcdefg" becomes "abcde...",
     * while a name of 5 or fewer characters is returned unchanged.
     */
    private fun shortenNickname(nickname: String): String {
        return if (nickname.length > 5) {
            nickname.substring(0, 5) + "..."
        } else {
            nickname
        }
    }
}
