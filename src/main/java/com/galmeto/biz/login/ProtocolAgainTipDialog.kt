/*
 * Shows a centered, non-cancelable dialog whose body text holds two red, non-underlined tappable
 * ranges. Each range opens WebActivity with a WebTransportModel whose URL depends on the device
 * locale's country. Agree saves isReadProtocol=true in the "protocolConfig" SpUtil store, reports
 * a positive click to the default listener and dismisses. Reject reports a negative click and
 * dismisses. Instances come from TipBuild.build() or newInstance(), and only the builder's
 * listener reaches the dialog.
 */
package com.galmeto.biz.login

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.example.basebean.bean.WebTransportModel
import com.quararen.logger.LogUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import kotlinx.android.synthetic.main.dialog_permission_tip_again.*

import web.WebActivity

/**
 * 再次提示用户协议与隐私政策的弹窗
 */
class ProtocolAgainTipDialog : BaseDialogFragment() {

    /**
     * Runs in the constructor, so these settings are in place before the fragment is shown.
     */
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_permission_tip_again
    }

    /**
     * Span ranges are fixed character indices into the string resource, so every translation must
     * keep the link words at those positions. Text shorter than 19 characters makes setSpan throw.
     */
    override fun init() {
        val protocolText =SpannableString(getString(R.string.protocol_again_parttwo))

        protocolText.setSpan(object : ClickableSpan() {
            // super applies the default link color and underline first, and both are then
            // overridden to red with no underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false //去除超链接的下划线
            }

            override fun onClick(widget: View) {
                LogUtil.warn("onClickonClick11")
                val user = WebTransportModel()
                user.title = "用户协议"
                // Only a country code of exactly "CN" selects the Ch URL; any other country, for
                // example TW or US, falls through to the Hk URL.
                if (resources.configuration.locale.country.equals("CN")){
                    user.url = WebUrlConfig.lanprotocolscCh
                }else{
                    user.url = WebUrlConfig.lanprotocolscHk
                }
                user.isReadProtocol=false
                WebActivity.start(activity, user)

            }
        }, 9, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // This link covers characters 20 to 25 because the end index 26 is exclusive, while the
        // first covers 9 to 18, so index 19 stays plain.
        protocolText.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false //去除超链接的下划线
            }

            override fun onClick(widget: View) {
                LogUtil.warn("onClickonClick22")

                val user = WebTransportModel()
                user.title = "隐私政策"
                if (resources.configuration.locale.country.equals("CN")){
                    user.url = WebUrlConfig.privacyscCh
                }else{
                    user.url = WebUrlConfig.privacyscHk
                }
                user.isReadProtocol=false
                WebActivity.start(activity, user)

            }
        }, 20, 26, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        tvContent.text =protocolText
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpans; the transparent
        // highlight stops a colored box being drawn behind a pressed link.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = Color.TRANSPARENT
        tvAgree.setOnClickListener {
            // The flag is saved before the listener is called, so a listener that reads it already
            // sees true.
            SpUtil.getInstance("protocolConfig").put("isReadProtocol",true)
            mDefaultListener?.onDialogPositiveClick(this, Any())
            dismiss()

        }
        tvReject.setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this, Any())
            dismiss()

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class TipBuild {

        private var listener: BaseDialogFragment.BaseDialogListener? = null

        private var title: String = ""
        private var content: String = ""
        private var confirm: String = "确定"
        private var cancelable: Boolean = true

        fun setTitle(tittle: String): TipBuild {
            this.title = tittle
            return this
        }

        fun setContent(content: String): TipBuild {
            this.content = content
            return this
        }

        fun setConfirm(confirm: String): TipBuild {
            this.confirm = confirm
            return this
        }


        fun setCancelable(cancelable: Boolean): TipBuild {
            this.cancelable = cancelable
            return this
        }

        fun setListener(listener: BaseDialogFragment.BaseDialogListener): TipBuild {
            this.listener = listener
            return this
        }



        fun build(): ProtocolAgainTipDialog {
            val dialog = ProtocolAgainTipDialog.newInstance()
            listener?.let {
                // The builder's listener is cast to BasePNdialogListener<Any, Any>, so any other
                // implementation throws ClassCastException here. With no listener set, the buttons
                // notify nobody.
                dialog.setDefaultListener(it as BasePNdialogFragment.BasePNdialogListener<Any, Any>)
            }
            return dialog
        }
    }

    companion object {

        fun newInstance(): ProtocolAgainTipDialog {

            return ProtocolAgainTipDialog()
        }
    }
}
