package com.galmeto.base.dialog.lifecycledialog.cancelable

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 弹窗能否被返回键、点击外部关闭，随弹窗生命周期生效
 */
abstract class BaseCancelableHandler(val dialogFragment: DialogFragment) : LifecycleEventObserver {
    var cancelable = true

    fun setCancelable(cancelable: Boolean): BaseCancelableHandler {
        this.cancelable = cancelable
        return this
    }

    open fun build(): BaseCancelableHandler = this

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> dialogFragment.isCancelable = cancelable
            Lifecycle.Event.ON_START -> applyToDialog()
            else -> {}
        }
    }

    abstract fun applyToDialog()
}
