/*
 * Binds lucky-user cards with a circular avatar, the flag text, a prefixed id and nickname, and
 * the grab count drawn in an asset font.
 */
package com.galmeto.live.room.maotai.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MtLuckyUserBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.live.R
import de.hdodenhof.circleimageview.CircleImageView

class MtLuckyuserAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_mt_luckyuser_layout, emptyList()){
    override fun convert(helper: BaseViewHolder, itemValue: Any?) {
        bindItem(helper,itemValue as MtLuckyUserBean)
    }

    protected fun bindItem(holder: BaseViewHolder?, item: MtLuckyUserBean) {

        // The font asset is loaded on every bind, before the null check, and it must exist in
        // assets or createFromAsset fails.
        val typeface= Typeface.createFromAsset(mContext.getAssets(),"DIN-BlackItalic.otf")
        holder?.let {
            // One default circle drawable serves as both placeholder and error image, and the
            // avatar is resized to 40 by 40.
            ImageLoader.with(mContext).load(item.avatar)
                    .placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small)
                    .resize(40, 40)
                    .into(holder.itemView.findViewById<CircleImageView>(R.id.tv_item_lucky_avatar))
            holder.itemView.findViewById<TextView>(R.id.tv_item_lucky_number).text=item.flag
            holder.itemView.findViewById<TextView>(R.id.tv_item_lucky_id).text="ID："+item.showid
            holder.itemView.findViewById<TextView>(R.id.tv_item_lucky_name).text="昵称："+item.nickname
            // grab_num is turned into a string explicitly, so setText gets text rather than a
            // number.
            holder.itemView.findViewById<TextView>(R.id.tv_grab_num).text=item.grab_num.toString()
            holder.itemView.findViewById<TextView>(R.id.tv_grab_num).setTypeface(typeface)
        }
    }
}
