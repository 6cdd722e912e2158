/*
 * Shows a row of circular avatars: each item string goes straight to ImageLoader.load and into
 * ivAvatar, with no placeholder or click handling.
 */
package com.galmeto.moudule.user

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class MyRankTopAdapter : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_rank_top,
    mutableListOf<String>()
){
    override fun convert(helper: BaseViewHolder, item: String) {
        ImageLoader.with(mContext)
            .load(item)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))
    }
}
