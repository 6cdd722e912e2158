/*
 * Shows a paged, full-screen list of short videos on top of AbsVideoListActivity. ARouter
 * injection during onActivityCreateStart fills videoList and startPosition from the launch intent.
 * initAdapter then wraps each video in a SmallVideoWrap and passes the whole list to
 * SmallVideoAdapter with load-more turned off. getStartPosition tells the base class which page to
 * open first. The adapter's like, follow and video-info callbacks go to a VideoVm obtained from
 * ViewModelProviders.
 */
package com.galmeto.imglist.video

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.IsmallVideoPlayAble
import com.galmeto.base.videolsit.AbsVideoListActivity
import com.galmeto.imglist.R

class SmallVideoActivity : AbsVideoListActivity<SmallVideoWrap>() {

    @JvmField
    var videoList: ArrayList<IsmallVideoPlayAble>? = ArrayList()

    @JvmField
    var startPosition = 0

    private var pageCount = 0

    private val pageSize = 10

    private val videoVm by lazy {
        ViewModelProviders.of(this).get(VideoVm::class.java)
    }

    /**
     * Built on first access; adapter events reach VideoVm through these method references.
     */
    override val mCommonVideoAdapter by lazy {
        SmallVideoAdapter(mVideoPlayer).apply {
            likeHandler = videoVm::likeVideo
            likeStartCallback = {
            }
            followHandler = videoVm::toggleFollow
            videoInfoLoader = videoVm::fetchEnterVideo
        }
    }


    /**
     * Adds a copy of the like image to flContent, offset randomly by 0–30 px and rotated up to
     * ±30°. It scales the copy from 1x to 2.5x over 500 ms and removes it when the Y animation
     * ends. The caller must start the returned set.
     */
    private fun likeAnima(): AnimatorSet {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_like_img, findViewById<FrameLayout>(R.id.flContent), false)
        findViewById<FrameLayout>(R.id.flContent).addView(view)
        view.translationX = (Math.random() * 30).toFloat()
        view.translationY = (Math.random() * 30).toFloat()
        val rotation = (Math.random() * 30)
        // The sign comes from the parity of the integer part: 17.4 gives -17.4, and 12.8 stays
        // 12.8.
        val finalTatation = if (rotation.toInt() % 2 == 1) {
            -rotation
        } else {
            rotation
        }
        view.rotation = finalTatation.toFloat()
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 2.5f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 2.5f)
        scaleXAnimator.duration = 500
        scaleYAnimator.duration = 500
        scaleXAnimator.interpolator = OvershootInterpolator()
        scaleYAnimator.interpolator = OvershootInterpolator()
        scaleYAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Both animators share the same duration, so removing the view when Y ends happens
            // after X has finished too.
            override fun onAnimationEnd(animation: Animator?) {
                view.visibility = View.GONE
                findViewById<FrameLayout>(R.id.flContent).removeView(view)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                view.visibility = View.VISIBLE
            }

        })
        val animatorSet = AnimatorSet()
        animatorSet.play(scaleXAnimator).with(scaleYAnimator)
        return animatorSet
    }

    override fun getStartPosition(): Int {
        return startPosition
    }

    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        // Fills videoList and startPosition, which initAdapter and getStartPosition read later.
        ARouter.getInstance().inject(this)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        super.setViewData(savedInstanceState)
    }

    override fun getCoverLayout(container: ViewGroup): View {
        // Inflated without attaching; the container only supplies layout params.
        return LayoutInflater.from(this).inflate(R.layout.layout_small_act_cover, container, false)
    }

    override fun initOtherView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
    }

    override fun initAdapter() {
        // Integer division plus one: 23 videos give 3 pages, and 20 videos also give 3.
        pageCount = videoList!!.size / pageSize + 1
        // The adapter shows only the list passed in, so there is no paging.
        mCommonVideoAdapter.setEnableLoadMore(false)
        val data = mutableListOf<SmallVideoWrap>().apply {
            videoList?.forEach {
                add(SmallVideoWrap(it, null))
            }
        }
        mCommonVideoAdapter.setNewData(data)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
