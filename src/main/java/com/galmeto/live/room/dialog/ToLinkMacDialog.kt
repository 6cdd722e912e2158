/*
 * Bottom-anchored, cancelable dialog that starts a link request: a tap on the image disables it,
 * shows the in-progress tip and notifies the base class's default listener, and dismissing
 * restores the enabled image and the start tip.
 */
package com.galmeto.live.room.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

class ToLinkMacDialog : BaseDialogFragment() {

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_to_link_mac
    }

    override fun init() {
        requireView().findViewById<ImageView>(R.id.ivToLinkMac).setOnClickListener { onLinkClick(it) }
    }

    private fun onLinkClick(view: View?) {
        // Disabling the image blocks repeated taps while the request is pending.
        requireView().findViewById<ImageView>(R.id.ivToLinkMac).isEnabled = false
        requireView().findViewById<TextView>(R.id.tvLinkStatus).text = getString(R.string.linking_mac_tip)
        mDefaultListener?.onDialogPositiveClick(this, Unit)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Reset before super.onDismiss so a reused instance opens again in its start state.
        requireView().findViewById<ImageView>(R.id.ivToLinkMac).isEnabled = true
        requireView().findViewById<TextView>(R.id.tvLinkStatus).text = getString(R.string.to_start_link_mac_tip)
        super.onDismiss(dialog)
    }
}
