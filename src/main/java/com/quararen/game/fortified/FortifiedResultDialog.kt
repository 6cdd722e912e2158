/*
 * Shows a full-screen result dialog for one fortify attempt, reading a FortifiedResult from the
 * arguments that newInstance sets. init fills in the prop name and image, picks success or failure
 * artwork, and then runs a timed chain. A circle scales in, spins and shrinks while a separate
 * ticker jitters it and starts the lightning webp and sound; the circle set's end starts the
 * lightning set, and the lightning set's end hides the fortifying layer and calls showResultPopup.
 * That method hands the result to callback and animates the result card in. The animators are kept
 * in fields so that dismiss and onDestroyView can stop them.
 */
package com.quararen.game.fortified

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.basebean.bean.FortifiedResult
import com.quararen.game.GameManager
import com.quararen.game.R
import com.quararen.game.luckypan.GameConfig
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.soundpool.MediaManager
import com.galmeto.base.widget.SimpleWebpView

class FortifiedResultDialog : BaseDialogFragment() {

    /**
     * Stays null when no arguments were supplied; every success check then falls to the failure
     * branch.
     */
    private var result: FortifiedResult? = null

    private val popupAnimator = AnimatorSet()

    private var spinAnimator: ValueAnimator? = null
    private var circleAnimator: AnimatorSet? = null
    private var lightningAnimator: AnimatorSet? = null

    /**
     * Set by the caller after the dialog is created; it isn't kept in the arguments, so a dialog
     * rebuilt by the system has none and showResultPopup skips it.
     */
    var callback: ((FortifiedResult) -> Unit)? = null

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.HeightFullScreen)
    }

    /**
     * The popup animator is a field so it can be stopped here; the spin and lightning sets are
     * cancelled in onDestroyView.
     */
    override fun dismiss() {
        super.dismiss()
        popupAnimator.cancel()
    }

    // <editor-fold defaultstate="collapsed" desc="基础属性">
    override fun getViewLayoutId(): Int {
        return R.layout.game_dialog_fortified_result
    }
    // </editor-fold>

    override fun init() {
        arguments?.let {
            // The key has to match the one used in newInstance.
            result = it.getParcelable("fortifiedResult")
        }

        requireView().findViewById<Button>(R.id.btn_ok).setOnClickListener {
            dismiss()
        }

        val tvPropName = requireView().findViewById<TextView>(R.id.tvPropName)
        tvPropName.text = result?.grab_name
        ImageLoader.with(context).load(result?.grab_img).into(requireView().findViewById<ImageView>(R.id.ivProp))

        // The result card stays hidden until the lightning set finishes and showResultPopup
        // reveals it.
        requireView().findViewById<ConstraintLayout>(R.id.clResult).visibility = View.GONE

        // A null result counts as a failure here, because the safe call yields null, which is not
        // equal to true.
        if (result?.isIs_success == true) {
            requireView().findViewById<TextView>(R.id.tvTip).text = "获得的道具会自动放入背包"
            requireView().findViewById<ImageView>(R.id.ivWinTip).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clResult).setBackgroundResource(R.drawable.game_turntable_strengthen_popup_success)
            requireView().findViewById<FrameLayout>(R.id.flProp).setBackgroundResource(R.drawable.game_turntable_strengthen_gift_img_active)
        } else {
            requireView().findViewById<ImageView>(R.id.ivWinTip).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTip).text = "失败不损坏道具，可重新强化"
            requireView().findViewById<ConstraintLayout>(R.id.clResult).setBackgroundResource(R.drawable.game_turntable_strengthen_popup_fail)
            requireView().findViewById<FrameLayout>(R.id.flProp).setBackgroundResource(R.drawable.game_turntable_strengthen_gift_img_normal)
        }
        if (result?.isIs_success == true) {
            requireView().findViewById<ImageView>(R.id.ivLightning).setImageResource(R.drawable.game_turntable_strengthen_img_light)
        } else {
            requireView().findViewById<ImageView>(R.id.ivLightning).setImageResource(R.drawable.game_turntable_strengthen_img_light_fail)
        }
        
        showFortifiedAnimal()
    }

    private fun showFortifiedAnimal() {
        // Drives only the jitter and the start-time effects; with the 800 ms delay and 3000 ms
        // duration it runs from 800 to 3800 ms after start, overlapping the end of the circle set
        // and the first part of the lightning set.
        val valueAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            startDelay = 800
            duration = 3000
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                // Reported once the start delay has passed, so the webp and the sound begin about
                // 800 ms in.
                override fun onAnimationStart(animation: Animator) {
                    requireView().findViewById<SimpleWebpView>(R.id.lightningWebpView)
                        .loadRes(R.drawable.game_light_webp)
                    requireView().findViewById<SimpleWebpView>(R.id.lightningWebpView)
                        .setAutoPlay(true)

                    // The sound plays only when GameManager.isNeedBgMusic() is set, with the clip
                    // picked by the outcome.
                    if (result?.isIs_success == true) {
                        if (GameManager.isNeedBgMusic()) {
                            MediaManager.playSound(GameConfig.fortifiedSuccessRes)
                        }
                    } else {
                        if (GameManager.isNeedBgMusic()) {
                            MediaManager.playSound(GameConfig.fortifiedFailRes)
                        }
                    }
                }
            })
            // jitter the circle while it spins
            addUpdateListener { valueAnimator ->
                requireView().findViewById<ImageView>(R.id.ivTempCircle).translationX = Math.random().times(30).toFloat()
                // Each frame places the circle at a fresh random offset from 0 up to, but not
                // including, 30 px on both axes, so it only shakes down and to the right; the
                // offsets keep being set after the circle is hidden at 3100 ms, until the ticker
                // ends.
                requireView().findViewById<ImageView>(R.id.ivTempCircle).translationY = Math.random().times(30).toFloat()
            }
        }

        
        val animator365 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.ivTempCircle), "scaleX", 0f, 1f)
        val animator366 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.ivTempCircle), "scaleY", 0f, 1f)
        animator365.duration = 400
        animator366.duration = 400
        
        // Fifteen turns, 5400 degrees, over 3000 ms; the accelerate interpolator makes the spin
        // slow at first and fastest just before it ends.
        val animator380 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.ivTempCircle), "rotation", 0f, 360f * 15)
        animator380.duration = 3000
        animator380.interpolator = AccelerateInterpolator()

        val animator383 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.ivTempCircle), "scaleX", 1f, 0f)
        val animator384 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.ivTempCircle), "scaleY", 1f, 0f)
        animator383.duration = 400
        animator384.duration = 400
        // The shrink starts at 2700 ms and ends at 3100 ms, overlapping the last 300 ms of the
        // spin.
        animator383.startDelay = 2700
        animator384.startDelay = 2700

        val circleAnimatorSet = AnimatorSet().apply {
            // All five run at once, so the set lasts as long as its latest child: 2700 + 400 =
            // 3100 ms.
            play(animator380).with(animator383).with(animator384).with(animator365).with(animator366)
        }

        val animator428 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.ivLightning), "scaleX", 0f, 1f)
        val animator429 = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.ivLightning), "scaleY", 0f, 1f)
        animator428.duration = 800
        animator429.duration = 800
        animator428.interpolator = AccelerateDecelerateInterpolator()
        animator429.interpolator = AccelerateDecelerateInterpolator()

        val lightningAnimatorSet = AnimatorSet().apply {
            // Started only by the circle set's end listener, so it grows the lightning over 800
            // ms, from about 3100 to 3900 ms.
            playTogether(animator428, animator429)
        }.apply {
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {
                }

                // Hiding the fortifying layer and revealing the result happen only here, so if
                // this set never finishes, the result card is never shown and callback never
                // fires.
                override fun onAnimationEnd(animation: Animator) {
                    requireView().findViewById<ConstraintLayout>(R.id.clFortitting).visibility = View.GONE
                    showResultPopup()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator) {
                    // The lightning replaces the circle as soon as this set begins.
                    requireView().findViewById<ImageView>(R.id.ivLightning).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivTempCircle).visibility = View.GONE
                }

            })
        }

        circleAnimatorSet.apply { 
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Chains the lightning after the circle; starting both sets together would
                    // show the lightning while the circle still spins.
                    lightningAnimatorSet.start()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator) {
                    requireView().findViewById<ImageView>(R.id.ivTempCircle).visibility = View.VISIBLE
                }

            })
        }

        // Kept so onDestroyView can remove their listeners and cancel them.
        spinAnimator = valueAnimator
        circleAnimator = circleAnimatorSet
        lightningAnimator = lightningAnimatorSet
        valueAnimator.start()
        // Both start now; the ticker's delay, not a listener, is what makes it trail the circle by
        // 800 ms.
        circleAnimatorSet.start()
    }

    private fun showResultPopup() {
        // The caller hears of the result only when the card starts to appear, roughly 3.9 s after
        // init runs.
        callback?.invoke(result!!)

        requireView().findViewById<ConstraintLayout>(R.id.clResult).visibility = View.VISIBLE

        val animator0 = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.clResult), "scaleX", 0f, 1f)
        val animator1 = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.clResult), "scaleY", 0f, 1f)
        animator0.duration = 400
        animator1.duration = 400

        // Tilts the card to 10 degrees within the first 100 ms, the angle it holds until the swing
        // below takes over.
        val animator2 = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.clResult), "rotationY", 0f, 10f)
        val animator3 = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.clResult), "rotationY", 0f, 10f)
        animator2.duration = 100
        animator3.duration = 100

        // After the 400 ms scale-in, the card swings from 10 to -10 degrees and settles at 0 over
        // 1000 ms, so the popup lasts 1400 ms in all.
        val animator5 = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.clResult), "rotationY", 10f, -10f, 0f)
        animator5.duration = 1000
        animator5.startDelay = 400
        
        popupAnimator.playTogether(animator0, animator1, animator2, animator3, animator5)
        popupAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                requireView().findViewById<ConstraintLayout>(R.id.clResult).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        popupAnimator.start()
    }

    override fun onDestroyView() {
        // Listeners go first, because cancelling an Animator also reports onAnimationEnd, which
        // would otherwise start the lightning set or call showResultPopup while the view is being
        // torn down.
        listOfNotNull<Animator>(spinAnimator, circleAnimator, lightningAnimator).forEach {
            it.removeAllListeners()
            it.cancel()
        }
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores the result under the key init reads back, so the dialog can be rebuilt from its
         * arguments.
         */
        fun newInstance(fortifiedResult: FortifiedResult): FortifiedResultDialog {
            val fortifiedResultDialog = FortifiedResultDialog()
            val bundle = Bundle()
            bundle.putParcelable("fortifiedResult",fortifiedResult)
            fortifiedResultDialog.arguments = bundle
            return fortifiedResultDialog
        }
    }
}
