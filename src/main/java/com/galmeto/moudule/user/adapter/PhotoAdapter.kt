/*
 * Binds photo entries, cast from Any to PhotoOrVideoBeen, into grid cells. The image at path loads
 * with 16dp rounded corners and a small square image for loading and errors, and a mask covers
 * entries whose status is "1".
 */
package com.galmeto.moudule.user.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.PhotoOrVideoBeen
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.moudule.user.R
import java.util.ArrayList

class PhotoAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_photo, ArrayList<Any>()) {
    /**
     * Method to implement for filling the data from item object
     *
     *
     * It is fine to cast
     */
    override fun convert( holder: BaseViewHolder, o: Any) {
        renderPhoto(holder,o as PhotoOrVideoBeen)
    }


    protected fun renderPhoto(helper: BaseViewHolder, item: PhotoOrVideoBeen) {

        Glide.with(mContext).load(item.path).apply(
            RequestOptions()
                .transform(RoundedCorners(ScreenUtils.dip2px(mContext, 16f)))
                .placeholder(R.drawable.default_square_small).error(R.drawable.default_square_small)
        )
            .into(helper.itemView.findViewById<ImageView>(R.id.ivCover))

        val mask = helper.itemView.findViewById<RelativeLayout>(R.id.rl_mask)
        // Only the exact string "1" shows the mask. Both branches set visibility because a
        // recycled cell keeps whatever state it was last given.
        if (item.status.equals("1")) {
            mask.visibility = View.VISIBLE
        } else {
            mask.visibility = View.GONE
        }
    }
}
