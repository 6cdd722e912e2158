/*
 * Binds a NearbyModel to a nearby-user row. The message button and the whole row are registered as
 * child-click targets, and the host name, location, state, distance and a 150x150 avatar are
 * filled in.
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

class NearbyAdapter :
    BaseQuickAdapter<NearbyModel, BaseViewHolder>(
        R.layout.item_nearby, arrayListOf()
    ) {
    override fun convert(helper: BaseViewHolder, item: NearbyModel) {
        bindNearby(helper, item)
    }

    protected fun bindNearby(helper: BaseViewHolder, item: NearbyModel) {
        // Registered ids are reported to the adapter's OnItemChildClickListener rather than to a
        // per-view listener.
        helper.addOnClickListener(R.id.tv_nearby_message)
        helper.addOnClickListener(R.id.item_nearby)
        helper.setText(R.id.tv_nearby_nickname, item.host.username)
        helper.setText(
            R.id.tv_nearby_location,
            if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address
        )
        helper.setText(R.id.tv_nearby_state, item.state)
        // A distance of "1.2" shows as 距离：1.2km. A null or empty distance clears the text, so a
        // reused row never shows an old value.
        if (!TextUtils.isEmpty(item.distance)) {
            helper.setText(R.id.tv_nearby_distance, "距离：${item.distance}km")
        } else {
            helper.setText(R.id.tv_nearby_distance, "")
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
