/*
 * Binds a LiveModel to a new-recommendation cell: convert forwards to bindItem, which runs the
 * base adapter's bindItem and then loads the host avatar into the iv image view.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.widget.ImageView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy

/**
 * 新人推荐
 */
class NewrecomAdapter :
    com.talbevia.live.activity.main.homepage.adapter.BaseLiveOptionAdapter<LiveModel>(
        R.layout.item_newrecom,
        arrayListOf()
    ) {

    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        bindItem(helper, item as LiveModel)
    }

    override fun bindItem(helper: BaseViewHolder, item: LiveModel) {
        super.bindItem(helper, item)
            // The avatar is cached automatically and resized to 150x150, and the default square
            // drawable shows while it loads and if it fails.
            ImageLoader.with(mContext)
                .load(item.host.avatar)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .thumbnail(0.1f)
                .resize(150, 150)
            .placeholder(R.drawable.default_square_middle)
            .error((R.drawable.default_square_middle))
            .into(helper.itemView.findViewById<ImageView>(R.id.iv))
    }
}
