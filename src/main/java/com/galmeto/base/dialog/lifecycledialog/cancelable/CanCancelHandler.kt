package com.galmeto.base.dialog.lifecycledialog.cancelable

import androidx.fragment.app.DialogFragment

/**
 * 可取消时点击外部也关闭，不可取消时两者都关闭
 */
class CanCancelHandler(dialogFragment: DialogFragment) : BaseCancelableHandler(dialogFragment) {
    override fun applyToDialog() {
        dialogFragment.dialog?.setCanceledOnTouchOutside(cancelable)
    }
}
