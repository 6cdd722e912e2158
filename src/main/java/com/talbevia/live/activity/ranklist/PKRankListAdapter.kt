/*
 * Renders each PK ranking row. The viewer and anchor avatars load as circle-cropped images that
 * share one placeholder and error drawable. The names and the formatted PK value fill text views,
 * and the rank number comes from the row's place in the adapter data.
 */
package com.talbevia.live.activity.ranklist

import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.PKRankModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.utils.Utility

class PKRankListAdapter : BaseQuickAdapter<PKRankModel.ListBean, BaseViewHolder>(R.layout.item_pk_rank_item, arrayListOf()) {
    override fun convert(helper: BaseViewHolder, item: PKRankModel.ListBean) {
        bindItem(helper, item)
    }

    /**
     * Every view is looked up by id on each bind, so item_pk_rank_item must contain all five ids.
     * An avatar that fails to load falls back to the default circle drawable.
     */
    protected fun bindItem(helper: BaseViewHolder, item: PKRankModel.ListBean) {
        ImageLoader.with(mContext)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .load(item.uid_avatar)
            .transform(CircleCrop())
            .into(helper.itemView.findViewById<ImageView>(R.id.ivViewerAvatar))

        ImageLoader.with(mContext)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .load(item.auid_avatar)
            .transform(CircleCrop())
            .into(helper.itemView.findViewById<ImageView>(R.id.ivAnchorAvatar))

        helper.itemView.findViewById<TextView>(R.id.tvViewerName).text = item.uid_nickname
        helper.itemView.findViewById<TextView>(R.id.tvViewerNum).text = "PK值:${Utility.numformat2(item.pk_number)}"

        helper.itemView.findViewById<TextView>(R.id.tvAnchorName).text = item.auid_nickname
        // The rank is the item's index in the adapter data plus one, so the first entry shows 1
        // and the tenth shows 10, whether or not a header row is present.
        helper.itemView.findViewById<TextView>(R.id.tvTop).text =
            (data.indexOf(item) + 1).toString()
    }
}
