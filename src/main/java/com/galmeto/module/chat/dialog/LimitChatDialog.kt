/*
 * Centered, cancelable dialog that takes a liver id through its arguments and, on continue, opens
 * a web dialog pointed at the configured href with that id attached. Close just dismisses, while
 * continue hands off to the web dialog and then dismisses itself.
 */
package com.galmeto.module.chat.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.module.chat.R
import web.WebDialogFragment

class LimitChatDialog : BaseDialogFragment() {

    var liverId: String = ""

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    companion object {
        /**
         * Use this factory rather than the constructor, since init reads liverId back from the
         * arguments Bundle under the same key.
         */
        fun newInstance(liverId: String): LimitChatDialog {
            val fra = LimitChatDialog()
            val args = Bundle()
            args.putString("liverId", liverId)
            fra.arguments = args
            return fra
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_chat_limit
    }

    override fun init() {
        // With no arguments, liverId keeps its empty default.
        val bundle = arguments
        if (bundle != null) {
            this.liverId = bundle.getString("liverId").toString()
        }
        requireView().findViewById<ImageView>(R.id.tvCloseDialog).setOnClickListener {
            onCloseClick(it)
        }

        requireView().findViewById<TextView>(R.id.tvLimitContinue).setOnClickListener {
            onContinueClick(it)
        }


    }

    private fun onCloseClick(view: View) {
        dismiss()
    }


    private fun onContinueClick(view: View) {
        val transportModel = WebTransportModel()
        transportModel.url = EnvironmentConfig.sGoldenAutumnBean.href
        transportModel.auid = liverId
        transportModel.burType = 111
        transportModel.setTrans(true)
        val webDialogFragment = WebDialogFragment.newInstance()
        webDialogFragment.let {
            it.setTransportModel(transportModel)
            // Shown before dismiss() so parentFragmentManager is read while this fragment is still
            // attached to it.
            it.show(parentFragmentManager)
        }

        dismiss()
    }


}
