/*
 * Dialog offering cancel, copy and delete actions for one AbsComment that is passed in through its
 * arguments. init reads the comment back and copies its content as plain text when copy is chosen.
 * Delete hands the comment to the Callback before dismissing. The delete row and divider are made
 * visible only when the comment's nickname equals the current user's name.
 */
package com.quararen.moment.dynamic

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.example.basebean.bean.AbsComment
import com.quararen.moment.R
import com.quararen.toast.ToastUtil
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager

class CommentMoreDialog : BaseDialogFragment() {

    companion object {
        /**
         * Create the dialog through this method: init reads the argument with !! and throws if it
         * is absent.
         */
        fun newInstance(absComment: AbsComment) = CommentMoreDialog().apply {
            val args = Bundle()
            args.putParcelable("absComment", absComment)
            arguments = args
        }
    }

    private lateinit var absComment: AbsComment

    private var dynamicVm: DynamicVm? = null

    /**
     * When null, the delete action only dismisses the dialog.
     */
    var callback: Callback? = null

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_comment_more
    }

    override fun init() {
        arguments?.run {
            absComment = this.getParcelable<AbsComment>("absComment")!!
        }

        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvCopy).setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", absComment.content)
            clipboard.setPrimaryClip(clip)
            ToastUtil.show(context, "已复制到剪切板")
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            callback?.onDeleteComment(absComment)

            dismiss()
        }

        // Ownership is decided by comparing nicknames, not by any user id.
        if (absComment.nickname.equals(UserInfoManager.getUserName())) {
            requireView().findViewById<TextView>(R.id.tvDelete).visibility = View.VISIBLE
            requireView().findViewById<View>(com.quararen.moment.R.id.view_devi).visibility = View.VISIBLE
        }
    }

    interface Callback {
        fun onDeleteComment(absComment: AbsComment)
    }
}
