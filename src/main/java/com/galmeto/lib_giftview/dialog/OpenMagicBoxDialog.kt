/*
 * Plays a Lottie reveal animation for one magic-box award passed in through the fragment
 * arguments. newInstance stores the award as a Parcelable, and init reads it back, puts the
 * award's prop text into the animation, and starts playback from an asset. A second later, Glide
 * loads the award icon and swaps it into an image slot of the running animation. The close button
 * appears only when playback ends, and tapping it stops the animation and dismisses the dialog.
 */
package com.galmeto.lib_giftview.dialog

import android.animation.Animator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.TextDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.basebean.bean.PackPropBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.lib_giftview.R
import kotlinx.android.synthetic.main.dialog_open_magicbox.*

class OpenMagicBoxDialog : BaseDialogFragment() {
    private var magicBoxAward: PackPropBean.MagicBoxAward? = null
    override fun getViewLayoutId(): Int = R.layout.dialog_open_magicbox

    override fun init() {
        arguments?.let {
            // If the arguments hold no award, none of the animation setup below runs, but the
            // close listener at the end of the block is still attached.
            magicBoxAward = it.getParcelable<PackPropBean.MagicBoxAward>(ARG_MAGIC_GIFT)?.also { gift ->
                lav_magic_gift.addLottieOnCompositionLoadedListener { composition -> onCompositionLoaded(composition) }
                lav_magic_gift.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // The close button stays hidden until playback finishes, so the user
                        // cannot close the dialog before the reveal is over.
                        tvMagicBoxClick.visibility = View.VISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })

                // The delegate must be installed before playback so the layer keyed "gift_text"
                // shows gift.prop and not the text stored in the asset.
                val textDelegate = TextDelegate(lav_magic_gift)
                textDelegate.setText("gift_text", gift.prop)
                lav_magic_gift.setTextDelegate(textDelegate)

                lav_magic_gift.setAnimation("magic_award.zip")
                lav_magic_gift.playAnimation()

                // The isAdded check is needed because the callback can fire after the dialog has
                // been dismissed, and replaceImg calls requireContext, which throws once the
                // fragment is detached.
                lav_magic_gift.postDelayed({ if (isAdded) loadGiftIcon(this, gift) }, 1000)
            }
            tvMagicBoxClick.setOnClickListener { onCloseClick(this, it) }
        }
    }

    companion object {
        private const val ARG_MAGIC_GIFT = "ARG_MAGIC_GIFT"

        fun newInstance(magicGift: PackPropBean.MagicBoxAward) = OpenMagicBoxDialog().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_MAGIC_GIFT, magicGift)
            }
        }

        private fun onCompositionLoaded(composition: LottieComposition) {
        }

        private fun onCloseClick(dialog: OpenMagicBoxDialog, it: View?) {
            dialog.lav_magic_gift.clearAnimation()
            dialog.dismiss()
        }

        private fun loadGiftIcon(dialog: OpenMagicBoxDialog, gift: PackPropBean.MagicBoxAward) {
            val giftUrl = gift.icon
            // The key "image_0" names the animation's image asset that is replaced, and 91 becomes
            // both width and height of the decoded bitmap.
            dialog.replaceImg("image_0", giftUrl, dialog.lav_magic_gift, 91)

        }
    }

    // Decodes the URL into a size-by-size bitmap and hands it to the animation under key,
    // replacing that image asset.
    private fun replaceImg(key: String, url: String, iv: LottieAnimationView, size: Int) {
        Glide.with(requireContext()).asBitmap().load(url).override(size, size).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                iv.updateBitmap(key, resource)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
