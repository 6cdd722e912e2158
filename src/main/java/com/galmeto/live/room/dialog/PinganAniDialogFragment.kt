/*
 * Plays a Lottie animation and, three seconds in, fades in the avatar and shows the nickname and a
 * prid-specific set of images taken from a PinganResultBean. It is a plain BaseFragment, not a
 * dialog. newInstance parcels the bean under pinganresule, and initView reads it back, starts the
 * animation and posts bindDialogContent after 3000 ms. Closing only notifies PinganAniCallback,
 * and the fragment never removes itself.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import com.example.basebean.bean.PinganResultBean
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.BaseFragment
import com.galmeto.live.R
import com.galmeto.live.room.RoomFragmentViewModel
import kotlinx.android.synthetic.main.pingan_ani_dialog.*

class PinganAniDialogFragment() :
    BaseFragment<RoomFragmentViewModel>() {

    private var pinganResult: PinganResultBean? = null

    companion object {
        /**
         * This key must match the one read in initView. A mismatch leaves pinganResult null, so
         * the delayed bind finds no data.
         */
        fun newInstance(pinganResult: PinganResultBean): PinganAniDialogFragment {
            val args = Bundle()
            val fragment = PinganAniDialogFragment()
            args.putParcelable("pinganresule", pinganResult)
            fragment.arguments = args
            return fragment
        }
    }

    var callback: PinganAniCallback? = null


    fun setCallbackNonNull(callback: PinganAniCallback) {
        this.callback = callback
    }

    override fun requestLayoutId(): Int = R.layout.pingan_ani_dialog

    override fun initData(argments: Bundle?) {

    }

    override fun initView(rootView: View) {

        view_close.setOnClickListener {
            onCloseClicked(it)
        }
        arguments?.let {
            // Stored in the field so that bindDialogContent, running 3 s later, can read it.
            pinganResult = it.getParcelable<PinganResultBean>("pinganresule")
            // Passed to ImageLoader so only the avatar fades in, over 300 ms. The other views
            // change at once.
            val animation = AlphaAnimation(0f, 1f).apply {
                duration = 300 // 动画持续时间，毫秒
            }
            // With no arguments nothing is posted, and only the Lottie animation plays.
            MainThreadHelper.postDelayed({
                bindDialogContent(animation)
            }, 3000)

        }
        lottieAnimationView.setAnimation("pingan.zip")
        lottieAnimationView.playAnimation()
    }

    private fun bindDialogContent(animation: AlphaAnimation) {
        // The posted task can fire after the fragment has been paused or removed. Unless the
        // fragment is resumed at that moment, the bind is skipped and is not retried.
        if (!isResumed) {
            return
        }
        ImageLoader.with(ivAvatar)
            .animate(animation)
            .load(pinganResult?.avatar)
            .into(ivAvatar)
        tvName.text = pinganResult?.nickname
        // Each prid from "96" to "99" sets all three type images to its own drawable set. Any
        // other value, including null, keeps the layout's images.
        when (pinganResult?.prid) {
            "96" -> {
                ivType
                    .setImageResource(R.drawable.tianxi_name)
                ivPaType
                    .setImageResource(R.drawable.tianxi_pingan)
                ivTSType
                    .setImageResource(R.drawable.tianxi_type)

            }

            "97" -> {
                ivType
                    .setImageResource(R.drawable.tianlu_name)
                ivPaType
                    .setImageResource(R.drawable.tianlu_pingan)
                ivTSType
                    .setImageResource(R.drawable.tianlu_type)

            }

            "98" -> {
                ivType
                    .setImageResource(R.drawable.tianfu_name)
                ivPaType
                    .setImageResource(R.drawable.tianfu_pingan)
                ivTSType
                    .setImageResource(R.drawable.tianfu_type)

            }

            "99" -> {
                ivType
                    .setImageResource(R.drawable.tianbao_name)
                ivPaType
                    .setImageResource(R.drawable.tianbao_pingan)
                ivTSType
                    .setImageResource(R.drawable.tianbao_type)

            }

            else -> {

            }
        }

    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun observeLiveData() {

    }

    interface PinganAniCallback {
        fun onClose()
    }

    // Forwards to the callback only. With no callback set, the tap does nothing.
    private fun onCloseClicked(view: View) {
        callback?.onClose()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
