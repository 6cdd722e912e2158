/*
 * Presents a full-screen, non-cancelable prize result dialog. newInstance stores a LuckyPanResult
 * in the arguments. init() reads it back, skips entries whose msg holds a marker text, inflates
 * one row per remaining prize into ll1 or ll2, and after 500 ms starts showResultAnimation. That
 * animation pops the gift icon in, then reveals the container and sparkle and hands over to
 * startRecyAnimation, which pops the rows in one after another. The isDismissed flag is set first
 * in dismiss() and checked by the delayed callback and the gift listener, so nothing starts after
 * the dialog closes.
 */
package com.quararen.game.luckypan.result

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.example.basebean.bean.LuckyPanResult
import com.quararen.game.GameManager
import com.quararen.game.R
import com.quararen.game.luckypan.GameConfig
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.soundpool.MediaManager
import kotlinx.android.synthetic.main.game_dialog_lucky_result.*

class LuckyResultDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.HeightFullScreen)
        applyCancelable(false)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.game_dialog_lucky_result
    }

    // Spins the sparkle image one full turn per second about its own center and repeats until
    // dismiss() cancels it. It is built lazily on first use.
    private val sparklingAnimation by lazy {
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            fillAfter = true
            repeatCount = Animation.INFINITE
            duration = 1000
            interpolator = LinearInterpolator()
        }
    }

    // Holds the rows in display order. init() fills it, and startRecyAnimation() animates each row
    // with a delay based on its index.
    val itemViews = ArrayList<View>()

    // Kept as a field so dismiss() can cancel the staggered row animations that may still be
    // pending.
    private val itemAnimatorSet = AnimatorSet()

    private var isDismissed = false

    // The flag is set before super.dismiss() so that any callback firing afterwards sees the
    // dialog as closed.
    override fun dismiss() {
        isDismissed = true
        super.dismiss()
        itemAnimatorSet.cancel()
        sparklingAnimation.cancel()
    }

    override fun init() {
        btOk.setOnClickListener {
            dismiss()
        }
        arguments?.let { args ->
            val dataBean = args.getParcelable<LuckyPanResult>("luckyPanResult")
            val totals = ArrayList<LuckyPanResult.TotalBean>()
            dataBean?.total?.let {
                for (total in it) {
                    // Entries whose msg contains the marker text are left out, so they get no row
                    // and do not count toward the ll1/ll2 split below.
                    if (total.msg.contains("未中奖")) {
                        continue
                    } else {
                        totals.add(total)
                    }
                }
            }
            // The first three rows go in ll1 and the rest in ll2, so ll2 is shown only when there
            // are four or more prizes. For example, with 5 prizes ll1 holds three rows and ll2
            // holds two.
            if (totals.size<=3){
                ll2.visibility = View.GONE
            }else{
                ll2.visibility = View.VISIBLE
            }

            for ((index, total) in totals.withIndex()) {
                val view = LayoutInflater.from(context).inflate(R.layout.game_item_lucky_result, ll1, false)
                val tvAdditional = view.findViewById<TextView>(R.id.tvAdditional)
                // Only the first row can show the additional tag, and only when the result's info
                // marks it. INVISIBLE rather than GONE keeps the row layout the same either way.
                if (index == 0) {
                    if (dataBean != null && dataBean.info != null && dataBean.info.isIs_additional) {
                        tvAdditional.visibility = View.VISIBLE
                    } else {
                        tvAdditional.visibility = View.INVISIBLE
                    }
                } else {
                    tvAdditional.visibility = View.INVISIBLE
                }
                if (index==0 || index==1){
                    view.findViewById<FrameLayout>(R.id.flItem).setBackgroundResource(R.drawable.game_turntable_popup_list_active)
                }else{
                    view.findViewById<FrameLayout>(R.id.flItem).setBackgroundResource(R.drawable.game_turntable_popup_list_normal)
                }
                ImageLoader.with(context).load(total.img).into(view.findViewById<ImageView>(R.id.ivWin))
                view.findViewById<TextView>(R.id.tvWinName).text = total.msg
                if (index>=3){
                    ll2.addView(view)
                }else{
                    ll1.addView(view)
                }
                itemViews.add(view)
            }
        }

        // The delayed start is skipped if the dialog was dismissed or its view was destroyed
        // during the 500 ms wait.
        tvUnGetCount.postDelayed({
            if (!isDismissed && view != null) {
                showResultAnimation()
            }
        }, 500)
    }

    private fun showResultAnimation() {

        // The gift icon grows from zero to full size with an overshoot over 500 ms, and everything
        // else waits for this to end.
        val giftScaleX = ObjectAnimator.ofFloat(ivIcGift, "scaleX", 0f, 1f)
        val giftScaleY = ObjectAnimator.ofFloat(ivIcGift, "scaleY", 0f, 1f)
        giftScaleX.duration = 500
        giftScaleY.duration = 500
        giftScaleX.interpolator = OvershootInterpolator()
        giftScaleY.interpolator = OvershootInterpolator()

        val containerScaleX = ObjectAnimator.ofFloat(clContainer, "scaleX", 0.8f, 1f)
        val containerScaleY = ObjectAnimator.ofFloat(clContainer, "scaleY", 0.8f, 1f)
        containerScaleX.duration = 500
        containerScaleY.duration = 500
        containerScaleX.interpolator = OvershootInterpolator()
        containerScaleY.interpolator = OvershootInterpolator()
        val containerSet = AnimatorSet()
        containerSet.playTogether(containerScaleX, containerScaleY)

        val showSet = AnimatorSet()
        showSet.playTogether(giftScaleX, giftScaleY)
        showSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // This is the same guard as the delayed start, since the dialog can close while
                // the gift is still animating.
                if (isDismissed || view == null) return
                clContainer.visibility = View.VISIBLE
                ivSparkling.visibility = View.VISIBLE
                ivSparkling.startAnimation(sparklingAnimation)
                containerSet.start()
                startRecyAnimation()
                if(GameManager.isNeedBgMusic()){
                    MediaManager.playSound(GameConfig.luckyShowWinRes)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                ivIcGift.visibility = View.VISIBLE
            }

        })
        showSet.start()
    }

    private fun startRecyAnimation() {
        val animators = ArrayList<Animator>()
        for ((index, item) in itemViews.withIndex()) {
            val viewScaleX = ObjectAnimator.ofFloat(item, "scaleX", 0f, 1f)
            val viewScaleY = ObjectAnimator.ofFloat(item, "scaleY", 0f, 1f)
            viewScaleX.duration = 500
            viewScaleY.duration = 500
            // Each row starts 500 ms after the previous one and runs for 500 ms. For example,
            // index 2 animates from 1000 to 1500 ms after the set starts.
            viewScaleX.startDelay = 500*index.toLong()
            viewScaleY.startDelay = 500*index.toLong()
            viewScaleX.interpolator = OvershootInterpolator()
            viewScaleY.interpolator = OvershootInterpolator()
            viewScaleX.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                // Only the X animator carries this listener. It resets the row to zero scale and
                // makes it visible at the moment its own delayed scale-up begins.
                override fun onAnimationStart(animation: Animator?) {
                    item.scaleX = 0f
                    item.scaleY = 0f
                    item.visibility = View.VISIBLE
                }

            })

            animators.add(viewScaleX)
            animators.add(viewScaleY)
        }
        itemAnimatorSet.playTogether(animators)
        itemAnimatorSet.start()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // show is overridden to commit with commitAllowingStateLoss, so showing after the host has
        // saved its state does not throw. In that case the dialog may be absent after a restore.
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    companion object {
        /**
         * The result is stored as a Parcelable under the same key that init() reads, so the data
         * survives fragment re-creation.
         */
        fun newInstance(luckyPanResult: LuckyPanResult): LuckyResultDialog {
            val resultDialog = LuckyResultDialog()
            val bundle = Bundle()
            bundle.putParcelable("luckyPanResult", luckyPanResult)
            resultDialog.arguments = bundle
            return resultDialog
        }
    }
}
