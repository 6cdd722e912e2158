/*
 * Shows a centred, cancelable confirmation dialog whose message comes from `information`. The
 * message also decides the layout: one fixed prompt gets a single confirm button, and any other
 * text gets both confirm and cancel. The text is saved with the instance state, so a recreated
 * dialog shows the same message. Button clicks go to the base class's `mDefaultListener`, if one
 * is set.
 */
package com.example.module_fangroup.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.example.module_fangroup.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * `information` defaults to empty, so a dialog built without an argument shows a blank message and
 * the two-button form.
 */
class SureOutGroupDialog(var information:String = "") : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system recreates a fragment through its no-argument constructor, which resets
        // `information` to empty. Copying the saved value back here restores the message.
        savedInstanceState?.getString("information")?.let { information = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("information", information)
    }



    override fun getViewLayoutId() = R.layout.dialog_sureoutt

    override fun init() {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)





        requireView().findViewById<TextView>(R.id.tv_content).text=information

        // This is an exact string match. Only this one prompt hides cancel and gives confirm the
        // other colour; empty or any other text takes the else branch.
        if(information=="请先加入粉丝团"){
            requireView().findViewById<TextView>(R.id.tv_cancel).visibility=View.GONE
            requireView().findViewById<TextView>(R.id.tv_sure).setTextColor(requireContext().resources.getColor(R.color.color_fff3455b))
        }else{
            requireView().findViewById<TextView>(R.id.tv_cancel).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_sure).setTextColor(requireContext().resources.getColor(R.color.color_ff9b9b9b))

        }



        // Both clicks pass an empty payload. Neither dismisses the dialog directly; closing is
        // left to the listener.
        requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, "")
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mDefaultListener?.onDismiss(this, "")
        }


    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
