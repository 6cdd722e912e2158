/*
 * Progress dialog with a title that the user can close with the back button or a tap outside it.
 */
package com.galmeto.base

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.widget.TextView

class LoadDialog(context: Context?) :
    Dialog(
        context!!, R.style.TranslucentDialog
    ) {


    init {
        setContentView(R.layout.dialog_progress)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    fun showOnce(title: String? = null) {
        // A null title counts as empty. If the same text already shows, nothing happens;
        // otherwise, for example with "Loading" shown and "Saving" asked for, the dialog is
        // dismissed and reshown.
        val contains = TextUtils.equals(title ?: "", findViewById<TextView>(R.id.loadingTitle).text.toString())
        if (isShowing && contains) {
        }else{
            if(isShowing){
                dismiss()
            }
            show(title)
        }
    }

    fun show(title: String? = null){

        findViewById<TextView>(R.id.loadingTitle).text = title
        show()
    }

    override fun show() {
        super.show()
    }
}
