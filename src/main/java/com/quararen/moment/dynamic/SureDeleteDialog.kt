/*
 * Shows a centered, cancelable confirmation dialog with its own layout. It routes the two buttons
 * to the inherited mDefaultListener: sure calls onDialogPositiveClick and cancel calls onDismiss.
 * In both cases the dialog dismisses itself before notifying.
 */
package com.quararen.moment.dynamic

import android.view.View
import android.widget.TextView
import com.quararen.moment.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class SureDeleteDialog : BaseDialogFragment() {

	init {
		// Cancelable and gravity are applied at construction, and again in init.
		applyCancelable(true)
		applyGravityStyle(GravityEnum.Center)
	}
	override fun getViewLayoutId(): Int  = R.layout.dialog_suredelete

	override fun init() {
		applyCancelable(true)
		applyGravityStyle(GravityEnum.Center)
		// If mRootView is null, no listeners are bound and both buttons do nothing.
		mRootView?.let {
			val cancelView: TextView = it.findViewById(R.id.tvCancelll)
			val sureView: TextView = it.findViewById(R.id.tvSureee)
			bindClickListeners(cancelView,sureView)
		}
	}

	private fun bindClickListeners(cancelView: TextView, sureView: TextView) {
		sureView.setOnClickListener {
			onSureClick(it)
		}
		cancelView.setOnClickListener {
			onCancelClick(it)
		}
	}
	private fun onSureClick(view: View){
		dismiss()
		// The listener receives an empty-string payload. With no listener set, the tap only closes
		// the dialog.
		mDefaultListener?.onDialogPositiveClick(this, "")
	}
	private fun onCancelClick(view: View){
		dismiss()
		mDefaultListener?.onDismiss(this, "")
	}
}
