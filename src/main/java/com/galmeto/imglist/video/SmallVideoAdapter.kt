/*
 * Binds each SmallVideoWrap to one full-page short-video item, on top of CommonVideoAdapter, which
 * receives the shared LifecycleVideoView. convert hands off to bindItem. bindItem lets the base
 * class bind first, then tags the item view with the video id. If the author details (EnterVideo)
 * are not loaded yet, it blanks the texts, detaches the click listeners and calls videoInfoLoader,
 * rebinding only if the view still shows that video. bindItemView fills the author, counts and
 * follow/like/share controls; follow and like go through owner-supplied handlers whose callbacks
 * update the views, and share opens a dialog.
 */
package com.galmeto.imglist.video

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.fenrinor.player.video.LifecycleVideoView
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.imglist.R
import de.hdodenhof.circleimageview.CircleImageView

class SmallVideoAdapter(mLifecycleVideoView: LifecycleVideoView) :
    CommonVideoAdapter<SmallVideoWrap>(mLifecycleVideoView) {

    private val videoView = mLifecycleVideoView
    /**
     * Called with a wrap that has no EnterVideo; the callback ignores its argument and rebinds the
     * original item, so the loaded details must end up on that same wrap.
     */
    var videoInfoLoader: ((item: SmallVideoWrap, callBack: (SmallVideoWrap) -> Unit) -> Unit)? = null
    /**
     * The callback's wrap supplies the userId used to mark every loaded item by that author as
     * followed.
     */
    var followHandler: ((item: SmallVideoWrap, callBack: (SmallVideoWrap) -> Unit) -> Unit)? = null
    /**
     * The callback shows like_num read from the original item, so the count shown is whatever the
     * handler wrote into item.enterVideo before calling back.
     */
    var likeHandler: ((item: SmallVideoWrap, like: Boolean, callBack: (SmallVideoWrap) -> Unit) -> Unit)? = null
    /**
     * Fired on every like click before likeHandler, for unlikes as well as likes.
     */
    var likeStartCallback: (() -> Unit)? = null

    override fun getCoverLayout(parent: ViewGroup): View =
        LayoutInflater.from(mContext).inflate(R.layout.item_small_cover, parent, false)


    override fun convert(holder: BaseViewHolder, able: SmallVideoWrap) {
        bindItem(holder, able)
    }


    /**
     * A double tap on the page toggles like through the same path as tapping the heart.
     */
    override fun doubleClickCall(helper: BaseViewHolder, item: SmallVideoWrap): Boolean {
        return performLikeClick(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: SmallVideoWrap) {
        super.convert(helper, item)
        Log.d(
            "convertPlayer",
            "convert ${data.indexOf(item)}"
        )
        // The tag acts as a recycle guard: a holder rebound to another video gets a different tag
        // before an older load finishes.
        helper.itemView.tag = item.videoId
        // While details are missing, stale texts from a recycled holder are cleared and the
        // listeners are removed, so no click can reach onShareClick's enterVideo!! before the data
        // arrives.
        if (item.enterVideo == null) {
            helper.itemView.findViewById<TextView>(R.id.tvNickName).text = ""
            helper.itemView.findViewById<TextView>(R.id.tvLike).text = ""
            helper.itemView.findViewById<TextView>(R.id.tvShareCount).text = ""
            helper.itemView.findViewById<CircleImageView>(R.id.ivOwerAvatar).setOnClickListener(null)
            helper.itemView.findViewById<ImageView>(R.id.ivFollow).setOnClickListener(null)
            helper.itemView.findViewById<ImageView>(R.id.ivLike).setOnClickListener(null)
            helper.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener(null)
            // Captured now because the callback runs later, when the holder may have been rebound.
            val currentId = item.videoId
            videoInfoLoader?.invoke(item) {
                // callback only handle while view hasn't been recycled
                if (helper.itemView.tag == currentId) {
                    bindItemView(helper, item)
                }
            }
        } else {
            bindItemView(helper, item)
        }
    }

    fun bindItemView(helper: BaseViewHolder, item: SmallVideoWrap) {
        val adapter = this
        // When the status equals "1", the like and share controls are hidden with INVISIBLE, which
        // keeps their layout space; performLikeClick checks the same value.
        if (item.videoAuthStatus == "1") {
            helper.itemView.findViewById<ImageView>(R.id.ivLike).visibility = View.INVISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvLike).visibility = View.INVISIBLE
            helper.itemView.findViewById<ImageView>(R.id.ivShare).visibility = View.INVISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvShareCount).visibility = View.INVISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivLike).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvLike).visibility = View.VISIBLE
            helper.itemView.findViewById<ImageView>(R.id.ivShare).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvShareCount).visibility = View.VISIBLE
        }
        // The uid extra comes from userId.toInt(), so a userId that is not a number throws
        // NumberFormatException on tap.
        helper.itemView.findViewById<CircleImageView>(R.id.ivOwerAvatar)
            .setOnClickListener {
                var postcard =
                    ARouter.getInstance().build("/userCenter/userHome").withInt(
                        "uid", item.userId.toInt()
                    )
                PRouter.navigate(adapter.mContext, postcard)
            }
        // A missing or empty nickname gives an empty label rather than a lone "@".
        helper.itemView.findViewById<TextView>(R.id.tvNickName).text =
            if (TextUtils.isEmpty(item.enterVideo?.nickname)) "" else "@${item.enterVideo?.nickname}"
        helper.itemView.findViewById<TextView>(R.id.tvContent).text = item.baseVideo.videoTitte
        ImageLoader.with(mContext).load(item.enterVideo?.avatar).placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .into(helper.itemView.findViewById(R.id.ivOwerAvatar))
        // Follow is hidden when already followed or when the author's id equals the current user's
        // id turned into a string.
        helper.itemView.findViewById<ImageView>(R.id.ivFollow)
            .run {
                visibility =
                    if (item.enterVideo?.isFollowed == 1 || item.userId == UserInfoManager.userId.toString()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

            }
        helper.itemView.findViewById<ImageView>(R.id.ivLike)
            .run { isSelected = item.enterVideo?.isLiked == 1 }
        helper.itemView.findViewById<TextView>(R.id.tvLike)
            .run {
                text = item.enterVideo?.like_num.toString()
            }
        helper.itemView.findViewById<TextView>(R.id.tvShareCount)
            .run {
                text = item.enterVideo?.share_num.toString()
            }
        // Listeners are set again on every bind so that they capture the current item and holder,
        // not a recycled one.
        helper.itemView.findViewById<ImageView>(R.id.ivFollow)
            .setOnClickListener {
                onFollowClick(item, adapter, helper, it)
            }
        helper.itemView.findViewById<ImageView>(R.id.ivLike)
            .setOnClickListener {
                onLikeClick(item, adapter, helper, it)
            }
        helper.itemView.findViewById<ImageView>(R.id.ivShare)
            .setOnClickListener {
                onShareClick(item, adapter, helper, it)
            }
    }

    private fun onFollowClick(
        item: SmallVideoWrap,
        adapter: SmallVideoAdapter,
        helper: BaseViewHolder,
        view: View
    ) {
        // Follow is one-way here: an item already marked followed returns without calling the
        // handler.
        if (item.enterVideo?.isFollowed == 1) {
            return
        }
        followHandler?.invoke(item) { item ->
            val uid = item.userId
            // Every loaded item by the same author is marked, so that author's other pages hide
            // the follow button when they are bound again.
            adapter.data.forEach {
                if (it.userId == uid) it.enterVideo?.isFollowed = 1
            }
            helper.itemView.findViewById<ImageView>(R.id.ivFollow)
                .run { visibility = View.GONE }
            // The follow animation plays once; onAnimationStop hides it one second later.
            helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow)
                .loadRes(R.drawable.webp_video_follow)
            helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow)
                .setAutoPlay(true, object : AnimationListener {
                    override fun onAnimationStart(drawable: AnimatedDrawable2?) {
                    }

                    override fun onAnimationFrame(drawable: AnimatedDrawable2?, frameNumber: Int) {
                    }

                    override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                        helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).run {
                            // hideFollowWebp looks the view up through the holder when the delay
                            // ends.
                            postDelayed({ hideFollowWebp(helper) }, 1000)
                        }
                    }

                    override fun onAnimationReset(drawable: AnimatedDrawable2?) {
                    }

                    override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {
                    }

                })
        }


    }


    private fun hideFollowWebp(helper: BaseViewHolder) {
        helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow)
            .run {
                visibility = View.GONE
            }


    }

    private fun onLikeClick(
        item: SmallVideoWrap,
        adapter: SmallVideoAdapter,
        helper: BaseViewHolder,
        view: View
    ) {
        // The target state is the inverse of the current one: isLiked 1 gives false (unlike), and
        // 0 or a missing EnterVideo gives true.
        val like = item.enterVideo?.isLiked != 1

        likeStartCallback?.invoke()

        // The views change only inside the callback, so nothing updates if likeHandler is null or
        // never calls back.
        likeHandler?.invoke(item, like) {
            helper.itemView.findViewById<ImageView>(R.id.ivLike)?.run {
                isSelected = like
            }
            helper.itemView.findViewById<TextView>(R.id.tvLike)?.run {
                text = item.enterVideo?.like_num.toString()
            }
        }

    }

    private fun onShareClick(
        item: SmallVideoWrap,
        adapter: SmallVideoAdapter,
        helper: BaseViewHolder,
        view: View
    ) {
        val dialog = VideoShareDialog.newInstance(item.baseVideo, item.enterVideo!!)
        dialog.setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<Any, Any> {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                super.onDialogPositiveClick(dialog, any)
                // Counts the share locally when the dialog's positive action fires, e.g. 4 becomes
                // 5, and a null count becomes 1.
                item.enterVideo?.apply {
                    share_num = (item.enterVideo?.share_num ?: 0) + 1
                }
                helper.itemView.findViewById<TextView>(R.id.tvShareCount)
                    .run {
                        text = item.enterVideo?.share_num.toString()
                    }
            }
        })
        // The cast needs the adapter's context to be a FragmentActivity; any other context throws
        // ClassCastException.
        dialog.show((adapter.mContext as FragmentActivity).supportFragmentManager)
    }


    /**
     * Delegates to ivLike's listener; when the status is "1" nothing is clicked, yet it still
     * returns true.
     */
    fun performLikeClick(helper: BaseViewHolder, item: SmallVideoWrap): Boolean {
        if (item.videoAuthStatus != "1") {
            helper.itemView.findViewById<ImageView>(R.id.ivLike).performClick()
        }
        return true
    }

}
