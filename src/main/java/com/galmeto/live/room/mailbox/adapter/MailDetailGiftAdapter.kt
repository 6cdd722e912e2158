/*
 * Shows the props attached to a received mail: an image, "name x num" text, and an overdue badge.
 * One adapter-wide status drives the badge for every row.
 */
package com.galmeto.live.room.mailbox.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MailPropMsgBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.widget.MailMarqueeTextView
import com.galmeto.live.R

class MailDetailGiftAdapter : BaseQuickAdapter<MailPropMsgBean, BaseViewHolder>(
    R.layout.item_mail_detail_gift,
    mutableListOf()
) {

    /**
     * Applies to all rows at once. A value of 1 shows the overdue badge on every item and any
     * other value hides it. It must be set before the rows are bound or refreshed for visible rows
     * to reflect it.
     */
    var status: Int = 0

    override fun convert(helper: BaseViewHolder?, item: MailPropMsgBean?) {
        bindGift(helper, item!!)
    }

    protected fun bindGift(helper: BaseViewHolder?, item: MailPropMsgBean) {
        helper?.let {
            ImageLoader.with(mContext).load(item.img)
                .into(it.itemView.findViewById<ImageView>(R.id.iv_maildetail_gift))
            // For example, name "Rose" with num 3 shows "Rosex3".
            it.itemView.findViewById<MailMarqueeTextView>(R.id.tv_maildetail_content).text =
                item.name + "x" + item.num

            //过期
            it.itemView.findViewById<ImageView>(R.id.iv_prop_overdue).visibility =
                if (status == 1) View.VISIBLE else View.GONE

        }
    }
}
