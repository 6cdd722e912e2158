/*
 * Centered, cancelable notice dialog with two buttons. tvGotoGet only dismisses, while tvClose
 * dismisses and then reports a negative click with an empty string to mDefaultListener, if one is
 * set.
 */
package com.galmeto.live.room.dialog

import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

class CanNotGetAllNewPersonGiftDialog: BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId() = R.layout.dialog_notgetallnewperson

    override fun init() {
        dialog?.window?.attributes?.apply {
            windowAnimations = com.galmeto.base.R.style.comDialogAnim
        }
        // requireView throws unless init runs after the view exists.
        requireView().findViewById<TextView>(R.id.tvGotoGet).apply {
            setOnClickListener {
                dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.tvClose).apply {
            setOnClickListener {
                dismiss()
                // The listener is called after dismiss, so it receives a dialog that is already
                // closing.
                mDefaultListener?.onDialogNegativeClick(this@CanNotGetAllNewPersonGiftDialog, "")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
