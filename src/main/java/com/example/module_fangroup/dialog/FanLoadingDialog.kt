/*
 * Keeps one shared loading dialog for the whole process. show() first closes any current dialog,
 * then builds and shows a new AlertDialog owned by the given activity: it has no title, a
 * transparent window, no dim behind it, and a touch outside does not close it. The loading layout
 * is set on the window after the dialog is shown. dismiss() always clears the shared reference,
 * even when it skips closing the window.
 */
package com.example.module_fangroup.dialog

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import com.example.module_fangroup.R

object FanLoadingDialog{

	private var dialog:AlertDialog? = null

	private fun createDialog(context: Activity){
		if (dialog == null){
			dialog = AlertDialog.Builder(context).create()
			dialog?.let {
				it.setOwnerActivity(context)
				it.requestWindowFeature(Window.FEATURE_NO_TITLE)
				it.window?.setBackgroundDrawable(ColorDrawable(0))
				it.window?.setDimAmount(0f)
				it.setCanceledOnTouchOutside(false)
				if (!it.isShowing){
					it.show()
				}
			}
		}
		dialog?.let {
			it.window?.let { w->
				w.setGravity(Gravity.CENTER)
				w.setContentView(R.layout.dialog_loadingyu)
			}
		}
	}

	fun show(activity:Activity){
		dismiss()
		createDialog(activity)
	}

	fun dismiss(){
		dialog?.let {
			val owner = it.ownerActivity
			// When the owning activity is already destroyed, the window is not dismissed, but the
			// reference is still dropped on the next line so the next show() starts fresh.
			if (it.isShowing && (owner == null || !owner.isDestroyed)){
				it.dismiss()
			}
			dialog = null
		}
	}
}
