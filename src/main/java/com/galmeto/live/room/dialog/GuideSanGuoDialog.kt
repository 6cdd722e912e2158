/*
 * Shows a full-height guide that points at targetView with a swinging finger image. Tapping img1
 * closes the guide, records a statistic and opens the SanGuo game for roomId. init saves true
 * under isShow in the sanguoconfig preferences as soon as the guide appears. Only the two-argument
 * constructor fills the lateinit fields; if they are unset, init just closes the dialog. The
 * animator is lazy, so it looks up imgFinger only once the view exists, and onDestroyView cancels
 * it.
 */
package com.galmeto.live.room.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.module_fangroup.util.ViewUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.openSanGuoGame
import com.galmeto.live.R

class GuideSanGuoDialog() : BaseDialogFragment() {

    // Not kept when the system recreates the dialog: a view cannot be saved, so init then closes it.
    lateinit var targetView: View
    lateinit var roomId: String

    constructor(targetView: View, roomId: String) : this() {
        this.targetView = targetView
        this.roomId = roomId
    }

    init {
        applyGravityStyle(GravityEnum.HeightFullScreen)
        applyCancelable(false)
    }
    override fun getViewLayoutId(): Int {
        return R.layout.view_guide_sanguo
    }

    val objectAnimator by lazy {
        // Each cycle rotates from -15 to 15 and back to -15 degrees.
        ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.imgFinger), "rotation", -15f,15f,-15f)
    }
    override fun init() {
        // Recreated by the system: there is nothing to point at.
        if (!::targetView.isInitialized) return dismiss()
        SpUtil.getInstance("sanguoconfig").putBoolean("isShow",true)
        requireView().findViewById<ImageView>(R.id.img1).setOnClickListener {
            dismiss()
            BuryPointHelper.buryStatistic(164)
            // If the dialog is already detached, activity is null and the game does not open.
            activity?.supportFragmentManager?.run {
                "sanGuo".openSanGuoGame(roomId, this)
            }
        }

        val location = IntArray(2)
        targetView.getLocationOnScreen(location)
        val layoutParams = requireView().findViewById<ImageView>(R.id.img1).layoutParams as ConstraintLayout.LayoutParams
        // The margins are measured from the screen edges. For example, with a screen width of
        // 1080, a target at x 800 with width 100, and 35dp equal to 105px, the margin is
        // 1080-800-100-105 = 75. That is 35dp to the right of the target's right edge. The bottom
        // margin likewise lands 15dp below the target's vertical center.
        layoutParams.rightMargin = ViewUtil.getScreenWidth(requireContext())-location[0]-targetView.width-ViewUtil.dpToPx(35F)
        layoutParams.bottomMargin = ViewUtil.getScreenHeight(requireContext())-location[1]-targetView.height/2-ViewUtil.dpToPx(15F)
        requireView().findViewById<ImageView>(R.id.img1).layoutParams = layoutParams

        // With pivot x at 0 and pivot y at the bottom, the finger swings around its bottom-left
        // corner.
        requireView().findViewById<ImageView>(R.id.imgFinger).pivotX = 0F
        // The height is 0 until layout has run, so the bottom pivot is set again after each layout.
        requireView().findViewById<ImageView>(R.id.imgFinger).pivotY = requireView().findViewById<ImageView>(R.id.imgFinger).height.toFloat()
        requireView().findViewById<ImageView>(R.id.imgFinger).addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> v.pivotY = v.height.toFloat() }

        // Each pass takes 1500 ms. REVERSE with INFINITE plays it forward and then backward
        // without end, until onDestroyView cancels it.
        objectAnimator.duration = 1500
        objectAnimator.repeatMode = ValueAnimator.REVERSE
        objectAnimator.repeatCount = ValueAnimator.INFINITE
        objectAnimator.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops the endless animation once the view is gone.
        objectAnimator.cancel()
    }
}
