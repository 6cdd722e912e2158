/*
 * Builds a centered, cancelable dialog that shows a points award: newInstance stores the amount in
 * the arguments under task_jifen, and init reads it back and renders it as HTML in the award text
 * view.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.text.Html
import android.widget.TextView

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

class TaskRewardNewDialogFragment : BaseDialogFragment() {

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_task_award_new
    }

    override fun init() {
        // Without arguments the text view keeps its layout text; a missing key falls back to 0.
        arguments?.let {
            val jifen = it.getInt("task_jifen", 0)
            requireView().findViewById<TextView>(R.id.tv_task_award_jifen).apply {
                // The amount is shown in red; for example newInstance(5) displays the label
                // followed by a red +5.
                text = Html.fromHtml("积分<font color='#FF4444'>+$jifen</font>")
            }
        }
    }

    companion object {
        fun newInstance(jifen: Int): TaskRewardNewDialogFragment {
            val fragment = TaskRewardNewDialogFragment()
            val bundle = Bundle()
            bundle.putInt("task_jifen", jifen)
            fragment.arguments = bundle
            return fragment
        }
    }
}
