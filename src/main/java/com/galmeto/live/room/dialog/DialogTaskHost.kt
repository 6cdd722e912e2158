/*
 * Shows a centered dialog built from the dialog_host_task layout and set as not cancelable. Its
 * close image is the only control in this code that dismisses it, and it has no view model or
 * LiveData.
 */
package com.galmeto.live.room.dialog

import android.view.View
import android.widget.ImageView

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R

class DialogTaskHost : BaseDialogFragment() {


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_host_task
    }

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
    }

    override fun init() {
        // requireView needs the dialog's view to exist, so this hook has to run after the view is
        // created.
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
    }

    override fun createViewModelAndObserveLiveData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
