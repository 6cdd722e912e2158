/*
 * Shows game banner items as an image with a "can get" badge. Each AllGameItemBean supplies the
 * picture URL from its gameBean and the badge state from canGet.
 */
package com.galmeto.live.room.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.AllGameItemBean
import com.quararen.imageloader.ImageLoader
import com.galmeto.live.R
import kotlinx.android.synthetic.main.item_gamebanner.view.*

class GameBannerAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_gamebanner) {

    override fun convert(helper: BaseViewHolder, item: Any) {
       onBindViewHolder(helper,item as AllGameItemBean?)
    }

    protected fun onBindViewHolder(holder: BaseViewHolder?, item: AllGameItemBean?) {
        if (holder != null) {
            item?.let {
                // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
                // between items.
                if (it.canGet) holder.itemView.imgCanGet.visibility = View.VISIBLE else holder.itemView.imgCanGet.visibility = View.INVISIBLE
                // The same drawable covers both loading and failure, so a missing image looks the
                // same as one still loading.
                ImageLoader.with(mContext)
                    .placeholder(R.drawable.profile_btn_upload_photo_n)
                    .error(R.drawable.profile_btn_upload_photo_n)
                    .load(it.gameBean.img)
                    .into(holder.itemView.imgContent)
            }
        }
    }
}
