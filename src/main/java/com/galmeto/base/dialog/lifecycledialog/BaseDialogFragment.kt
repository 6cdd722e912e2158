/*
 * Fixes both result types of BasePNdialogFragment to Any and supplies listener types whose
 * callbacks do nothing by default, so callers override only the events they need.
 */
package com.galmeto.base.dialog.lifecycledialog

import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : BasePNdialogFragment<Any, Any>() {

    var mDefaultListener: BasePNdialogListener<Any, Any>? = null

    /**
     * Keeps its own reference to the listener while the parent still stores it as
     * basePNdialogListener.
     */
    override fun setDefaultListener(defaultListener: BasePNdialogListener<Any, Any>): BasePNdialogFragment<Any, Any> {
        mDefaultListener = defaultListener
        return super.setDefaultListener(defaultListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface BaseDialogListener : BasePNdialogListener<Any, Any> {
        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {}
        override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}
        override fun onDismiss(dialog: DialogFragment, any: Any) {}
    }

    /**
     * An abstract class form of BaseDialogListener, for subclassing as an object expression.
     */
    abstract class SimpleDialogListener : BaseDialogListener {
        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {}
        override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}
        override fun onDismiss(dialog: DialogFragment, any: Any) {}
    }
}
