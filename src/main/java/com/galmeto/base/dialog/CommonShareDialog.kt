/*
 * Shows a share-target picker. Tapping shareMemory or shareWeiChat reports
 * PlatformType.WEIXIN_MONMENT or PlatformType.WEIXIN to mDefaultListener as positive-click data
 * and then dismisses. Tapping the rlRoot background dismisses without reporting anything.
 */
package com.galmeto.base.dialog

import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.quararen.lib_multi_share.PlatformType
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class CommonShareDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_common_share
    }

    override fun init() {
        requireView().findViewById<RelativeLayout>(R.id.rlRoot).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.shareMemory).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, PlatformType.WEIXIN_MONMENT)
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.shareWeiChat).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, PlatformType.WEIXIN)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
