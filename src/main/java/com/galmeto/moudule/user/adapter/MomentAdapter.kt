/*
 * Binds a user's moment entries, cast from Any to UserHomePageModel.MomentBean.ListBean, into grid
 * cells. The cover loads with rounded corners and a placeholder, a play icon marks one media type,
 * and a mask covers entries whose status is "1". The mask check runs after the play-icon check and
 * can hide the icon again, so the order of the two checks matters.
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
import com.example.basebean.bean.UserHomePageModel
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.moudule.user.R
import java.util.ArrayList

class MomentAdapter : BaseQuickAdapter<Any,BaseViewHolder>(R.layout.item_moment, ArrayList<Any>()) {
    /**
     * Method to implement for filling the data from item object
     *
     *
     * It is fine to cast
     */
    override fun convert( holder: BaseViewHolder, o: Any) {
        renderMoment(holder,o as UserHomePageModel.MomentBean.ListBean)
    }


    protected fun renderMoment(helper: BaseViewHolder, item: UserHomePageModel.MomentBean.ListBean) {

        // The 6dp radius is converted to pixels for the current screen before Glide applies it.
        // The same small square drawable is used as both the placeholder and the error image.
        Glide.with(mContext).load(item.path).apply(
            RequestOptions()
                .transform(RoundedCorners(ScreenUtils.dip2px(mContext, 6f)))
                .placeholder(R.drawable.default_square_small).error(R.drawable.default_square_small)
        )
            .into(helper.itemView.findViewById<ImageView>(R.id.ivCover))

        val mask=helper.itemView.findViewById(R.id.rl_mask)as RelativeLayout
        val play= helper.itemView.findViewById(R.id.ivPlay)as ImageView
        // The play icon shows only when mine_type is "2".
        if (  item.mine_type=="2"){
            play.visibility=View.VISIBLE
        }else{
            play.visibility=View.GONE
        }

        // Because this check runs second, status "1" hides the play icon even when mine_type is
        // "2".
        if (item.status.equals("1")) {
            //遮罩
            mask.visibility=View.VISIBLE
            play.visibility=View.GONE
        } else {
            mask.visibility=View.GONE
        }
    }
}
