/*
 * Bottom action sheet with no background dim that can be cancelled. The leave-group button reports
 * a positive click with "s" to the listener, and cancel simply dismisses.
 */
package com.example.module_fangroup.dialog

import android.view.View
import android.widget.TextView
import com.example.module_fangroup.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class GoOutOneDialog : BaseDialogFragment() {

    init {
        applyDimAmount(0f)
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    override fun getViewLayoutId() = R.layout.dialog_gooutone

    override fun init() {

        view!!.findViewById<TextView>(R.id.btn_out_group).setOnClickListener {
            onOutGroupClick(it)
        }

        view!!.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            onCancelClick(it)
        }
    }

    private fun onOutGroupClick(view: View) {
        // With no listener set, tapping leave-group does nothing and the dialog stays open. With a
        // listener, the dialog is dismissed before the callback.
        mDefaultListener?.let {
            dismiss()
            it.onDialogPositiveClick(this@GoOutOneDialog, "s")
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }
}
