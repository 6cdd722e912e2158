/*
 * A centred dialog that plays an animated image and offers two ways out. Play records statistic
 * 90, opens a payment web dialog tagged with the liver id and burType 91, then dismisses itself.
 * Close asks for confirmation in a tip dialog and dismisses only from that dialog's cancel
 * callback. Callers must open it through showForLiver, because that call stores the fragment
 * manager the play path later uses.
 */
package com.galmeto.live.room.dialog

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentManager
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.live.R
import kotlinx.android.synthetic.main.dialog_yi_yuan.*
import web.WebDialogFragment

class YiyuanDialog : BaseDialogFragment() {
    /**
     * Assigned only in showForLiver. onPlayClick reads it, so showing this dialog any other way
     * leaves the lateinit unset when play is clicked.
     */
    lateinit var fragmentManagerr: FragmentManager
    var liverId: String

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_yi_yuan

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
        liverId = ""
    }

    fun showForLiver(liverId: String, fragmentManager: FragmentManager){
        this.liverId = liverId
        this.fragmentManagerr = fragmentManager
        show(fragmentManager)
    }

    override fun init() {
        ivPlay.setOnClickListener { onPlayClick(it) }
        ivClose.setOnClickListener { onCloseClick(it) }
        webpView.loadRes(R.drawable.bixin)
        webpView.setAutoPlay(true)
    }

    override fun createViewModelAndObserveLiveData() {
    }

    private fun onPlayClick(v: View){
        BuryPointHelper.buryStatistic(90)
        WebTransportModel().let {
            it.url = WebUrlConfig.YIYUAN_PAY
            it.burType = 91
            it.auid = liverId
            val webDialog = WebDialogFragment.newInstance()
            webDialog.setTransportModel(it)
            webDialog.show(fragmentManagerr)
            // Runs after the web dialog is shown on the stored manager, so the payment page
            // replaces this dialog.
            dismiss()
        }
    }

    private fun onCloseClick(view: View){
        val dialog = BixinTipDialog(context)
        dialog.setMessage(getString(R.string.yiyuan_close_ask))
        dialog.setOnClickListener(object : BixinTipDialog.OnClickListener{
            override fun onCancel() {
                // The tip dialog's cancel action closes this dialog, while onSure leaves it open.
                this@YiyuanDialog.dismiss()
            }
            override fun onSure() {
            }
        })
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
