package com.quararen.moment.dynamic

import androidx.fragment.app.DialogFragment
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class SureDeleteListener(private val fragment: DynamicCommentFragment) : BaseDialogFragment.BaseDialogListener {
    /**
     * Called when the delete confirmation dialog is positively clicked.
     * @param dialog The dialog fragment.
     * @param any The value passed with the click.
     */
    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
        // Reads the fragment's state at click time, so isCommentDelete and deletePosition must be
        // set before the dialog is shown.
        if (fragment.commentDelete) {
            fragment.deleteComment(fragment.deletePosition)
        } else {
            fragment.deleteReply(fragment.deletePosition)
        }
    }
}
