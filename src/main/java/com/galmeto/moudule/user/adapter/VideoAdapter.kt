/*
 * Binds video entries, cast from Any to PhotoOrVideoBeen, into grid cells. The cover image is
 * loaded from cover_path rather than path, with 6dp rounded corners and placeholders, and the
 * status decides whether a mask or a play icon is shown.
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

class VideoAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_video, ArrayList<Any>()) {
    /**
     * Method to implement for filling the data from item object
     *
     *
     * It is fine to cast
     */
    override fun convert( holder: BaseViewHolder, o: Any) {
        renderVideo(holder,o as PhotoOrVideoBeen)

    }

    protected fun renderVideo(helper: BaseViewHolder, item: PhotoOrVideoBeen) {

        Glide.with(mContext).load(item.cover_path).apply(
            RequestOptions()
                .transform(RoundedCorners(ScreenUtils.dip2px(mContext, 6f)))
                .placeholder(R.drawable.default_square_small).error(R.drawable.default_square_small)
        )
            .into(helper.itemView.findViewById<ImageView>(R.id.ivCover))

        val rl_mask=helper.itemView.findViewById<RelativeLayout>(R.id.rl_mask)
        val ivPlay=helper.itemView.findViewById<ImageView>(R.id.ivPlay)
        // Status "1" shows the mask and hides the play icon. Every other value hides the mask and
        // shows the icon, so one of the two is always visible and a recycled cell is fully reset.
        if (item.status.equals("1")) {
            //遮罩
            rl_mask.visibility=View.VISIBLE
            ivPlay.visibility=View.GONE
        } else {
            //video
            rl_mask.visibility=View.GONE
            ivPlay.visibility=View.VISIBLE
        }
    }
}
