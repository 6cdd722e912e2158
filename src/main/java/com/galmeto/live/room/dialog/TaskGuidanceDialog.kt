/*
 * Shows a full-height, cancelable guidance overlay with no dimming behind it, and closes it on any
 * tap on its root layout; the base fragment inflates the getViewLayoutId layout before calling
 * init.
 */
package com.galmeto.live.room.dialog

import android.view.View
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

class TaskGuidanceDialog : BaseDialogFragment() {

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.HeightFullScreen)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.task_guidance_view
    }

    override fun onStart() {
        super.onStart()
        val dlg = dialog
        val window = dlg!!.window
        val params: WindowManager.LayoutParams = window!!.attributes
        // Zero dim leaves the content behind fully visible; it is set after super.onStart so the
        // dialog's window is available.
        params.dimAmount = 0.0f
        window.attributes = params
    }

    override fun init() {
        requireView().findViewById<ConstraintLayout>(R.id.clRoot).setOnClickListener { onRootClick(it) }
    }

    private fun onRootClick(view: View?) {
        dismiss()
    }
}
