/*
 * Binds medal entries, passed in as Any and cast to UserInfo.Medals, into a row layout that holds
 * both a static square image and an animated webp view. The medal's type decides which of the two
 * is visible and which label is shown, so each row shows one image view.
 */
package com.galmeto.moudule.user.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.UserInfo
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SquareRoundImageView
import com.galmeto.moudule.user.R

class MeDecorateAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_me_decorate2) {
    /**
     * Method to implement for filling the data from item object
     *
     *
     * It is fine to cast
     */
    override fun convert( holder: BaseViewHolder, o: Any) {
        renderMedal(holder,o as UserInfo.Medals)
    }


    protected fun renderMedal(holder: BaseViewHolder?, item: UserInfo.Medals) {
        if (holder == null) return
        (holder.itemView.findViewById(R.id.tvMedals) as TextView).setText(item.medals)
        // Any type other than "1" takes the entrance-effect branch. Both branches set the
        // visibility of both views, because a recycled row may still carry the other branch's
        // state.
        if (item.type != "1") {
            (holder.itemView.findViewById(R.id.tvMedealType) as TextView).setText("进场特效")
            holder.itemView.findViewById<SquareRoundImageView>(R.id.ivEneterImg).setVisibility(View.VISIBLE)
            (holder.itemView.findViewById(R.id.swvDecorateImg) as SimpleWebpView).setVisibility(View.GONE)

            ImageLoader.with(mContext).load(item.img).placeholder(R.drawable.default_square_middle).error(R.drawable.default_square_middle)
                .into(holder.itemView.findViewById<SquareRoundImageView>(R.id.ivEneterImg))

        } else {
            (holder.itemView.findViewById(R.id.tvMedealType) as TextView).setText("头像框")
            holder.itemView.findViewById<SquareRoundImageView>(R.id.ivEneterImg).setVisibility(View.GONE)
            (holder.itemView.findViewById(R.id.swvDecorateImg) as SimpleWebpView).setVisibility(View.VISIBLE)
            val simpleWebpView = holder.itemView.findViewById<SimpleWebpView>(R.id.swvDecorateImg)
            // The avatar-frame image goes to the webp view with autoplay turned on, instead of
            // going through ImageLoader.
            simpleWebpView.loadNet(item.img)
            simpleWebpView.setAutoPlay(true)
        }
    }
}
