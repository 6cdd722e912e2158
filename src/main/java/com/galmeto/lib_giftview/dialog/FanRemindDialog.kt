/*
 * Shows a centered, cancelable confirmation with a head image loaded from imgUrl. Confirming
 * writes "1" into the mutableLiveData of the activity-scoped OverallViewModel, so observers in the
 * same activity can react, and both buttons close the dialog.
 */
package com.galmeto.lib_giftview.dialog

import androidx.lifecycle.ViewModelProvider
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.vm.OverallViewModel
import com.galmeto.lib_giftview.R
import kotlinx.android.synthetic.main.dialog_fanremind.*

class FanRemindDialog : BaseDialogFragment() {
    var viewModel: OverallViewModel? = null

    // Must be set before init runs, because init reads it; a URL that fails to load falls back to
    // the launcher icon.
    var imgUrl: String = ""


    override fun init() {
        ImageLoader
            .with(this)
            .load(imgUrl)
            .error(com.example.module_fangroup.R.mipmap.ic_launcher)
            .into(imgHead)
        applyCancelable(true)
        // Scoped to requireActivity(), so the view model instance is shared with the host activity
        // rather than owned by this dialog.
        viewModel = ViewModelProvider(requireActivity())[OverallViewModel::class.java]
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
        tv_sure.setOnClickListener {
            viewModel?.mutableLiveData!!.value = "1"
            dismiss()
        }
        tv_cancel.setOnClickListener {
            dismiss()
        }
    }


    override fun getViewLayoutId() = R.layout.dialog_fanremind

}
