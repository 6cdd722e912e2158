/*
 * Binds grab-flow entries into rows with a circular avatar plus an id and a nickname. Each value
 * sits in a white font tag after a label in the default color.
 */
package com.galmeto.live.room.maotai.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MtGrabFlowBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.live.R
import de.hdodenhof.circleimageview.CircleImageView

class MtSendGiftAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_mt_sendgift_new, emptyList()) {

    override fun convert(helper: BaseViewHolder, itemValue: Any?) {
        bindItem(helper, itemValue as MtGrabFlowBean)
    }

    protected fun bindItem(holder: BaseViewHolder?, item: MtGrabFlowBean) {
        holder?.let {
            // The avatar uses the default circle drawable for both placeholder and error, resized
            // to 40 by 40.
            ImageLoader.with(mContext).load(item.avatar)
                    .placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small)
                    .resize(40, 40)
                    .into(holder.itemView.findViewById<CircleImageView>(R.id.iv_item_sendgift_pic))
            // Html.fromHtml with a flags argument exists only from API 24. Only the value inside
            // the font tag turns white; the label keeps the view's own text color.
            holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_id).text=Html.fromHtml("ID：<font color='#FFFFFF'>" +item.showid +"</font>", Html.FROM_HTML_MODE_COMPACT)
            // the nickname is user-chosen, so it is escaped before being parsed as markup
            holder.itemView.findViewById<TextView>(R.id.tv_item_sendgift_nick).text=Html.fromHtml("昵称：<font color='#FFFFFF'>" +TextUtils.htmlEncode(item.nickname.toString()) +"</font>", Html.FROM_HTML_MODE_COMPACT)
        }
    }
}
