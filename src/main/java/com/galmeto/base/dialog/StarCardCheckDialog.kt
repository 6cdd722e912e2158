/*
 * Tells the user an option is limited to star card and noble holders, with both words colored
 * through Html.fromHtml. tv_starcard reports a positive click and tv_noble a negative click to
 * mDefaultListener, each with an empty string, then dismisses. The listener tells the two choices
 * apart by which callback runs.
 */
package com.galmeto.base.dialog

import android.text.Html
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_starcard_check.*

/**
 * 只有星卡和贵族可以用的提示弹窗
 */
class StarCardCheckDialog : BaseDialogFragment() {


    override fun getViewLayoutId(): Int = R.layout.dialog_starcard_check


    override fun init() {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
        tv_content.setText(Html.fromHtml("仅限<font color='#FF2B56'>星卡</font>和<font color='#FF2B56'>贵族</font>可用"))
        tv_starcard.setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this,"")
            dismiss()
        }

        tv_noble.setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this,"")
            dismiss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
