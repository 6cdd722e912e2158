/*
 * Fills each item_recommend row of a live-stream recommendation list from a LiveModel. It shows
 * the host's username, the location address, the watch count and the host's avatar; convert hands
 * each item to bindItem.
 */
package com.galmeto.live.view

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.widget.SquareImageView
import com.galmeto.live.R

class RecommendAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_recommend, ArrayList()) {
    override fun convert(helper: BaseViewHolder, o: LiveModel?) {
        // The !! throws if the adapter passes a null item.
        bindItem(helper, o!!)
    }

    protected fun bindItem(helper: BaseViewHolder, item:LiveModel) {
        helper.getView<TextView>(R.id.tvName).setText(item.host.username)
        helper.getView<TextView>(R.id.tvAddress).setText(item.lbs.address)
        helper.getView<TextView>(R.id.tvCount).setText(item.watchCount)

        ImageLoader.with(mContext).load(item.host.avatar).into(helper.getView<SquareImageView>(R.id.rivAvatar))

    }


}
