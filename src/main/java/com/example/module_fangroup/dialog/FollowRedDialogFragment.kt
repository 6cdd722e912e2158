/*
 * Centered dialog for a follow red packet. The close icon just dismisses it. The open icon
 * dismisses it and then reports a positive click, with an empty string, to the listener if one is
 * set.
 */
package com.example.module_fangroup.dialog

import android.view.View
import android.widget.ImageView
import com.example.basebean.bean.RedpacketModel
import com.example.module_fangroup.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class FollowRedDialogFragment(item: RedpacketModel) : BaseDialogFragment() {

    var redPacket: RedpacketModel = item

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_follow_red_again

    override fun init() {

        view!!.findViewById<ImageView>(R.id.close).setOnClickListener {
            onCloseClick(it)
        }

        view!!.findViewById<ImageView>(R.id.imgOpen).setOnClickListener {
            onOpenClick(it)
        }
    }


    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onOpenClick(view: View) {
        dismiss()
        // The listener runs after dismiss() has been requested, so any follow-up UI it shows is
        // not stacked on this dialog.
        mDefaultListener?.onDialogPositiveClick(this@FollowRedDialogFragment,"")
    }

}
