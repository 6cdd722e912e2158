/*
 * Binds MamberModel entries into online-user rows with avatar, optional animated frame, name,
 * display ID and level. Tapping the avatar reports the user's uid through onUserClickListener,
 * which the host sets.
 */
package com.galmeto.live.room.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MamberModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.live.R
import kotlinx.android.synthetic.main.item_online_user.view.*

/**
 * 在线用户列表Adapter
 */
class ItemOnlineUserAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_online_user, arrayListOf<Any>()) {

    // Read when the avatar is tapped, not at bind time, so it can be assigned after the list is
    // populated.
    var onUserClickListener:((uid:String)->Unit)?=null

    override fun convert(helper: BaseViewHolder, item: Any) {
        onBindViewHolder(helper,item as MamberModel)
    }

    protected fun onBindViewHolder(helper: BaseViewHolder, item: MamberModel) {
        helper.itemView.ivAvatar.setOnClickListener {
            onUserClickListener?.invoke(item.uid)
        }

        ImageLoader.with(mContext).load(item.avatar)
            .error(R.drawable.default_circle_small)
            .placeholder(R.drawable.default_circle_small)
            .into(helper.itemView.ivAvatar)

        // A non-empty img loads an overlay frame and starts it playing; without one the frame is
        // INVISIBLE, keeping the avatar's layout size unchanged.
        if (!TextUtils.isEmpty(item.img)) {
            helper.itemView.ivAvatarMask.visibility = View.VISIBLE
            helper.itemView.ivAvatarMask.loadNet(item.img)
            helper.itemView.ivAvatarMask.setAutoPlay(true)
        }else{
            helper.itemView.ivAvatarMask.visibility = View.INVISIBLE
        }



        // The phone-type icon is shown only for users not marked robotic.
        if(!item.isIs_robotic){
            helper.itemView.ivPhoneType.visibility = View.VISIBLE
        }else{
            helper.itemView.ivPhoneType.visibility = View.GONE
        }

        helper.itemView.tvName.text = item.nickname
        helper.itemView.tvId.text = "ID:${item.showid}"

        helper.itemView.tvLevel.text = "LV ${item.level}"
    }
}
