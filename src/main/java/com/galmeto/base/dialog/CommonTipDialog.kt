/*
 * Shows a centered tip dialog that cannot be cancelled, with an optional title, a content message,
 * a confirm button and an optional cancel button. newInstance, usually called through TipBuild,
 * stores the texts and flags in the arguments. init() reads them to set the views, wires both
 * buttons to mDefaultListener and sets the window animation style. Each button dismisses the
 * dialog in addition to notifying the listener.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class CommonTipDialog : BaseDialogFragment() {


    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_common_tip
    }

    override fun init() {
        val arguments = arguments
        if (arguments != null) {
            val titleStr = arguments.getCharSequence("title")
            // An empty or missing title hides tvTitle entirely instead of showing a blank line.
            if (TextUtils.isEmpty(titleStr)) {
                requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvTitle).text = titleStr
            }
            val contentStr = arguments.getCharSequence("content")
            requireView().findViewById<TextView>(R.id.tvContent).text = contentStr
            // An absent key defaults to true, so the cancel button shows unless it is explicitly
            // turned off.
            val isNeedCancelBtn = arguments.getBoolean("isNeedCancelBtn", true)
            if (!isNeedCancelBtn) {
                requireView().findViewById<Button>(R.id.btnCancel).visibility = View.GONE
            }
            val confirmText = arguments.getString("positiveText")
            // Only null keeps the layout's confirm text, so an empty positiveText blanks the
            // button. Cancel text uses isEmpty instead, so "" keeps the layout text.
            if (confirmText != null) {
                requireView().findViewById<Button>(R.id.btnConfirm).text = confirmText
            }
            val cancelText = arguments.getString("cancelText")
            if (!TextUtils.isEmpty(cancelText)) {
                requireView().findViewById<Button>(R.id.btnCancel).text = cancelText
            }
        }
        // Cancel notifies the listener before dismissing, while confirm dismisses first. Both pass
        // a fresh Any() as data.
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
                mDefaultListener?.onDialogNegativeClick(this, Any())
                dismiss()
            }
        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener {
                dismiss()
                mDefaultListener?.onDialogPositiveClick(this, Any())
            }
        val dialog = dialog
        // The !! means init() expects the dialog and its window to exist. The animation style is
        // written into the window's existing attributes object.
        val window = dialog!!.window
        val lp = window!!.attributes
        lp.windowAnimations = R.style.comDialogAnim
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This dialog has no view models to create or observe.
     */
    override fun createViewModelAndObserveLiveData() {

    }

    /**
     * A chained builder whose setters return this. By default the title and content are empty, the
     * button texts are preset, the cancel button is shown and no listener is set.
     */
    class TipBuild {
        private var dialogListener: BaseDialogFragment.BaseDialogListener? = null
    
        private var tittle: CharSequence = ""
        private var content: CharSequence = ""
        private var positiveText: String = "确定"
        private var cancelText: String = "取消"
        private var isNeedCancelBtn: Boolean = true
        fun setTittle(tittle: CharSequence):TipBuild{
            this.tittle = tittle
            return this
        }
        fun setContent(content: CharSequence):TipBuild{
            this.content = content
            return this
        }
        fun setPositiveText(confirm:String):TipBuild{
            this.positiveText = confirm
            return this
        }
        fun setCancelText(cancel:String):TipBuild{
            this.cancelText = cancel
            return this
        }
        fun isNeedCancelBtn(isNeedCancelBtn: Boolean):TipBuild{
            this.isNeedCancelBtn = isNeedCancelBtn
            return this
        }

        fun setListener(listener: BaseDialogFragment.BaseDialogListener):TipBuild{
            dialogListener = listener
            return this
        }

        /**
         * cancelText from setCancelText is passed to newInstance; an empty value keeps the cancel
         * button's layout text.
         */
        fun build():CommonTipDialog{
            val dialog =
                newInstance(tittle, content, isNeedCancelBtn, positiveText, cancelText)
            if (dialogListener != null) {
                // The stored listener is cast to BasePNdialogListener<Any, Any>, so at runtime it
                // must implement that interface, or the cast throws ClassCastException.
                dialog.setDefaultListener(dialogListener!! as BasePNdialogFragment.BasePNdialogListener<Any, Any>)
            }
            return dialog
        }
    }


    companion object {
        /**
         * This passes "" as cancelText, which init() treats as "keep the layout's cancel text".
         */
        fun newInstance(title: CharSequence, content: CharSequence, isNeedCancelBtn: Boolean, positiveText: String): CommonTipDialog {
            return newInstance(title, content, isNeedCancelBtn, positiveText, "")
        }

        fun newInstance(
            title: CharSequence,
            content: CharSequence,
            isNeedCancelBtn: Boolean,
            positiveText: String,
            cancelText: String
        ): CommonTipDialog {
            // These keys must match the ones read in init().
            var args = Bundle()
            args.putCharSequence("title", title)
            args.putCharSequence("content", content)
            args.putBoolean("isNeedCancelBtn", isNeedCancelBtn)
            args.putString("positiveText", positiveText)
            args.putString("cancelText", cancelText)
            var dialog =
                CommonTipDialog()
            dialog.arguments = args
            return dialog
        }
    }

}
