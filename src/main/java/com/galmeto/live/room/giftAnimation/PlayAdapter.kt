/*
 * Plays gift animations one at a time, in the order they arrive, on a MP4AndSvgaPlayViewGroup.
 * play() adds each gift to giftQueue, and the queue head is the gift playing now. onPlayEnd
 * removes the head and starts the next gift. A treasure gift takes two passes: reasureShowing
 * keeps it at the head while its treasure animation plays, then its regular animation plays. On
 * the regular pass, showGift fills a banner with the sender, the gift text and digit images,
 * slides it in and slides it out again. bindRootView must be called first, because the banner
 * views and animators are set up there.
 */
package com.galmeto.live.room.giftAnimation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.example.basebean.bean.GiftAnimationModel
import com.example.comp_svga_mp4.AnimationResource
import com.example.comp_svga_mp4.MP4AndSvgaPlayViewGroup
import com.example.comp_svga_mp4.adapter.PlayTarget
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.live.R
import de.hdodenhof.circleimageview.CircleImageView

class PlayAdapter(mContext: Context) : PlayTarget {
    var rootView: View? = null
        private set
    var bigGiftRoot: RelativeLayout? = null
    var avatarView: CircleImageView? = null
    var senderNameView: TextView? = null
    var giftContentView: TextView? = null
    var numberContainer: LinearLayout? = null
    var context: Context = mContext
    private var exitAnimator: AnimatorSet? = null
    private var enterAnimator: AnimatorSet? = null
    var targetName: String? = null

    /**
     * Gifts leave the queue only in onPlayEnd or reset.
     */
    var giftQueue: ArrayList<GiftAnimationModel> = ArrayList()

    var playViewGroup: MP4AndSvgaPlayViewGroup? = null

    /**
     * True while the treasure animation of the queue head plays.
     */
    var reasureShowing = false

    // Digit images 0-9, followed by the multiplication sign at index 10.
    private val numberImages = intArrayOf(
            R.mipmap.dj0,
            R.mipmap.dj1,
            R.mipmap.dj2,
            R.mipmap.dj3,
            R.mipmap.dj4,
            R.mipmap.dj5,
            R.mipmap.dj6,
            R.mipmap.dj7,
            R.mipmap.dj8,
            R.mipmap.dj9,
            R.mipmap.live_img_gg_number
    )

    /**
     * A null rootView makes the !! throw, and a layout without these ids leaves the fields null.
     */
    fun bindRootView(rootView: View?) {
        this.rootView = rootView
        bigGiftRoot = rootView!!.findViewById(R.id.rlBigGiftRoot)
        avatarView = rootView!!.findViewById(R.id.civAvatar)
        senderNameView = rootView!!.findViewById(R.id.tvSenderName)
        giftContentView = rootView!!.findViewById(R.id.tvGiftContent)
        numberContainer = rootView!!.findViewById(R.id.llNumberCount)

        initAnimators()
    }

    /**
     * data must be a GiftAnimationModel, or the cast throws. A size of 1 means nothing else was
     * queued, so playback starts now. Otherwise the gift waits for onPlayEnd.
     */
    override fun play(data: Any, targetView: MP4AndSvgaPlayViewGroup, targetName: String) {
        this.targetName = targetName
        playViewGroup = targetView
        giftQueue.add(data as GiftAnimationModel)
        if (giftQueue.size == 1) {
            playNext()
        }
    }

    /**
     * Only the playback stops, and the queue stays as it is.
     */
    override fun stop() {
        playViewGroup?.stopPlayback()
    }

    override fun onPlayEnd() {
        bigGiftRoot?.visibility = View.GONE
        // After a treasure animation the gift stays queued so its own animation plays next.
        if (!reasureShowing && giftQueue.size > 0) {
            giftQueue.removeAt(0)
        }
        // With a queue of [T (treasure), G]: the first pass sets the flag and plays T's treasure
        // animation. That end keeps T, and the next pass clears the flag and plays T's regular
        // animation. That end removes T, and then G plays.
        playNext()
    }

    /**
     * Entry slides in from the right screen edge (translationX from screenWidth to 0) while fading
     * in, over 200 ms. Exit slides off to the left while fading out, over 100 ms. The animators
     * get their target later, in showGift.
     */
    private fun initAnimators() {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val enterValue = ObjectAnimator()
        enterValue.propertyName = "translationX"
        enterValue.setFloatValues(screenWidth.toFloat(), 0f)
        val enterAlpha = ObjectAnimator()
        enterAlpha.propertyName = "alpha"
        enterAlpha.setFloatValues(0f, 1f)

        enterAnimator = AnimatorSet()
        enterAnimator?.playTogether(enterValue, enterAlpha)
        enterAnimator?.duration = 200

        val exitAlpha = ObjectAnimator()
        exitAlpha.propertyName = "alpha"
        exitAlpha.setFloatValues(1f, 0f)
        val exitValue = ObjectAnimator()
        exitValue.propertyName = "translationX"
        exitValue.setFloatValues(0f, -screenWidth.toFloat())
        exitAnimator = AnimatorSet()
        exitAnimator?.duration = 100
        exitAnimator?.playTogether(exitAlpha, exitValue)
    }

    override fun onPlayStart() {

    }

    private fun playNext() {
        if (giftQueue.size > 0) {
            playViewGroup?.startPlayTimeOverMonitor()
            val gift = giftQueue[0]
            // A treasure gift first plays its treasure animation, then its regular one.
            if (gift.isIs_reasure) {
                if (!reasureShowing) {
                    reasureShowing = true
                    // The treasure pass never calls showGift, so it shows no banner. Without an
                    // MP4 url it plays the treasure SVGA instead.
                    if (gift.reasure_mp4 == null || gift.reasure_mp4 == "") {
                        playViewGroup?.playAnimationResource(AnimationResource.SvgaReource(gift.reasure_svga))
                    } else {
                        showMp4Gift(gift, gift.reasure_mp4, false)
                    }
                } else {
                    reasureShowing = false
                    if (gift.animation == null || gift.animation == "") {
                        showSvgaGift(gift)
                    } else {
                        showMp4Gift(gift, gift.animation, true)
                    }
                }
            } else {
                // This clears a flag that a reset during a treasure pass could have left set.
                reasureShowing = false
                if (gift.animation == null || gift.animation == "") {
                    showSvgaGift(gift)
                } else {
                    showMp4Gift(gift, gift.animation, true)
                }
            }
        }
    }

    private fun showSvgaGift(gift: GiftAnimationModel) {
        // Without a bound view or with a destroyed activity, the method returns before any
        // animation starts.
        if (null == avatarView) {
            return
        }
        if (context is FragmentActivity && (context as FragmentActivity).isDestroyed) {
            return
        }
        showGift(gift)
        // The URL must be non-empty and contain "svga". Otherwise the banner is still shown, but
        // the SVGA view is cleared and hidden.
        if (gift.svga == null || !(gift.svga!!.isNotEmpty()) || !gift.svga!!.contains("svga")) {
            playViewGroup?.svgaImageView?.clearAnimation()
            playViewGroup?.svgaImageView?.visibility = View.GONE
            return
        }
        // Any exception from starting the animation is caught and not passed on.
        try {
            playViewGroup?.playAnimationResource(AnimationResource.SvgaReource(gift.svga!!))
        } catch (e: Exception) {
            System.out.print(true)
        }
    }

    private fun showMp4Gift(gift: GiftAnimationModel, mp4Url: String, showRoot: Boolean) {
        // showRoot is false on the treasure pass, so only the animation plays.
        if (showRoot) {
            showGift(gift)
            bigGiftRoot?.visibility = View.VISIBLE
        }
        playViewGroup?.playAnimationResource(AnimationResource.Mp4Reource(mp4Url))
    }

    /**
     * One CircleCrop is created on first use and shared by every avatar load.
     */
    private val circleCrop: CircleCrop by lazy {
        CircleCrop()
    }

    private fun showGift(gift: GiftAnimationModel) {
        if (null == avatarView) {
            return
        }
        if (context is FragmentActivity && (context as FragmentActivity).isDestroyed) {
            return
        }
        bigGiftRoot!!.visibility = View.VISIBLE
        ImageLoader.with(context)
            .load(gift.userIconUrl)
            .placeholder(R.drawable.default_circle_small)
            .error(R.drawable.default_circle_small)
            .transform(circleCrop)
            .thumbnail(0.1f)
            .into(avatarView)
        this.senderNameView!!.text = gift.userName
        // This removes the digits of the previous gift.
        numberContainer!!.removeAllViews()
        val number = gift.giftAmount
        // With no otherName, the recipient is the targetName passed to play(). Html.fromHtml tints
        // the fixed connecting words.
        if (TextUtils.isEmpty(gift.otherName))
            giftContentView!!.text = Html.fromHtml("<font color='#FBE899'>送 </font>${gift.name}<font color='#FBE899'> 给</font> $targetName")
        else
            giftContentView!!.text = Html.fromHtml("<font color='#FBE899'>送 </font>${gift.name}<font color='#FBE899'> 给</font> ${gift.otherName}")
        // An amount of 1 shows no count. An amount of 25 adds the sign at 21x24 dp, then the
        // digits 2 and 5 at 28x34 dp.
        if (number > 1) {
            val xParams = ViewGroup.LayoutParams(ScreenUtils.dip2px(context, 21f), ScreenUtils.dip2px(context, 24f))
            val imageX = ImageView(context)
            imageX.setImageResource(numberImages[10])
            imageX.layoutParams = xParams
            numberContainer!!.addView(imageX)

            LogUtil.info("nums number--> $number")

            val nums = number.toString().toCharArray()
            LogUtil.info("nums length--> ${nums.size}")
            for (numStr in nums) {
                LogUtil.info("nums--> $numStr")
                // Each character is a digit 0-9, which indexes its image in numberImages.
                val numImageRes = Integer.valueOf(numStr.toString())
                val params = ViewGroup.LayoutParams(ScreenUtils.dip2px(context, 28f), ScreenUtils.dip2px(context, 34f))
                val image = ImageView(context)
                image.setImageResource(numberImages[numImageRes])
                image.layoutParams = params
                numberContainer!!.addView(image)
            }
        }
        // The same AnimatorSets are given the target again and restarted for each gift.
        enterAnimator!!.setTarget(bigGiftRoot)

        enterAnimator!!.start()

        exitAnimator!!.setTarget(bigGiftRoot)
        // Exit starts 4000 ms after this call, so the banner stays visible about 3.8 s after its
        // 200 ms entry.
        exitAnimator!!.startDelay = 4000
        exitAnimator!!.start()
    }

    /**
     * Because the queue is emptied, the next play() call starts at once.
     */
    fun reset() {
        bigGiftRoot?.visibility = View.GONE
        playViewGroup?.clearPlayback()
        reasureShowing = false
        if (giftQueue.size > 0)
            giftQueue.clear()
    }

}
