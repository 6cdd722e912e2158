/*
 * Shows a centered, non-cancelable dialog whose body text holds three red, non-underlined tappable
 * ranges, each opening WebActivity. Two ranges pick their URL by the device locale's country, and
 * one opens a fixed third-party sharing URL. Confirm stores isReadProtocol=true in the
 * "protocolConfig" SpUtil store, dismisses, then reports a positive click. Cancel only reports a
 * negative click, so closing the dialog is left to the listener. Instances come from
 * TipBuild.build() or newInstance(), and only the builder's listener is passed on.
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
import kotlinx.android.synthetic.main.dialog_pro_tip.*

import web.WebActivity

/**
 * 用户协议、隐私政策与第三方信息共享清单的提示弹窗
 */
class ProtocolTipDialog : BaseDialogFragment() {

    /**
     * Applied in the constructor, ahead of any fragment lifecycle callback.
     */
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_pro_tip
    }

    /**
     * Span ranges are hard-coded indices into the protocol string resource: 34–39, 41–46 and 47–57
     * once the exclusive end is applied. Index 40 stays plain, and the last two links touch. Any
     * wording or translation change that shifts these words needs new numbers, and text shorter
     * than 58 characters makes setSpan throw.
     */
    override fun init() {
        val protocolText =SpannableString(getString(R.string.protocol))

        protocolText.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false //去除超链接的下划线
            }

            override fun onClick(widget: View) {
                LogUtil.warn("onClickonClick11")
                val user = WebTransportModel()
                user.title = "用户协议"
                // Country "CN" gives the Ch URL; every other country, including an empty country
                // code, gives the Hk URL.
                if (resources.configuration.locale.country.equals("CN")){
                    user.url = WebUrlConfig.lanprotocolscCh
                }else{
                    user.url = WebUrlConfig.lanprotocolscHk
                }
                user.isReadProtocol=false
                WebActivity.start(activity, user)

            }
        }, 34, 40, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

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
        }, 41, 47, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


        // Unlike the first two links, this one does not choose by locale and leaves isReadProtocol
        // unset on the model.
        protocolText.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false //去除超链接的下划线
            }

            override fun onClick(widget: View) {
                LogUtil.warn("onClickonClick22")

                val user = WebTransportModel()
                user.url = WebUrlConfig.THIREPATY_INFORMATION_SHARE
                user.title = "第三方信息共享清单"
                WebActivity.start(activity, user)

            }
        }, 47, 58, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


        tvContent.text =protocolText
        // LinkMovementMethod is what routes taps to the spans, and the transparent highlight hides
        // the background of a pressed link.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = Color.TRANSPARENT
        // The dialog is non-cancelable and this handler does not dismiss, so the listener must
        // close it or it stays on screen.
        btnCancel.setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this, Any())

        }
        btnConfirm.setOnClickListener {
            // Dismissal is requested before the callback runs, and the flag is already persisted
            // by then, so the listener can rely on it.
            SpUtil.getInstance("protocolConfig").put("isReadProtocol",true)
            dismiss()
            mDefaultListener?.onDialogPositiveClick(this, Any())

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



        fun build(): ProtocolTipDialog {
            val dialog = ProtocolTipDialog.newInstance()
            listener?.let {
                // The builder's listener is cast to BasePNdialogListener<Any, Any>, so any other
                // implementation throws ClassCastException here. Without a listener, the buttons
                // notify nobody.
                dialog.setDefaultListener(it as BasePNdialogFragment.BasePNdialogListener<Any, Any>)
            }
            return dialog
        }
    }

    companion object {

        fun newInstance(): ProtocolTipDialog {

            return ProtocolTipDialog()
        }
    }
}
