/*
 * Binds a prop list for sending mail: each row shows the prop image and "name x num" text, using
 * the same view ids as the mail detail gift rows.
 */
package com.galmeto.live.room.mailbox.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MailPropMsgBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.widget.MailMarqueeTextView
import com.galmeto.live.R

/**
 * Constructed with a null data list, unlike the other adapters, which start with an empty mutable
 * list.
 */
class MailSendPropAdapter : BaseQuickAdapter<MailPropMsgBean, BaseViewHolder>(
    R.layout.item_mailbox_props,
    null
) {

    override fun convert(helper: BaseViewHolder?, item: MailPropMsgBean?) {
        bindProp(helper!!, item!!)
    }

    protected fun bindProp(helper: BaseViewHolder, item: MailPropMsgBean) {
        ImageLoader.with(mContext).load(item.img)
            .into(helper.itemView.findViewById<ImageView>(R.id.iv_maildetail_gift))
        // Uses num, not getSelectNum, so the count shown is the prop's own quantity.
        helper.itemView.findViewById<MailMarqueeTextView>(R.id.tv_maildetail_content).text =
            item.name + "x" + item.num
    }
}
