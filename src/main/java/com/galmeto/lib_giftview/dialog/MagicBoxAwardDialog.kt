/*
 * Plays a box-opening Lottie animation, then after 600ms hides it and scales and fades in the
 * reward panel, which lists the rewards in a grid. The reward list must be supplied through
 * setMagicAwardList before init runs, because init reads it to choose the grid width and the hint
 * text. The dialog is centered, set as non-cancelable, and the close icon dismisses it.
 */
package com.galmeto.lib_giftview.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.example.basebean.bean.PackPropBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.applyGravityStyle
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.lib_giftview.R
import com.galmeto.lib_giftview.adapter.MagicAwardAdapter
import kotlinx.android.synthetic.main.dialog_magicbox_award.*
import kotlinx.coroutines.Job

/**
 * 魔法盒奖励展示弹窗
 */
class MagicBoxAwardDialog : BaseDialogFragment() {
    /**
     * The number of grid columns: 4 when there are more than four rewards, otherwise the list
     * size.
     */
    private var spanCount: Int = 0
    private val mAdapter by lazy { MagicAwardAdapter() }
    /**
     * Created on the first play and reused after that.
     */
    private var animatorSet: AnimatorSet? = null
    private var job: Job? = null
    /**
     * Assigned by setMagicAwardList; reading it in init before it is assigned throws.
     */
    private lateinit var mMagicAwardList: List<PackPropBean.MagicAwardBean>

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_magicbox_award

    fun setMagicAwardList(magicAwardList: List<PackPropBean.MagicAwardBean>) {
        mMagicAwardList = magicAwardList
    }

    override fun init() {
        dialog!!.window!!.applyGravityStyle(Gravity.CENTER, 0)
        // For example, 6 rewards give 4 columns in two rows plus the scroll-up hint, while 3
        // rewards give 3 columns in a single row with the other hint.
        if (mMagicAwardList.size > 4) {
            tvMagicDes.text = "可向上滑动"
            spanCount = 4
        } else {
            tvMagicDes.text = "你就是天选之子"
            spanCount = mMagicAwardList.size
        }
        lav_magic_enter.setAnimation("open_magicbox.zip")
        lav_magic_enter.playAnimation()
        // The delay lets the opening animation play for 600ms before the panel replaces it.
        clMagicRoot.postDelayed({
            stopLottieAnimation()
            playScaleInAnimation()
        }, 600)
        // The layout manager is built only after spanCount has been chosen above.
        rvMagicReward.layoutManager = GridLayoutManager(rvMagicReward.context, spanCount)
        rvMagicReward.adapter = mAdapter
        mAdapter.setNewData(mMagicAwardList)
        ivClose.setOnClickListener { dismiss() }
    }

    /**
     * clMagicRoot is made visible first, then its scaleX, scaleY and alpha all animate from 0 to 1
     * together over 300ms, so the panel grows while it fades in.
     */
    private fun playScaleInAnimation() {
        clMagicRoot.visibility = View.VISIBLE
        val scaleAnimator =
            ObjectAnimator.ofFloat(
                clMagicRoot,
                "scaleX",
                0.0f,
                1.0f
            )
        val scaleAnimator1 =
            ObjectAnimator.ofFloat(
                clMagicRoot,
                "scaleY",
                0.0f,
                1.0f
            )
        val alphaAnimator = ObjectAnimator.ofFloat(
            clMagicRoot,
            "alpha",
            0.0f,
            1.0f
        )
        if (animatorSet == null) animatorSet = AnimatorSet()
        // play().with() starts the three animators at the same moment.
        animatorSet!!.play(scaleAnimator).with(scaleAnimator1).with(alphaAnimator)
        animatorSet!!.duration = 300
        animatorSet!!.start()
    }

    private fun stopLottieAnimation() {
        // The null check skips this work if the view lookup returns null when the delayed callback
        // fires.
        lav_magic_enter?.apply {
            cancelAnimation()
            visibility = View.GONE
        }
    }
}
