/*
 * Binds LiveModel items into the item_daily row layout. Each row shows a cover from the host
 * avatar, name, location, watch count, PK badge, red-packet animation, rank badge and an optional
 * animated cover frame. squareMode decides whether the cover is loaded at 150x150 or the square
 * container views are switched off. The rank comes from the row's layoutPosition rather than from
 * the item itself. Every visual piece is set on each bind, either shown or hidden, so that
 * recycled rows do not keep old state.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.facebook.drawee.drawable.ScalingUtils
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SqareFrameLayout
import com.galmeto.base.widget.SquareRoundImageView

class DailyAdapter() : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_daily) {


    /**
     * item may be null here; bindItem tolerates a null item for everything except the row's
     * non-null helper.
     */
    override fun convert(helper: BaseViewHolder?, item: LiveModel?) {
        bindItem(helper, item as LiveModel?)
    }

    @JvmField
    var squareMode = false

    fun setSquareMode(squareMode: Boolean) {
        this.squareMode = squareMode
    }

    fun getSquareMode(): Boolean {
        return this.squareMode
    }

    protected fun bindItem(helper: BaseViewHolder?, item: LiveModel?) {
        helper?.let {
            if (getSquareMode()) {
                // A missing host or avatar becomes an empty URL, so the loader falls back to the
                // placeholder or error drawable.
                ImageLoader.with(mContext)
                        .load(item?.host?.avatar ?: "").diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).thumbnail(0.1f)
                        .resize(150, 150).placeholder(R.drawable.default_square_middle)
                        .error(R.drawable.default_square_middle).into(helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover))
            } else {
                // Non-square mode turns off forced-square sizing on both the container and the
                // image, and loads without a fixed resize.
                helper.itemView.findViewById<SqareFrameLayout>(R.id.flDailyRoot).isSqareView(false)
                helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover).isSquareView(false)
                ImageLoader.with(mContext)
                        .load(item?.host?.avatar ?: "").diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).thumbnail(0.1f)
                        .placeholder(R.drawable.default_square_middle)
                        .error(R.drawable.default_square_middle).into(helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover))
            }


            helper.itemView.findViewById<TextView>(R.id.tvAnchorName).text = item?.host?.username

            // A null or empty address shows a fixed fallback label instead of a blank field.
            helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation).text = if (TextUtils.isEmpty(item?.lbs?.address ?: "")) "来自火星" else item?.lbs?.address
            //设置字体
            val tf = Typeface.createFromAsset(mContext.assets, "DINCond-Bold.otf")
            // The typeface is created from the asset file on every bind, then applied to the
            // online count.
            helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).typeface = tf
            helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).text = item?.watchCount
            // 处理 是否PK
            helper.itemView.findViewById<ImageView>(R.id.imgPk).visibility = if (item?.is_on_pk == 1) View.VISIBLE else View.GONE
            // 处理 排行
            val imgRankNum = helper.itemView.findViewById<TextView>(R.id.imgRankNum)
            val tvRankNum = helper.itemView.findViewById<TextView>(R.id.tvRankNum)

            // The red packet is only updated when the item is non-null; a positive red_package_num
            // shows the looping animation, while zero or less hides it.
            if (item != null) {
                if (item.red_package_num > 0) {
                    showRedPacket(helper.itemView.findViewById<LottieAnimationView>(R.id.animationRedView), true)
                } else {
                    showRedPacket(helper.itemView.findViewById<LottieAnimationView>(R.id.animationRedView), false)
                }
            }

            val index = helper?.layoutPosition
            // Positions 0, 1 and 2 get medal images and hide the number. Any later position shows
            // a one-based number; for example, layoutPosition 3 displays "4".
            when (index) {
                0 -> {
                    tvRankNum.visibility = View.GONE
                    imgRankNum.visibility = View.VISIBLE
                    imgRankNum.setBackgroundResource(R.drawable.home_day_icon_one)
                }
                1 -> {
                    tvRankNum.visibility = View.GONE
                    imgRankNum.visibility = View.VISIBLE
                    imgRankNum.setBackgroundResource(R.drawable.home_day_icon_two)
                }
                2 -> {
                    tvRankNum.visibility = View.GONE
                    imgRankNum.visibility = View.VISIBLE
                    imgRankNum.setBackgroundResource(R.drawable.home_day_icon_three)
                }
                else -> {
                    tvRankNum.visibility = View.VISIBLE
                    imgRankNum.visibility = View.GONE
                    tvRankNum.setBackgroundResource(R.drawable.home_day_bg_rank)
                    tvRankNum.text = (helper.layoutPosition + 1).toString()
                }
            }

        }

        // This part runs outside the helper?.let block and asserts that helper is non-null.
        val webpFrame = helper!!.getView<SimpleWebpView>(R.id.webpFrame)


        //设置特效
        if (!TextUtils.isEmpty(item?.coverFrame)) {
            // FIT_XY stretches the animated frame to fill the view; an empty or null coverFrame
            // hides it so that a recycled row drops the old frame.
            webpFrame.visibility = View.VISIBLE
            webpFrame.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
            webpFrame?.loadNet(item?.coverFrame)
            webpFrame?.setAutoPlay(true)
        } else {
            webpFrame.visibility = View.GONE
        }
    }

    /**
     * Showing loads redpaper.json with its images from the images asset folder and loops it.
     * Hiding also cancels the animation, so hidden rows stop playing.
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
