/*
 * Binds ranking entries, cast from Any to UserHomePageModel.InvesterBean, by loading each entry's
 * avatar into the circular image view. Nothing else on the row is set.
 */
package com.galmeto.moudule.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.UserHomePageModel
import com.quararen.imageloader.ImageLoader
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class RankTopThreeAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_rank_top, ArrayList<Any>()) {

    /**
     * Method to implement for filling the data from item object
     *
     *
     * It is fine to cast
     */
    override fun convert( holder: BaseViewHolder, o: Any) {
        renderRankTop(holder,o as UserHomePageModel.InvesterBean)
    }


    protected fun renderRankTop(helper: BaseViewHolder, item:  UserHomePageModel.InvesterBean) {
        // Unlike the other adapters here, this load sets no placeholder or error image.
        ImageLoader.with(mContext).load(item.avatar).into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))

    }
}
