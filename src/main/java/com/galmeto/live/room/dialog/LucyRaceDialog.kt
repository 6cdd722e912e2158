/*
 * Offers three buttons in a centered cancelable dialog with no dimming behind it. Start opens a
 * PublishRaceDialog, record opens a WebDialogFragment on the BOOM_LIST page, and close only
 * dismisses. Each path shows its next dialog on parentFragmentManager before dismissing this one,
 * so the follow-up does not sit under this fragment's own child manager.
 */
package com.galmeto.live.room.dialog

import android.view.View
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import kotlinx.android.synthetic.main.race_dialog.*
import web.WebDialogFragment

class LucyRaceDialog : BaseDialogFragment() {

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun onStart() {
        super.onStart()
        // dialog is non-null here because onStart runs after the dialog has been created. The
        // edited attributes must be assigned back to the window for the zero dim amount to take
        // effect.
        val window = dialog!!.window
        val params = window!!.attributes

        //调黑色背景透明度
        params.dimAmount = 0f
        window.attributes = params

    }
    override fun getViewLayoutId(): Int {
        return R.layout.race_dialog
    }


    private fun showPublishDialog(view: View) {
        val dialogFragment = PublishRaceDialog()
        dialogFragment.show(parentFragmentManager)
        dismiss()
    }
    private fun showRecordDialog(view: View) {
        // The url and the auid, read from ViewerLiveRoomActivity at tap time, reach the web dialog
        // only through this transport model.
        val model=WebTransportModel().apply {
            this.url= WebUrlConfig.BOOM_LIST
            this.auid= ViewerLiveRoomActivity.auid
        }
        val dialogFragment = WebDialogFragment.newInstance()
            dialogFragment.setTransportModel(model)
        dialogFragment.show(parentFragmentManager)
        dismiss()
    }
    private fun closeDialog(view: View) {
        dismiss()
    }

    override fun init() {

        ivStart.setOnClickListener { view ->
            showPublishDialog(view)
        }
        ivRecord.setOnClickListener { view ->
            showRecordDialog(view)

        }
        ivClose.setOnClickListener { view ->
            closeDialog(view)
        }
    }

    var callback: (() -> Unit)? = null
    override fun createViewModelAndObserveLiveData() {
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
