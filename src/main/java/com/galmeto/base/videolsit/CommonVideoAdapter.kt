/*
 * Presents a list of videos that can loop without end, as a vertical feed driven by one shared
 * player. The item count switches between the real size and MAX_VALUE based on the paging state
 * kept in nextLoad. Each holder can get an extra cover view when it is created. convert binds the
 * item to its controller view and attaches a gesture detector. Single taps pause or resume the
 * shared player, and double taps go to the overridable doubleClickCall.
 */
package com.galmeto.base.videolsit

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.PlayAble
import com.fenrinor.player.video.LifecycleVideoView
import com.galmeto.base.R

/**
 * 支持无限循环的视频适配器
 */
open class CommonVideoAdapter<T : PlayAble>(private val videoPlayer: LifecycleVideoView)
    : VerticalAdapter<T>(R.layout.item_album_video) {
    /**
     * When true, getItemCount always reports the real data size, so the list never loops.
     */
    var isNeedNotMaxItem = false
    /**
     * True while more pages may still arrive. A new data set turns it back on, and loadMoreEnd
     * turns it off, which lets getItemCount switch to MAX_VALUE.
     */
    private var nextLoad = true
    override fun setNewData(data: MutableList<T>?) {
        super.setNewData(data)
        nextLoad = true
    }

    override fun loadMoreEnd(gone: Boolean) {
        nextLoad = false
        super.loadMoreEnd(gone)
    }

    /**
     * An empty list counts 0. With more pages pending, the real size is returned so load-more can
     * trigger; once paging has ended, MAX_VALUE makes the list loop over the data.
     */
    override fun getItemCount(): Int {
        return if (isNeedNotMaxItem || data.isEmpty()) {
            data.size
        } else if (nextLoad && isLoadMoreEnable) {
            //有下页
            data.size
        } else {
            //没下页
            Integer.MAX_VALUE
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val baseViewHolder = super.onCreateDefViewHolder(parent, viewType)
        // A subclass supplies the cover by overriding getCoverLayout. It is added once per holder,
        // so holders reused for other items keep the same cover view.
        val coverLayout = getCoverLayout(parent!!)
        if (coverLayout != null) {
            baseViewHolder.itemView.findViewById<FrameLayout>(R.id.flCoverContent).addView(coverLayout)
            baseViewHolder.itemView.findViewById<FrameLayout>(R.id.flCoverContent).visibility = View.VISIBLE
        }
        return baseViewHolder
    }

    /**
     * 有需要封面则添加
     */
    open fun getCoverLayout(parent: ViewGroup): View? {
        return null
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        Log.d("SmallVideoCtroller", "position" + data.indexOf(item))
        // Passes the item to the controller view inside the item layout, which renders it for this
        // position.
        helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoCtroller).convet(item)
        // Returning true from onTouch consumes every event on the item view. All touches therefore
        // pass through the gesture detector instead of the view's default click handling.
        helper.itemView.setOnTouchListener(object : View.OnTouchListener {
            // One detector is created per bind and captures this holder and item, so taps act on
            // the item most recently bound here.
            val gestureDetector = GestureDetector(mContext, MyOnGestureListener(helper, item))
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                gestureDetector.onTouchEvent(event)
                return true
            }
        })
    }

    inner class MyOnGestureListener(val helper: BaseViewHolder, val item: T)
        : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            return doubleClickCall(helper, item)
        }

        /**
         * Fires only once the detector has ruled out a double tap. It toggles the shared player: a
         * playing video pauses and a paused one resumes. In any other state nothing changes, and
         * the tap is still reported as handled.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            var videoPlayer = videoPlayer
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause()
                return true
            }
            if (videoPlayer.isPaused()) {
                videoPlayer.resume()
                return true
            }
            return true
        }
    }

    /**
     * 双击回调，返回true则拦截事件
     */
    open fun doubleClickCall(helper: BaseViewHolder, item: T): Boolean {
        return false
    }
}
