/*
 * Plays a Lottie award animation for one grab-award result: it fills the animation's text layers
 * with the winner's nickname and ID, swaps the avatar into an image layer, then counts down and
 * dismisses itself. The award bean travels through fragment arguments from newInstance into init.
 * There, a posted block on the animation view starts playback and launches a coroutine; that
 * coroutine drives the countdown text and the close button. startCloseAnimation is the single exit
 * path, reached either by tapping the button or when the countdown ends. It cancels that
 * coroutine, plays the animation backwards and then dismisses.
 */
package com.galmeto.live.room.maotai.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.TextDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.basebean.bean.MtGrabAwardBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R
import kotlinx.android.synthetic.main.dialog_mt_ani.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class    MtAniAwardDialog : BaseDialogFragment() {

    companion object {
        /**
         * The bean is stored under the same key that init reads back, so both string literals must
         * stay equal.
         */
        fun newInstance(mtAward: MtGrabAwardBean): MtAniAwardDialog {
            val bundle = Bundle()
            val dialog = MtAniAwardDialog()
            bundle.putParcelable("ARGUS_MT_AWARD", mtAward)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var awardBean: MtGrabAwardBean? = null
    /**
     * Holds the avatar/countdown coroutine so startCloseAnimation can stop it when the user closes
     * early.
     */
    private var countdownJob: Job? = null

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_mt_ani

    override fun init() {
        // With no arguments nothing is wired up, so the dialog shows no animation and has no close
        // button.
        arguments?.let {
            awardBean = it.getParcelable("ARGUS_MT_AWARD")
            tvAwardClick.setOnClickListener { startCloseAnimation() }
            // Deferred with post so the animation view is set up after it has been attached and
            // laid out.
            lav_mt_award.post {
                val animationView = lav_mt_award
                animationView.setImageDrawable(null)
                animationView.imageAssetsFolder = "images"
                val delegate = TextDelegate(animationView)
                animationView.setTextDelegate(delegate)
                // Keys must match text layer names inside the animation asset; a name like
                // "abcdefg" shows as "abcde...".
                delegate.setText("user_name", "昵称: ${truncateName(awardBean?.nickname ?: "")}")
                delegate.setText("user_id", "ID: ${awardBean?.showid ?: "0"}")
                delegate.setText("CD", "5s自动关闭")
                animationView.setAnimation("maotai_award.zip")
                animationView.playAnimation()

                // The avatar fetch is started after 2500 ms, and the close button appears at that
                // point.
                countdownJob = lifecycleScope.launch(Dispatchers.Main) {
                    delay(2500) // 2.5秒后再加载头像
                    Glide.with(this@MtAniAwardDialog)
                        .asBitmap()
                        .load(awardBean?.avatar)
                        .transform(CenterCrop(), CircleCrop())
                        .override(120, 120)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                lav_mt_award?.updateBitmap("image_10", resource)
                            }
                        })
                    tvAwardClick.visibility = View.VISIBLE

                    // Trace: each pass shows 5s, 4s, 3s, 2s, 1s, and then waits a second. After
                    // the fifth wait time is 0, so the close runs about 7.5 s after the view is
                    // posted.
                    var time = 5
                    repeat(5) {
                        delegate.setText("CD", "${time}s自动关闭")
                        time--
                        delay(1000)
                        if(time == 0){
                            startCloseAnimation()
                        }
                    }
                }
            }
        }
    }

    /**
     * Hiding the button first keeps it from being tapped twice during the 3 s reverse animation.
     */
    private fun startCloseAnimation() {
        tvAwardClick.visibility = View.GONE
        countdownJob?.cancel()
        // Driving progress from 1 to 0 plays the Lottie animation backwards instead of simply
        // hiding it.
        val valueAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(3000L)
        valueAnimator.addUpdateListener {
            lav_mt_award?.progress = it.animatedValue as Float
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            // The dialog is dismissed only after the reverse animation finishes.
            override fun onAnimationEnd(animation: Animator?) {
                lav_mt_award?.apply {
                    cancelAnimation()
                    clearAnimation()
                }
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
        valueAnimator.start()
    }

    private fun truncateName(name: String): String {
        return if (name.length > 5) {
            name.substring(0, 5) + "..."
        } else {
            name
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
