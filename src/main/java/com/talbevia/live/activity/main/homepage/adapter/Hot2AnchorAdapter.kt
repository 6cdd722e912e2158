/*
 * Binds live-room items into fixed-size grid cards and plays one muted preview stream inside one
 * row at a time. A single TXLivePlayer and TXCloudVideoView are created at construction and shared
 * by every row. startPlayAt moves the video view into the chosen row and records that row in
 * playingHolder. convert may start playback while binding, and autoPlayVisible scans the visible
 * range again once the playing row is mostly scrolled off. Lifecycle callbacks pause, resume and
 * stop the player once the adapter is registered as an observer, and LivePlayListener swaps cover
 * and video visibility for the row at currentPosition.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talbevia.live.R
import com.talbevia.live.widght.RoundedCornerViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.event.MessageEvent
import com.facebook.drawee.drawable.ScalingUtils
import com.quararen.ut.AppCache
import com.quararen.ut.ViewUtil
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.SimpleWebpView
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView

import org.greenrobot.eventbus.EventBus

/**
 * Uses the item_hot_content layout and starts with an empty list, so rows appear only after data
 * is set.
 */
class Hot2AnchorAdapter : BaseLiveOptionAdapter<LiveModel>(
        R.layout.item_hot_content, ArrayList<LiveModel>()), LifecycleObserver {


    /**
     * Only read here: convert shows the gold cover and starts autoplay only while this is 0.
     */
    var playingPosition = 0
    /**
     * Assigned in initPlayer from the init block, so every later use finds it set.
     */
    lateinit var txLivePlayer: TXLivePlayer
    lateinit var txCloudVideoView: TXCloudVideoView
    /**
     * Computed on the first convert and cached; 0 means not yet computed.
     */
    var itemWidth = 0
    var itemHeight = 0
    /**
     * Holds the cardVideoView of whichever row was bound last, which need not be the playing row.
     */
    var videoContainer: RoundedCornerViewGroup? = null

    /**
     * Row that currently hosts the video view; null means no owner, so the next visibility check
     * lets a new row take playback.
     */
    var playingHolder: RecyclerView.ViewHolder? = null
    /**
     * Declared before the init block, so it is already assigned when initPlayer passes it to
     * setPlayListener; Kotlin runs property initializers and init blocks in source order.
     */
    var playListener = LivePlayListener()

    // 条目被遮挡的高度超过该比例即视为不可见
    var visibleRatio: Double = 0.6

    init {
        initPlayer()
    }

    /**
     * Decodes covers as RGB_565 and caches the resized resource as JPEG at quality 80, trading
     * colour depth for memory; the same drawable covers loading and failure.
     */
    var requestOptions: RequestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .dontAnimate()
            .format(DecodeFormat.PREFER_RGB_565)
            .encodeFormat(Bitmap.CompressFormat.JPEG)
            .encodeQuality(80)
            .placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)

    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        super.convert(helper, item)
        val position = helper.layoutPosition
        // If dp2px(27f) gives 81 on a 1080px screen, itemWidth = (1080 - 81) / 2 = 499 and
        // itemHeight = (499 * 1.2).toInt() = 598.
        if (itemWidth == 0) {
            itemWidth = (ScreenUtils.getScreenWidth(mContext) - ViewUtil.dp2px(27f)) / 2
            itemHeight = (itemWidth*1.2).toInt()
        }
        // Layout params are rewritten only when a recycled view has a different width, so most
        // binds skip a relayout.
        if (helper.itemView.layoutParams.width != itemWidth) {
            val layoutParams = helper.itemView.layoutParams
            layoutParams.width = itemWidth
            layoutParams.height = itemHeight
            helper.itemView.layoutParams = layoutParams
        }


        val view = helper.itemView
        val ivCover = view.findViewById<ImageView>(R.id.ivCover)
        val ivGoldCover = view.findViewById<ImageView>(R.id.ivGoldCover)
        val ivAnchorType = view.findViewById<ImageView>(R.id.ivAnchorType)
        val animationRedView = view.findViewById<LottieAnimationView>(R.id.animationRedView)

        //是否显示主播推荐
        if (item.isGold && playingPosition == 0 && (position == 0 || position == 1)) {
            // Even for a gold row in the first two positions, the cover also needs a host and the
            // channel check to pass.
            if (item.host != null && ChannelUtil.isBaiduChannel()) {
                ivGoldCover.visibility = View.VISIBLE
            } else {
                ivGoldCover.visibility = View.GONE
            }
        } else {
            ivGoldCover.visibility = View.GONE
        }

        // Any positive count starts the looping animation; zero or negative hides and cancels it,
        // so a recycled view does not keep an old animation.
        if (item.red_package_num > 0) {
            updateRedPacketAnim(animationRedView, true)
        } else {
            updateRedPacketAnim(animationRedView, false)
        }

        //封面尺寸与条目尺寸一致
        val layoutParams = ivCover.layoutParams
        layoutParams.width = itemWidth
        layoutParams.height = itemHeight
        ivCover.layoutParams = layoutParams
        ivCover.visibility = View.VISIBLE
        // The override decodes the avatar at card size instead of full resolution.
        Glide.with(mContext)
                .load(item.host.avatar)
                .apply(requestOptions)
                .override(itemWidth, itemHeight)
                .into(ivCover)

        val webpHuoJian = view.findViewById<SimpleWebpView>(R.id.webpHuoJian)
        val starLevel = item.starLevel
        setStarLevelImg(starLevel, ivAnchorType, webpHuoJian)


        //封面加载框
        val webpFrame = view.findViewById<SimpleWebpView>(R.id.webpFrame)
        // TextUtils.isEmpty treats null as empty, so a missing frame hides the view and a recycled
        // card does not show another row's frame.
        if (TextUtils.isEmpty(item.coverFrame)) {
            webpFrame.visibility = View.GONE
        } else {
            webpFrame.visibility = View.VISIBLE
            webpFrame.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)

            webpFrame?.loadNet(item.coverFrame)
            webpFrame?.setAutoPlay(true)
        }
        val ivLock = view.findViewById<ImageView>(R.id.ivLock)
        val ivPk = view.findViewById<ImageView>(R.id.ivPk)
        val ivActiveType = view.findViewById<ImageView>(R.id.ivActiveType)
        val tvAnchorName = view.findViewById<TextView>(R.id.tvAnchorName)
        val tvAnchorLocation = view.findViewById<TextView>(R.id.tvAnchorLocation)
        val tvOnlineNumber = view.findViewById<TextView>(R.id.tvOnlineNumber)

        if (item.isSecret) {
            ivLock.visibility = View.VISIBLE
        } else {
            ivLock.visibility = View.GONE
        }

        tvAnchorName.text = item.host.username
        // An empty or null address falls back to a fixed placeholder text.
        tvAnchorLocation.text = if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address

        ivPk.visibility = if (item.is_on_pk == 1) View.VISIBLE else View.GONE
        ivActiveType.visibility = if (item.room_type == 1) View.VISIBLE else View.GONE


        tvOnlineNumber.typeface = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
        tvOnlineNumber.text = item.watchCount

        // Must run before the is_push branch below, which toggles the container this sets.
        initVideoContainer(view)

        // Only pushing, non-secret rows show the video card; subtracting headerLayoutCount turns
        // the layout position into a data index, and startPlayAt returns early while another row
        // is still visible and playing.
        if (item.is_push == 1 && !item.isSecret) {
            if (playingPosition == 0) {
                startPlayAt(helper, position - headerLayoutCount)
            }
            videoContainer?.visibility = View.VISIBLE
        } else {
            videoContainer?.visibility = View.GONE
        }
    }

    /**
     * Clearing the reference makes the next autoPlayVisible or startPlayAt treat playback as
     * unowned and choose a row again.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // 因为当前页面复用，所以需要将与其绑定的holder 设置为无效的,否则复用时可能会出现瞬时 异常
        if (holder == playingHolder) {
            playingHolder = null
        }
    }

    private fun initVideoContainer(view: View) {
        // Size is set only while width is not positive, as with MATCH_PARENT (-1) or WRAP_CONTENT
        // (-2); at 1080px and 13.5dp = 40px, width is 540 - 40 = 500 and height 600.
        videoContainer = view.findViewById<RoundedCornerViewGroup>(R.id.cardVideoView)
        //根据屏幕宽度计算大小：宽为屏幕宽/2 - 13.5dp，高为宽的1.2倍
        if(videoContainer!!.layoutParams.width <= 0) {
            val width = ScreenUtils.getScreenWidth(mContext) / 2f - ScreenUtils.dip2px(mContext, 13.5f)
            val layoutParams = videoContainer!!.layoutParams
            layoutParams.width = width.toInt()
            layoutParams.height = (width*1.2).toInt()
            videoContainer?.layoutParams = layoutParams
        }
    }

    /**
     * One player and one view are created for the whole adapter and reused for every row; previews
     * start muted.
     */
    private fun initPlayer() {
        txCloudVideoView = TXCloudVideoView(AppCache.getContext())
        txLivePlayer = TXLivePlayer(AppCache.getContext())
        txLivePlayer.setRenderMode(0)
        txLivePlayer.setMute(true)
        txLivePlayer.setPlayListener(playListener)
    }


    /**
     * Pauses the stream when the lifecycle owner stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun pause() {
        txLivePlayer.pause()
    }


    /**
     * Nothing here recreates the player, so after destroy this adapter cannot play again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun releasePlayer() {
        txLivePlayer.stopPlay(true)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        txLivePlayer.resume()
        // Clearing playingHolder lets the next scan pick a row rather than trust a holder that may
        // have been rebound while stopped.
        playingHolder = null
    }


    override fun setNewData(data: MutableList<LiveModel>?) {
        // The old stream is stopped before the list is replaced, so playback does not continue on
        // a position that no longer exists. The play listener is cleared while the list is
        // replaced and set again afterwards.
        txLivePlayer.stopPlay(true)
        txLivePlayer.setPlayListener(null)
        super.setNewData(data)
        txLivePlayer.setPlayListener(playListener)
    }


    /**
     * 检测当前播放项的可见性，若不可见，则播放可见区域内的推流项
     */
    fun autoPlayVisible() {
        // Keeps the current stream when its row still counts as visible under isHolderVisible.
        if (playingHolder != null) {
            // 当前播放项仍可见则不操作
            if (isHolderVisible(playingHolder!!)) {
                return
            }
        }

        txLivePlayer.pause()
        // 未开播
        var offset = 0
        // offset is 1 when a header with children exists, else 0; with a header, adapter position
        // 3 maps to data[2].
        if (headerLayout == null || headerLayout.childCount <= 0) {
            offset = 0
        } else {
            offset = 1
        }
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        var i = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        // Scans from the first visible position up to and including the last one. It stops at
        // the first visible row that is pushing and not secret.
        while (i <= lastPosition) {
            val vh = recyclerView.findViewHolderForAdapterPosition(i) as? BaseViewHolder
            // Only rows of view type 0 are checked, and only while data is non-empty.
            if (vh != null && vh.itemViewType == 0 && data.size > 0) {
                val position = i - offset
                // 在可见区域,找到了最优先被视图替换的view
                if (isHolderVisible(vh) && data[position].is_push == 1 && !data[position].isSecret) {
                    // Here the previous holder is null or already failed the visibility check, so
                    // startPlayAt goes on to move the view.
                    startPlayAt(vh, position)
                    break
                }
            }
            i++
        }
    }

    /**
     * 开始播放
     */
    private fun startPlayAt(holder: BaseViewHolder, position: Int) {
        // 当前播放项仍可见则不操作
        if (playingHolder != null) {
            if (isHolderVisible(playingHolder!!)) {
                return
            }
        }

        val videoParent = holder.itemView.findViewById<FrameLayout>(R.id.fraVideoParent)
        // Recorded before the view moves, so later checks treat this row as the owner.
        playingHolder = holder

        holder.itemView.findViewById<RoundedCornerViewGroup>(R.id.cardVideoView)?.visibility = View.VISIBLE

        // A View can have only one parent, so it is detached from its previous row first; adding
        // an attached view throws IllegalStateException.
        if (txCloudVideoView.parent != null) {
            (txCloudVideoView.parent as ViewGroup).removeView(txCloudVideoView)
            videoParent.addView(txCloudVideoView)
        } else {
            videoParent.addView(txCloudVideoView)
        }

        // Stored as an adapter position for getViewByPosition in the listener; with one header,
        // data index 2 becomes 3.
        playListener.currentPosition = position + headerLayoutCount
        txLivePlayer.setPlayerView(txCloudVideoView)
        // Uses the second entry of smallSteamurl as the URL; fewer than two entries or a
        // non-String entry throws.
        txLivePlayer.startPlay(data[position].smallSteamurl[1] as String, 1)
        txLivePlayer.resume()
    }

    /**
     * 是否 view 可见，主要利用上下坐标来确认
     */
    private fun isHolderVisible(holder: RecyclerView.ViewHolder): Boolean {
        // 上下坐标是否可见
        val viewY = holder.itemView.top
        // 顶部在屏幕内，或被遮挡的高度不超过 visibleRatio 比例，即视为可见
        return viewY >= 0 || !(Math.abs(viewY) > holder.itemView.measuredHeight * visibleRatio)
    }


    /**
     * On show, the asset folder and animation are set again before looping play; on hide, the
     * animation is cancelled so recycled views stop animating.
     */
    private fun updateRedPacketAnim(animationRedView: LottieAnimationView, isExecute: Boolean) {
        //配置参数
        if (isExecute) {
            animationRedView.visibility = View.VISIBLE//设置可见
            animationRedView.setImageAssetsFolder("images")//设置图片存放的文件夹
            animationRedView.setAnimation("redpaper.json")//设置解析的动画文件
            animationRedView.loop(true)//设置动画循环
            animationRedView.playAnimation()                //开始动画
        } else {
            animationRedView.visibility = View.GONE
            animationRedView.cancelAnimation()                //结束并且清空动画
        }
    }

    /**
     * Inner class so it can reach the adapter's recyclerView, getViewByPosition and the shared
     * player.
     */
    inner class LivePlayListener : ITXLivePlayListener {
        /**
         * Adapter position of the playing row, set by startPlayAt.
         */
        var currentPosition = 0

        override fun onPlayEvent(code: Int, bundle: Bundle?) {
            var ivCover: View? = null
            var videoView: View? = null
            // Views are looked up only while attached to a RecyclerView; each handler checks them
            // for null before use.
            if (recyclerView != null) {
                ivCover = getViewByPosition(currentPosition, R.id.ivCover)
                videoView = getViewByPosition(currentPosition, R.id.videoView)
            }

            when (code) {
                // 断网
                -2301 -> {
                    showPlayerState(ivCover, videoView, txLivePlayer)
                    txLivePlayer.stopPlay(true)
                    Log.i("zjcc", "PlayEvent--> 断网")
                }
                // 显示视频画面
                2004 -> {
                    if (ivCover != null) {
                        ivCover.visibility = View.GONE
                    }
                    if (videoView != null) {
                        videoView.visibility = View.VISIBLE
                    }
                }
                // 播放结束
                2006 -> {
                    showPlayerState(ivCover, videoView, txLivePlayer)
                    txLivePlayer.stopPlay(true)
                    // Posts a refresh event on the default EventBus once the stream ends.
                    EventBus.getDefault().post(MessageEvent("refresh"))
                    Log.i("zjcc", "PlayEvent--> 播放结束")

                }
                // 网络断连
                2103 -> {
                    // Unlike the other two failure codes, this shows the cover but leaves the
                    // player running.
                    showPlayerState(ivCover, videoView, txLivePlayer)
                    Log.i("zjcc", "PlayEvent--> 网络断连")
                }
            }
        }

        /**
         * Brings the cover back over the row and hides its video view.
         */
        private fun showPlayerState(view: View?, videoView: View?, player: TXLivePlayer) {
            if (view != null) {
                view.visibility = View.VISIBLE
            }
            if (videoView != null) {
                videoView.visibility = View.GONE
            }
        }

        override fun onNetStatus(status: Bundle?) {
        }
    }

}
