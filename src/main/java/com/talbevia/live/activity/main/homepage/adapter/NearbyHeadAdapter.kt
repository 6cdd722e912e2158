/*
 * Binds a NearbyModel to a head item with the host name, location, distance and a 150x150 round
 * avatar. Unlike NearbyAdapter, it registers no click targets and shows the distance without a
 * label prefix.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.NearbyModel
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.widget.RoundImageView

class NearbyHeadAdapter :
    BaseQuickAdapter<NearbyModel, BaseViewHolder>(
        R.layout.item_nearby_head,
        arrayListOf()
    ) {
    override fun convert(helper: BaseViewHolder, item: NearbyModel) {
        bindNearbyHead(helper, item)
    }

    protected fun bindNearbyHead(helper: BaseViewHolder, item: NearbyModel) {
        helper.setText(com.quararen.game.R.id.tvName, item.host.username)
        // A null or empty address falls back to the fixed text.
        helper.setText(com.calrovel.world.R.id.tvAddress,
            if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address
        )
        // A distance of "0.5" shows as 0.5km. A null or empty distance clears the text, so a
        // reused item shows no stale value.
        if (!TextUtils.isEmpty(item.distance)) {
            helper.setText(R.id.tvDistance, item.distance + "km")
        } else {
            helper.setText(R.id.tvDistance, "")
        }
            ImageLoader.with(helper.itemView.context)
            .placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.1f)
            .resize(150, 150)
            .load(item.host.avatar)
            .into(helper.itemView.findViewById<RoundImageView>(R.id.rivAvatar))
    }
}
