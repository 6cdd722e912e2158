/*
 * Centered dialog with no animation that shows an avatar and an optional message. Confirm and
 * cancel are passed to the listener as a positive click and onDismiss, and the dialog does not
 * close itself. content and avatarUrl are read only in init(), so they must be set before the view
 * is created.
 */
package com.example.module_fangroup.dialog

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.example.module_fangroup.R
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import de.hdodenhof.circleimageview.CircleImageView

class GoToChargeDialog : BaseDialogFragment() {

    var content = ""
    var avatarUrl = ""

    override fun getViewLayoutId() = R.layout.dialog_gotocharge

    override fun init() {
        // The launcher icon is shown as a placeholder while the avatar loads. An empty avatarUrl
        // is still passed to the loader.
        ImageLoader.with(this@GoToChargeDialog).load(avatarUrl).placeholder(R.mipmap.ic_launcher).into(view!!.findViewById<CircleImageView>(R.id.imgHead))
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
        dialog?.window?.setWindowAnimations(R.style.NoAnimationDialog)
        view!!.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            onSureClick(it)
        }

        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onCancelClick(it)
        }

        // An empty content keeps whatever text the layout defines for tvContent.
        if (!TextUtils.isEmpty(content)){
            view!!.findViewById<TextView>(R.id.tvContent).text = content
        }
    }

    private fun onSureClick(view: View) {
        mDefaultListener?.onDialogPositiveClick(this@GoToChargeDialog,"")
    }

    private fun onCancelClick(view: View) {
        mDefaultListener?.onDismiss(this@GoToChargeDialog,"")
    }

}
