/*
 * Bottom confirm dialog with no window animation. Confirm sends onDialogPositiveClick and cancel
 * sends onDismiss to the listener. Neither button dismisses the dialog itself, so the listener
 * decides when it closes.
 */
package com.example.module_fangroup.dialog

import android.view.View
import android.widget.TextView
import com.example.module_fangroup.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class GoOutFanGroupDialog : BaseDialogFragment() {


    override fun getViewLayoutId() = R.layout.dialog_goout

    override fun init() {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
        // This assumes the dialog exists while init() runs. A null dialog throws here.
        dialog!!.window?.setWindowAnimations(R.style.NoAnimationDialog)

        view!!.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            onSureClick(it)
        }

        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onCancelClick(it)
        }
    }

    private fun onSureClick(view: View) {
        mDefaultListener?.onDialogPositiveClick(this@GoOutFanGroupDialog,"")
    }

    private fun onCancelClick(view: View) {
        mDefaultListener?.onDismiss(this@GoOutFanGroupDialog,"")
    }

}
