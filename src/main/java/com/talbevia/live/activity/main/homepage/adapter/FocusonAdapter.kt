/*
 * Binds LiveModel items into the item_focuson row layout, starting from an empty list. convert
 * delegates to bindItem, which first calls the base class to set the transition name and then
 * fills in the name, address, accompany days, red-packet animation, live-state indicator and
 * avatar. Unlike DailyAdapter, it reads host and lbs directly, so both must be non-null on every
 * item.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.talbevia.live.R
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SquareRoundImageView

//关注界面适配器
class FocusonAdapter() : BaseLiveOptionAdapter<LiveModel>(R.layout.item_focuson, mutableListOf()) {


    /**
     * The item is already typed as LiveModel here, so the base class's cast path is bypassed.
     */
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        bindItem(helper, item as LiveModel)
    }

    override fun bindItem(helper: BaseViewHolder, item: LiveModel) {
        // The base bindItem sets the transition name from the cover before the fields below are
        // filled.
        super.bindItem(helper, item)
        helper?.setText(R.id.tvName, item.host.username)
        // An empty or null address shows a fixed fallback label.
        helper.itemView.findViewById<TextView>(R.id.tvAddress).text = if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address

        helper?.setText(R.id.tvAccompanyDay, item.accompanyDay)
        if (item.red_package_num > 0) {
            showRedPacket(helper.itemView.findViewById<LottieAnimationView>(R.id.animationRedView), true)
        } else {
            showRedPacket(helper.itemView.findViewById<LottieAnimationView>(R.id.animationRedView), false)
        }
        //直播状态
        if (item.online_live.equals("1")) {
            // An online_live value of exactly "1" plays the animated live indicator; any other
            // value, including null, sets the static stop icon on the same view.
            val simpWeb = helper.itemView.findViewById<SimpleWebpView>(R.id.ivLiveState)
            simpWeb.loadRes(R.drawable.focre_living)
            simpWeb.setAutoPlay(true)
        } else {
            helper?.setImageResource(R.id.ivLiveState, R.drawable.home_follow_icon_stop)
        }
        // The avatar is resized to 150x150, and the small circle drawable is shown while loading
        // and on error.
        ImageLoader.with(mContext)
                .load(item.host.avatar).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).thumbnail(0.1f)
                .resize(150, 150).placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small).into(helper.itemView.findViewById<SquareRoundImageView>(R.id.rivAvatar))
    }

    /**
     * Showing loads the looping redpaper.json animation with its images from the images folder;
     * hiding cancels it so that recycled rows stop animating.
     */
    private fun showRedPacket(view: LottieAnimationView, show: Boolean) {
        if (show) {
            view.visibility = View.VISIBLE
            //设置动画资源
            view.setImageAssetsFolder("images")
            view.setAnimation("redpaper.json")
            view.loop(true)
            view.playAnimation()
        } else {
            view.visibility = View.GONE
            view.cancelAnimation()
        }
    }

}
