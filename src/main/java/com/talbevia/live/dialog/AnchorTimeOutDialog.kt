/*
 * Provides a dialog with the anchor timeout layout and no behavior of its own in init.
 */
package com.talbevia.live.dialog

import com.talbevia.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class AnchorTimeOutDialog : BaseDialogFragment() {
    companion object {
        /**
         * The companion creates this dialog lazily and then hands the same object to every
         * getInstance caller.
         */
        private var instance: AnchorTimeOutDialog? = null
        private fun ensureInstance(): AnchorTimeOutDialog? {
            if (instance == null) {
                instance = AnchorTimeOutDialog()
            }
            return instance
        }

        fun getInstance(): AnchorTimeOutDialog {
            return ensureInstance()!!
        }
    }


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_anchor_timeout
    }

    override fun init() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
