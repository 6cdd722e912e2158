/*
 * Centered guide dialog with a checkbox-style image whose selected flag is the only state. Tapping
 * the image or the tvShield text toggles it, and the yes button reports it through callBack as 1
 * or 0 before closing.
 */
package com.galmeto.module.chat.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.module.chat.R

class RefuseJoinGuideDialog : BaseDialogFragment() {

    /**
     * Defaults to a no-op, so assign it before showing or the yes result is dropped.
     */
    var callBack: (Int) -> Unit = {}

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_refusejoinguide

    override fun init() {
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
        }

        requireView().findViewById<ImageView>(R.id.imgCheckState).setOnClickListener {
            onCheckClick(it)
        }

        requireView().findViewById<TextView>(R.id.tvShield).setOnClickListener {
            onCheckClick(it)
        }

        requireView().findViewById<TextView>(R.id.imgYes).setOnClickListener {
            onYesClick(it)
        }


    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onCheckClick(view: View) {
        val state = requireView().findViewById<ImageView>(R.id.imgCheckState)
        // isSelected and the background drawable are switched together so the visual stays in step
        // with the flag read by onYesClick.
        if (!state.isSelected) {
            state.isSelected = true
            state.setBackgroundResource(R.drawable.icon_check)
        } else {
            state.isSelected = false
            state.setBackgroundResource(R.drawable.icon_uncheck)
        }
    }

    private fun onYesClick(view: View) {
        val state = requireView().findViewById<ImageView>(R.id.imgCheckState).isSelected
        // Checked maps to 1, unchecked to 0.
        val type = if (state) 1 else 0
        callBack.invoke(type)
        dismiss()
    }


}
