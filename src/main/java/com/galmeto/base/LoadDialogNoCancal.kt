/*
 * Same titled progress dialog, but neither the back button nor a tap outside closes it, so code
 * must call dismiss.
 */
package com.galmeto.base

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.widget.TextView

class LoadDialogNoCancal(context: Context?) :
    Dialog(
        context!!, R.style.TranslucentDialog
    ) {
    init {
        setContentView(R.layout.dialog_progress)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun showOnce(title: String? = null) {
        // A null title counts as empty. A showing dialog with the same text is left alone, and any
        // other title dismisses it and reshows it with the new text.
        val contains =
            TextUtils.equals(title ?: "", findViewById<TextView>(R.id.loadingTitle).text.toString())
        if (isShowing && contains) {
        } else {
            if (isShowing) {
                dismiss()
            }
            show(title)
        }
    }

    fun show(title: String? = null) {

        findViewById<TextView>(R.id.loadingTitle).text = title
        show()
    }

    override fun show() {
        super.show()
    }
}
