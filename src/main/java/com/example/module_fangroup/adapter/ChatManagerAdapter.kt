/*
 * Binds each ChatRoomBean to a chat-room member row: nickname, avatar, mute button, online label,
 * VIP badge, light icon and fan-group name. convert passes every row to convertItem, which looks
 * each view up again on every bind. The mute button is registered as a child click, so the hosting
 * activity's item-child listener gets its row position.
 */
package com.example.module_fangroup.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.ChatRoomBean
import com.example.module_fangroup.R
import com.quararen.imageloader.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class ChatManagerAdapter:BaseQuickAdapter<ChatRoomBean,BaseViewHolder>(
    R.layout.layout_chatmanagerroom) {
    override fun convert(helper: BaseViewHolder, item: ChatRoomBean) {
        convertItem(helper,item)
    }
    protected fun convertItem(helper: BaseViewHolder, item: ChatRoomBean) {
        // The label reads "昵称：" (nickname) followed by the item's nickname.
        helper.itemView.findViewById<TextView>(R.id.tv_name).setText("昵称：${item.nickname}")
        ImageLoader.with(mContext).load(item.avatar).into(helper.itemView.findViewById<CircleImageView>(R.id.img_head))
        // noword 1 shows the selected "解禁" style and 2 the "禁言" style; 0 hides the button. The
        // button is made visible first, so a recycled row that once held 0 shows it again.
        helper.itemView.findViewById<TextView>(R.id.tv_jinyan).setVisibility(View.VISIBLE)
        // noword values outside 0 to 2 leave the recycled row's earlier selected state and text in
        // place.
        when(item.noword){
            1->{
                helper.itemView.findViewById<TextView>(R.id.tv_jinyan).setSelected(true)
                helper.itemView.findViewById<TextView>(R.id.tv_jinyan).setText("解禁")
            }
            2->{
                helper.itemView.findViewById<TextView>(R.id.tv_jinyan).setSelected(false)
                helper.itemView.findViewById<TextView>(R.id.tv_jinyan).setText("禁言")
            }
            0->{
                helper.itemView.findViewById<TextView>(R.id.tv_jinyan).setVisibility(View.GONE)
            }
        }
        // is_online is compared as a string: "1" gives the selected "在线" (online) label, "0" the
        // unselected "离线" (offline) label, and any other value keeps the recycled label.
        when(item.is_online){
            "1"->{
                helper.itemView.findViewById<TextView>(R.id.tv_live).setSelected(true)
                helper.itemView.findViewById<TextView>(R.id.tv_live).setText("在线")
            }
            "0"->{
                helper.itemView.findViewById<TextView>(R.id.tv_live).setSelected(false)
                helper.itemView.findViewById<TextView>(R.id.tv_live).setText("离线")
            }
        }
        // Called on every bind, including rows whose button noword 0 has just hidden.
        helper.addOnClickListener(R.id.tv_jinyan)
        // Levels 1 and 3 to 8 map in order to badges 1 to 7, so "3" shows badge 2; level 2 and
        // anything else hide the badge. The badge is made visible first.
        helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setVisibility(View.VISIBLE)
        // The badge is chosen by string comparison, so a value such as "03" falls to else and
        // hides the badge.
        when (item.vip_level) {
            "1" -> {
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setImageResource(R.drawable.flag_icon_noble_small_1)
            }
            "3" -> {
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setImageResource(R.drawable.flag_icon_noble_small_2)
            }
            "4" -> {
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setImageResource(R.drawable.flag_icon_noble_small_3)
            }
            "5" -> {
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setImageResource(R.drawable.flag_icon_noble_small_4)
            }
            "6" -> {
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setImageResource(R.drawable.flag_icon_noble_small_5)
            }
            "7" -> {
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setImageResource(R.drawable.flag_icon_noble_small_6)
            }
            "8" -> {
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setImageResource(R.drawable.flag_icon_noble_small_7)
            }
            else -> {
                helper.itemView.findViewById<ImageView>(R.id.ivVipLevel).setVisibility(View.GONE)
            }
        }
        // gnid "1" shows img_light and "0" hides it. Other values keep the previous visibility,
        // because img_light is not reset first the way ivVipLevel is.
        when (item.gnid) {
            "1" -> {
                helper.itemView.findViewById<ImageView>(R.id.img_light).setVisibility(View.VISIBLE)
            }
            "0" -> {
                helper.itemView.findViewById<ImageView>(R.id.img_light).setVisibility(View.GONE)
            }
        }
        // img_reallove is a TextView here and gets fans_name unchanged.
        helper.itemView.findViewById<TextView>(R.id.img_reallove).setText(item.fans_name)

    }
}
