/*
 * Binds a LiveModel to a newest-anchor cell. After the base adapter's bindItem, it loads the room
 * cover (not the host avatar) resized to 150x150, then sets the host name, the location and the
 * lock icon.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.widget.SquareRoundImageView

class NewestAdapter : com.talbevia.live.activity.main.homepage.adapter.BaseLiveOptionAdapter<LiveModel>(
    R.layout.item_newest_anchor,
    arrayListOf()
) {

    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        bindItem(helper, item as LiveModel)
    }

    override fun bindItem(helper: BaseViewHolder, item: LiveModel) {
        super.bindItem(helper, item)
        // Placeholder and error use the same drawable, so a slow load and a failed load both show
        // the default square image.
        ImageLoader.with(mContext)
            .placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .load(item.cover)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.1f)
            .resize(150, 150)
            .into(helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover))

        helper.itemView.findViewById<TextView>(R.id.tvAnchorName).setText(item.host.username)
        // A null or empty address shows the fixed fallback text.
        helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation)
            .setText(if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address)

        // Both branches set the visibility, so a recycled cell never keeps another room's lock
        // icon.
        if (item.isSecret) helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.VISIBLE
        else helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
    }
}
