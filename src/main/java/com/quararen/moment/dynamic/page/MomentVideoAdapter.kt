/*
 * Binds the overlay of a video feed row for each MomentVideo and wires its buttons to callbacks
 * set by the host. CommonVideoAdapter handles the player and cover; convert goes through
 * bindConvert, which runs the base binding, tags the row with the item id and then fills the
 * overlay views. Each listener receives the item plus a continuation that the host calls when its
 * action succeeds. That continuation updates the row's views and sometimes the item's fields. A
 * double tap is turned into a click on the like icon, so both gestures take the same like path.
 */
package com.quararen.moment.dynamic.page

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MomentVideo
import com.example.basebean.bean.MomontLike
import com.example.basebean.bean.PlayAble
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.fenrinor.player.video.LifecycleVideoView
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.galmeto.base.widget.SimpleWebpView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Adds social actions on top of the player-backed list. The adapter performs no network work
 * itself: each action hands the item to a nullable listener, and if that listener is unset the tap
 * does nothing except the checks made before the call.
 */
class MomentVideoAdapter(private val mLifecycleVideoView: LifecycleVideoView) : CommonVideoAdapter<MomentVideo>(mLifecycleVideoView) {

    /**
     * The continuation ignores its argument and re-reads gift_num from the bound item, so the host
     * must update that same object before calling it.
     */
    var giftListener: ((bean: MomentVideo, callBack: ((bean: MomentVideo) -> Unit)) -> Unit)? = null
    var shareListener: ((bean: MomentVideo, startShare: ((bean: MomentVideo) -> Unit)) -> Unit)? = null
    var followListener: ((bean: MomentVideo, followCallBack: ((bean: MomentVideo) -> Unit)) -> Unit)? = null
    /**
     * Receives the target like state, which is the opposite of the item's current isIs_star. The
     * continuation sets the icon to that state and shows item.like_num, so the host is expected to
     * update the counts on the item first.
     */
    var likeListener: ((bean: MomentVideo, islike: Boolean, next: ((bean: MomentVideo, like: MomontLike) -> Unit)) -> Unit)? = null
    /**
     * Called with no arguments on every like tap, before likeListener and whether or not the like
     * succeeds.
     */
    var likeClickListener: (() -> Unit)? = null
    /**
     * In the continuation, id is ignored and count replaces comment_num as text; for example,
     * count 12 gives "12".
     */
    var commentListener: ((bean: MomentVideo, back: ((id: Int, count: Int) -> Unit)) -> Unit)? = null

    override fun getCoverLayout(parent: ViewGroup): View {
        return LayoutInflater.from(mContext).inflate(R.layout.item_moment_cover, parent, false)
    }

    /**
     * A double tap on the video simulates a click on the like icon, so it toggles the like,
     * unliking an item that is already liked. It always reports the gesture as handled.
     */
    override fun doubleClickCall(holder: BaseViewHolder, bean: MomentVideo): Boolean {
        return clickLike(holder, bean as MomentVideo)
    }

    override fun convert(helper: BaseViewHolder, item: MomentVideo) {
        bindConvert(helper, item as MomentVideo)
    }

    protected fun bindConvert(helper: BaseViewHolder, item: MomentVideo) {
        super.convert(helper, item)
        // indexOf scans the whole list and logs -1 when the item is not in data.
        Log.d("convertPlayer", "convert ${data.indexOf(item)}")
        // Holders are recycled, so the tag is overwritten with the current item's id on every
        // bind.
        helper.itemView.tag = item.id
        bindViews(helper, item)
    }

    /**
     * Runs on every bind and replaces all click listeners, so each listener captures the item
     * currently shown.
     */
    fun bindViews(helper: BaseViewHolder, item: MomentVideo) {
        // The lambdas read the listener fields through this reference at click time, so listeners
        // assigned after binding still take effect.
        val adapter = this
        //头像
        helper.itemView.findViewById<CircleImageView>(R.id.ivOwerAvatar).setOnClickListener {
            // uid is held as a String, so a uid that is not numeric would throw here when the
            // avatar is tapped.
            ARouter.getInstance().build("/userCenter/userHome").withInt("uid", item.uid.toInt()).run {
                PRouter.navigate(mContext, this)
            }
        }
        // Visibility is set on both branches so a recycled row does not keep the previous item's
        // medal.
        if (!TextUtils.isEmpty(item.medals.img)) {
            helper.itemView.findViewById<ImageView>(R.id.ivOnImg).visibility = View.VISIBLE
            ImageLoader.with(mContext).load(item.medals.img).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).into(helper.itemView.findViewById<ImageView>(R.id.ivOnImg))
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivOnImg).visibility = View.GONE
        }
        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).into(helper.itemView.findViewById<CircleImageView>(R.id.ivOwerAvatar))
        //关注
        helper.itemView.findViewById<ImageView>(R.id.ivFollow).visibility = if (item.isIs_follow || item.uid == UserInfoManager.getUserId().toString()) View.GONE else View.VISIBLE
        //点赞
        helper.itemView.findViewById<ImageView>(R.id.ivLike).isSelected = item.isIs_star
        helper.itemView.findViewById<TextView>(R.id.tvLike).text = item.like_num.toString()
        //分享
        helper.itemView.findViewById<TextView>(R.id.tvShareCount).text = item.share_num.toString()
        //礼物
        helper.itemView.findViewById<TextView>(R.id.tvGiftCount).text = item.gift_num.toString()

        //帖子信息
        helper.itemView.findViewById<TextView>(R.id.tvNickName).text = "@" + item.nickname
        helper.itemView.findViewById<TextView>(R.id.tvContent).text = item.content
        //评论信息
        helper.itemView.findViewById<TextView>(R.id.tvComment).text = item.comment_num

        //关注事件
        helper.itemView.findViewById<ImageView>(R.id.ivFollow).setOnClickListener {
            // Re-checked at tap time because the continuation below can set isIs_follow on this
            // item after binding.
            if (item.isIs_follow) return@setOnClickListener
            // Marks every loaded item whose uid matches the returned bean as followed, so other
            // rows by the same author hide their follow button when rebound. Only this row's views
            // change right away.
            adapter.followListener?.invoke(item) {
                //只有在关注按钮中 item和传入的item不是同一个
                item@ data.forEach { t ->
                    if (t.uid == it.uid) {
                        t.isIs_follow = true
                    }
                }
                helper.itemView.findViewById<ImageView>(R.id.ivFollow).visibility = View.GONE
                // Plays the follow animation in place of the hidden button, then hides it 1000 ms
                // after the animation stops.
                helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).loadRes(R.drawable.webp_video_follow)
                helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).setAutoPlay(true,
                        object : AnimationListener {
                            override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                                helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).postDelayed({
                                    helper.itemView.findViewById<SimpleWebpView>(R.id.wpFollow).setVisibility(View.GONE)
                                }, 1000)
                            }

                            override fun onAnimationFrame(drawable: AnimatedDrawable2?, frameNumber: Int) {

                            }

                            override fun onAnimationStart(drawable: AnimatedDrawable2?) {
                            }

                            override fun onAnimationReset(drawable: AnimatedDrawable2?) {
                            }

                            override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {
                            }
                        })
            }
        }
        helper.itemView.findViewById<ImageView>(R.id.ivComment).setOnClickListener {
            // Updates both the item and the text, so a later rebind shows the new count.
            adapter.commentListener?.invoke(item) { id, count ->
                item.comment_num = count.toString()
                helper.itemView.findViewById<TextView>(R.id.tvComment).text = item.comment_num
            }
        }
        //送礼事件
        helper.itemView.findViewById<ImageView>(R.id.ivGift).setOnClickListener {
            //不能给自己送礼
            if (UserInfoManager.getUserId().toString() == item.uid) {
                "不能给自己送礼".asToast()
                return@setOnClickListener
            }
            adapter.giftListener?.invoke(item) {
                helper.itemView.findViewById<TextView>(R.id.tvGiftCount).text = item.gift_num.toString()
            }
        }
        //点赞事件
        helper.itemView.findViewById<ImageView>(R.id.ivLike).setOnClickListener {
            // This code never writes isIs_star, so the next tap recomputes the target from
            // whatever value the host leaves in the item.
            val like = !item.isIs_star
            adapter.likeClickListener?.invoke()
            adapter.likeListener?.invoke(item, like) { bean, response ->
                helper.itemView.findViewById<ImageView>(R.id.ivLike)?.isSelected = like
                helper.itemView.findViewById<TextView>(R.id.tvLike)?.text = item.like_num.toString()
                // The coin animation runs only when the response grants coins, that is when
                // addcoin is greater than 0.
                if(response.addcoin > 0) {
                    val webpAnimate = helper.itemView.findViewById<SimpleWebpView>(R.id.like_animation)
                    webpAnimate.visibility = View.VISIBLE
                    webpAnimate.loadRes(R.drawable.moments_icon_like_coin)
                    webpAnimate.setAutoPlay(true, object : AnimationListener {
                        override fun onAnimationReset(p0: AnimatedDrawable2?) {
                        }

                        override fun onAnimationFrame(p0: AnimatedDrawable2?, p1: Int) {
                        }

                        override fun onAnimationStart(p0: AnimatedDrawable2?) {
                        }

                        // When the coin animation ends, the row shows the text "+N金币" with N being
                        // addcoin; for addcoin 5 it reads "+5金币". The text rises 30 px and fades
                        // to zero over 800 ms. Both animators start from fixed values of 0 and 1,
                        // so each run begins in the same place even though the text is left
                        // transparent.
                        override fun onAnimationStop(p0: AnimatedDrawable2?) {
                            webpAnimate.stop()
                            webpAnimate.clearAnimation()
                            webpAnimate.visibility = View.GONE
                            val likeAnim = helper.itemView.findViewById<TextView>(R.id.tvLikeAnimation)
                            likeAnim.visibility = View.VISIBLE
                            likeAnim.text = "+${response.addcoin}金币"
                            val alpha = likeAnim.alpha
                            val tY = ObjectAnimator.ofFloat(likeAnim, "translationY", 0f, -30f)
                            val tAlpha = ObjectAnimator.ofFloat(likeAnim, "alpha", 1f, 0f)
                            tY.duration = 800
                            tAlpha.duration = 800
                            tAlpha.interpolator = AccelerateDecelerateInterpolator()
                            tY.interpolator = AccelerateDecelerateInterpolator()
                            AnimatorSet().apply {
                                play(tY).with(tAlpha)
                                start()
                            }
                        }

                        override fun onAnimationRepeat(p0: AnimatedDrawable2?) {
                        }

                    })

                }
            }
        }
        //分享事件
        helper.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            adapter.shareListener?.invoke(item) {
                // The share count is raised locally by one on each success callback; the host does
                // not need to update share_num.
                item.share_num++
                helper.itemView.findViewById<TextView>(R.id.tvShareCount).text = item.share_num.toString()
            }
        }

    }

    /**
     * performClick runs the ivLike listener that bindViews set for the item bound now, so it goes
     * through likeClickListener and likeListener exactly as a tap does. It always returns true.
     */
    fun clickLike(holder: BaseViewHolder, bean: MomentVideo): Boolean {
        holder.itemView.findViewById<ImageView>(R.id.ivLike).performClick()
        return true
    }
}
