package com.example.module_fangroup.dialog

import androidx.lifecycle.lifecycleScope
import com.example.module_fangroup.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ToastDialog: BaseDialogFragment() {

    /**
     * Applied at construction, so cancelable, centred and undimmed settings exist before init
     * runs.
     */
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
        applyDimAmount(0f)
    }

    override fun getViewLayoutId()=R.layout.dialog_toast

    override fun init() {

    }

   // Closes the dialog 2.5 seconds after being called.
   fun delayDismiss() {

       // Tied to the dialog's lifecycle, so the pending dismiss is cancelled if the dialog is
       // destroyed first; the screen's state may be saved by then (app in the background).
       lifecycleScope.launch {
           delay(2500)
           dismissAllowingStateLoss()
       }
   }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
