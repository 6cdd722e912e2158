package com.example.module_fangroup.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.example.basebean.bean.RedpacketModel
import com.example.module_fangroup.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class FollowRedDialogFragment() : BaseDialogFragment() {

    lateinit var redPacket: RedpacketModel

    // Kept in the arguments and read back in init, so a dialog recreated by the system has it too.
    constructor(item: RedpacketModel) : this() {
        arguments = Bundle().apply { putSerializable("item", item) }
    }

    /**
     * Gravity is set at construction, before init() runs, so it applies when the window is first
     * laid out.
     */
    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId() = R.layout.dialog_follow_red_again

    override fun init() {
        redPacket = requireArguments().getSerializable("item") as RedpacketModel
        // Recreated by the system, the listener that opens the packet is not: there is nothing to open.
        if (mDefaultListener == null) return dismiss()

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

    /**
     * Dismisses before notifying, so the listener runs with this dialog already closing.
     */
    private fun onOpenClick(view: View) {
        dismiss()
        mDefaultListener?.onDialogPositiveClick(this@FollowRedDialogFragment,"")
    }

}
