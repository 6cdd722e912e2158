/*
 * Binds a LiveModel to one live-room cell: convert hands each item to bindItem, which first runs
 * the base adapter's bindItem and then fills this layout's views. The host avatar becomes the
 * cover, sized by the square flag. The icons, texts, red packet animation and optional cover frame
 * follow from the item's fields. Rows read square when they bind, so a change reaches only rows
 * bound after it.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.facebook.drawee.drawable.ScalingUtils
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.widget.SimpleWebpView

class MkfRoomAdapter : com.talbevia.live.activity.main.homepage.adapter.BaseLiveOptionAdapter<LiveModel>(
    R.layout.item_mkf_room,
    arrayListOf()
) {

    @JvmField
    var square = false

    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        bindItem(helper, item as LiveModel)
    }

    public fun setSquare(square: Boolean) {
        this.square = square
    }

    public fun getSquare(): Boolean {
        return square
    }

    override fun bindItem(helper: BaseViewHolder, item: LiveModel) {
        super.bindItem(helper, item)
        val itemView = helper.itemView
        val sqRootView =
            helper.itemView.findViewById<com.galmeto.base.widget.SqareFrameLayout>(R.id.sqRootView)
        val cover =
            helper.itemView.findViewById<com.galmeto.base.widget.SquareRoundImageView>(R.id.ivCover)
        val flBottom =
            helper.itemView.findViewById<FrameLayout>(R.id.flBottom)
        val ivAnchorType =
            itemView.findViewById<ImageView>(R.id.ivAnchorType)
        // Square mode resizes the avatar to 150x150. Otherwise the container and the cover are
        // both switched out of square sizing, and the avatar loads without a resize.
        if (square) {
            ImageLoader.with(mContext)
                .load(item.host.avatar)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .thumbnail(0.1f)
                .resize(150, 150)
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .into(cover)
        } else {
            sqRootView.isSqareView(false)
            cover.isSquareView(false)
            ImageLoader.with(mContext)
                .load(item.host.avatar)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .thumbnail(0.1f)
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .into(cover)
        }
        val viewLayoutParams = flBottom.layoutParams as FrameLayout.LayoutParams
        val ivAnchorTypeLayoutParams = ivAnchorType.layoutParams as FrameLayout.LayoutParams
        flBottom.layoutParams = viewLayoutParams
        ivAnchorType.layoutParams = ivAnchorTypeLayoutParams
        cover.visibility = View.VISIBLE
        val webpHuoJian = itemView.findViewById<SimpleWebpView>(R.id.webpHuoJian)
        val star = item.starLevel
        setStarLevelImg(star, ivAnchorType, webpHuoJian)
        val ivLock = itemView.findViewById<ImageView>(com.calrovel.world.R.id.ivLock)
        val ivPk = itemView.findViewById<ImageView>(R.id.ivPk)
        val ivType = itemView.findViewById<ImageView>(R.id.ivActiveType)
        val tvAnchorName = itemView.findViewById<TextView>(com.calrovel.world.R.id.tvAnchorName)
        val tvAnchorLocation = itemView.findViewById<TextView>(com.calrovel.world.R.id.tvAnchorLocation)
        val tvOnlineNumber = itemView.findViewById<TextView>(com.calrovel.world.R.id.tvOnlineNumber)
        val mRedActivityView = itemView.findViewById<LottieAnimationView>(com.calrovel.world.R.id.animationRedView)
        // Each visibility below is set in both branches, so a recycled view never keeps the
        // previous row's lock, PK or type icon.
        if (item.isSecret) ivLock.visibility = View.VISIBLE else ivLock.visibility = View.GONE
        tvAnchorName.text = item.host.username
        // TextUtils.isEmpty treats null and "" alike, so a missing address shows the fixed
        // fallback text instead of a blank line.
        tvAnchorLocation.text = if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address
        // Only the exact value 1 shows the PK or type icon; 0, 2 or any other value hides it.
        ivPk.visibility = if (item.is_on_pk == 1) View.VISIBLE else View.GONE
        ivType.visibility = if (item.room_type == 1) View.VISIBLE else View.GONE
        val fontFace = "DINCond-Bold.otf"
        tvOnlineNumber.typeface = Typeface.createFromAsset(
            mContext!!.getAssets(),
            fontFace
        )
        tvOnlineNumber.text = item.watchCount

        // Any positive red_package_num shows the animation. Zero or a negative count hides it,
        // which also stops an animation left on a recycled row.
        if (item.red_package_num > 0) {
            toggleRedPacket(mRedActivityView, true)
        } else {
            toggleRedPacket(mRedActivityView, false)
        }

        val webpFrame = helper.getView<SimpleWebpView>(R.id.webpFrame)
        // A null or empty coverFrame hides the overlay. Otherwise FIT_XY stretches the frame to
        // the view's bounds, and the frame is loaded from the network and set to play on its own.
        if (TextUtils.isEmpty(item.coverFrame)) {
            webpFrame.visibility = View.GONE
        } else {
            webpFrame.visibility = View.VISIBLE
            webpFrame.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
            webpFrame?.loadNet(item.coverFrame)
            webpFrame?.setAutoPlay(true)
        }
    }

    // Shows and starts the red packet animation, or hides and stops it
    private fun toggleRedPacket(animView: LottieAnimationView, showSP: Boolean) {
        // The animation is set up again each time it is shown, from redpaper.json with its images
        // in the images asset folder, and it loops until hidden. Hiding cancels it, so a reused
        // row does not keep running it.
        if (showSP) {
            animView.visibility = View.VISIBLE
            animView.setImageAssetsFolder("images")
            animView.setAnimation("redpaper.json")

            animView.loop(true)
            animView.playAnimation()
        } else {
            animView.visibility = View.GONE
            animView.cancelAnimation()
        }
    }
}
