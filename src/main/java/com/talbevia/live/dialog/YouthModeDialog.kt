/*
 * Shows a centered, cancelable youth-mode notice whose text is the under-age string with the app
 * name filled in. The companion hands out one shared instance. The go-to row opens the youth start
 * route without closing the dialog, and the close button dismisses the dialog and then notifies an
 * optional ClickDismiss listener.
 */
package com.talbevia.live.dialog

import com.talbevia.live.R
import com.quararen.prouter.PRouter
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_underage.*

class YouthModeDialog : BaseDialogFragment() {
    // Only the close button calls this; cancelling with the back button does not.
    lateinit var clickDismiss: ClickDismiss

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun createViewModelAndObserveLiveData() {}
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_underage
    }

    override fun init() {
        val string = String.format(getString(R.string.under_age), getString(R.string.app_name))
        tv_content.let {
            it.text = string
        }
        llGoto.setOnClickListener {
            PRouter.navigate(activity, "/Youth/YouthStartActivity")
        }
        tvClose.setOnClickListener {
            dialog!!.dismiss()
            // Skips the callback when no listener was assigned, so an unset lateinit property is
            // never read.
            if (::clickDismiss.isInitialized) {
                clickDismiss.onDismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     *
     * 单例模式的实现
     *
     */
    companion object {
        private var instance: YouthModeDialog? = null

        private fun ensureInstance(): YouthModeDialog? {
            if (instance == null) {
                instance = YouthModeDialog()
            }
            return instance
        }

        /**
         * Every call returns the same object, so a listener set once stays attached on later
         * shows.
         */
        fun getInstance(): YouthModeDialog = ensureInstance()!!
    }

    interface ClickDismiss {
        fun onDismiss()
    }
}
