/*
 * Bottom-anchored, cancelable sheet that wires four text options from its layout to click
 * handlers, each of which only closes the dialog.
 */
package com.galmeto.module.chat.dialog

import android.view.View
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.module.chat.R

class ChatMoreDialog : BaseDialogFragment() {

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_bottom_chat_more
    }

    /**
     * Runs once the view exists, since requireView throws before that; each listener forwards the
     * clicked view to its handler.
     */
    override fun init() {
        requireView().findViewById<TextView>(R.id.tvWatchUser).setOnClickListener {
            onWatchUserClick(it)
        }

        requireView().findViewById<TextView>(R.id.tvAddBlack).setOnClickListener {
            onAddBlackClick(it)
        }

        requireView().findViewById<TextView>(R.id.tvReport).setOnClickListener {
            onReportClick(it)
        }

        requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener {
            onCloseClick(it)
        }
    }

    /**
     * The clicked view is passed in but not used, as in the three handlers below; every option
     * ends with dismiss().
     */
    private fun onWatchUserClick(view: View) {
        dismiss()
    }

    private fun onAddBlackClick(view: View) {
        dismiss()
    }

    private fun onReportClick(view: View) {
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
}
