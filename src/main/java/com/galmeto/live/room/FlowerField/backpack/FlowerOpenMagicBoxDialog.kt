/*
 * Plays a one-shot Lottie "open box" animation for a magic box award passed in through the
 * fragment arguments. newInstance stores the award in the argument bundle, and init reads it back.
 * init then writes the award's prop text into the animation, starts playback and, a second later,
 * swaps in the award icon that Glide loads. When playback ends the tap prompt appears, and tapping
 * it dismisses the dialog. Every step calls requireView, so init needs the dialog's view to exist
 * already.
 */
package com.galmeto.live.room.FlowerField.backpack

import android.animation.Animator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.airbnb.lottie.TextDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.basebean.bean.PackPropBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.live.R

class FlowerOpenMagicBoxDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_flower_open_magicbox
    }

    companion object {
        private const val ARG_MAGIC_GIFT = "ARG_MAGIC_GIFT"

        /**
         * The award goes into the arguments bundle rather than a field, so the framework restores
         * it if the fragment is recreated; putParcelable requires the award type to be Parcelable.
         */
        fun newInstance(magicGift: PackPropBean.MagicBoxAward): FlowerOpenMagicBoxDialog {
            val dialog = FlowerOpenMagicBoxDialog()
            val bundle = Bundle()
            bundle.putParcelable(ARG_MAGIC_GIFT, magicGift)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Stays null until init reads the arguments, and stays null if the bundle lacks the key; then
     * no animation is set up.
     */
    private var magicBoxAward: PackPropBean.MagicBoxAward? = null

    override fun init() {
        // Nothing runs when the dialog has no arguments; with arguments but no award, only the
        // click listener below is attached.
        arguments?.apply {
            magicBoxAward = getParcelable(ARG_MAGIC_GIFT)
            magicBoxAward?.apply {
                val onCompositionLoadedListener = LottieOnCompositionLoadedListener { composition ->
                    onCompositionLoaded(composition)
                }
                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift)
                    .addLottieOnCompositionLoadedListener(onCompositionLoadedListener)

                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift)
                    .addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        // The tap prompt that closes the dialog is shown only once a playback has
                        // finished.
                        override fun onAnimationEnd(animation: Animator) {
                            requireView().findViewById<TextView>(R.id.tvMagicBoxClick)
                                .visibility = View.VISIBLE
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })

                // The delegate maps the animation's text "gift_text" to the award's prop string.
                val textDelegate =
                    TextDelegate(requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift))
                textDelegate.setText("gift_text", prop)
                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift).setTextDelegate(textDelegate)

                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift)
                    .apply {
                        // The composition loads from the bundled asset archive, and playback
                        // begins once it is ready.
                        setAnimation("magic_award.zip")
                        playAnimation()
                    }

                // The icon swap is delayed 1000 ms after playback starts. The view check matters
                // because loadAwardIcon calls requireView, which throws once the dialog's view is
                // destroyed, for example after a dismissal within that second.
                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift)
                    .postDelayed({
                        if (this@FlowerOpenMagicBoxDialog.view != null) {
                            loadAwardIcon(this@FlowerOpenMagicBoxDialog, this)
                        }
                    }, 1000)
            }
            requireView().findViewById<TextView>(R.id.tvMagicBoxClick).setOnClickListener {
                onMagicBoxClick(this@FlowerOpenMagicBoxDialog, it)
            }
        }
    }

    /**
     * Targets the animation's image asset id "image_0" and asks Glide for a 91 by 91 pixel bitmap
     * of the award's icon URL.
     */
    private fun loadAwardIcon(
        dialog: FlowerOpenMagicBoxDialog,
        magicBoxAward2: PackPropBean.MagicBoxAward
    ) {
        val icon = magicBoxAward2.icon
        replaceImg("image_0", icon, dialog.requireView().findViewById(R.id.lav_magic_gift), 91)
    }

    private fun onMagicBoxClick(dialog: FlowerOpenMagicBoxDialog, view: View) {
        dialog.requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift).clearAnimation()
        dialog.dismiss()
    }

    /**
     * Replace the image in the Lottie animation with the image from the given url
     * @param key The image asset id in the animation.
     * @param url The url of the image to load.
     */
    private fun replaceImg(
        key: String,
        url: String,
        animationView: LottieAnimationView,
        size: Int
    ) {
        // Glide decodes the URL into a bitmap resized to size by size and calls onResourceReady on
        // the main thread only on success. A failed load therefore leaves the animation's own
        // image in place.
        Glide.with(requireContext())
            .asBitmap()
            .load(url)
            .override(size, size)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // updateBitmap replaces the image asset with this id in the running animation.
                    animationView.updateBitmap(key, resource)
                }
            })
    }

    private fun onCompositionLoaded(composition: LottieComposition?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
