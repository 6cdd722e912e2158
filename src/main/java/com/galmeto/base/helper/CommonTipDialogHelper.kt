/*
 * Shows a tip dialog whose text fills the honour_title string resource with the given title; its
 * positive button routes the user to the achievement page.
 */
package com.galmeto.base.helper

import android.content.Context

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.quararen.prouter.PRouter
import com.galmeto.base.R
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

object CommonTipDialogHelper {
    fun showYaMedalsDialog(context: Context, fm: FragmentManager, title: String) {
        CommonTipDialog.TipBuild()
                .setTittle("提示")
                .setContent(String.format(context.getString(R.string.honour_title), title))
                .setListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        // The listener keeps the context passed to showYaMedalsDialog and
                        // navigates with it when the button is clicked.
                        PRouter.navigate(context, "/userCenter/myAchievement")
                    }
        }).build().show(fm);
    }
}
