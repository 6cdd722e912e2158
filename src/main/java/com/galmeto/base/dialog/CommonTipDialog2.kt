/*
 * Shows a non-cancelable, centered tip dialog built from Bundle arguments, with an optional title,
 * a content text, a confirm button and a cancel button that can be hidden. The companion factories
 * pack the arguments, and the TipBuild builder supplies defaults and an optional listener before
 * creating the dialog. init() reads the arguments back once the view exists, wires both buttons to
 * the listener and may start a countdown that rewrites the cancel label each tick. When the
 * countdown reaches zero it acts like a cancel click. dismiss() and onDestroyView() both dispose
 * the countdown so it cannot fire after the dialog is gone.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.quararen.lib.rx.RxTimer
import com.quararen.logger.LogUtil
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import io.reactivex.disposables.Disposable

class CommonTipDialog2 : BaseDialogFragment() {

    /**
     * Back presses and outside touches do not close it, so the dialog only closes through a
     * button, the countdown or an error.
     */
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    /**
     * Holds the running countdown subscription; it is null when "timeCount" was 0.
     */
    private var countDownTimer: Disposable? = null
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_common_tip2
    }

    override fun createViewModelAndObserveLiveData() {

    }

    /**
     * Needs the view and the dialog window to exist, because every step looks views up through
     * requireView() and the window is read with !!.
     */
    override fun init() {
        arguments?.apply {
            val title = getString("title")
            // An empty or missing title hides the title view, so the content sits at the top.
            if (TextUtils.isEmpty(title)) {
                requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvTitle).text = (title)
            }

            val content = getCharSequence("content")

            requireView().findViewById<TextView>(R.id.tvContent).text = (content)

            // The cancel button is shown unless the flag is explicitly false; hiding it does not
            // stop the countdown.
            if (!getBoolean("isNeedCancelBtn", true)) {
                requireView().findViewById<Button>(R.id.btnCancel).visibility =
                    View.GONE
            }
            // Without a "positiveText" argument the confirm button keeps the label from the
            // layout.
            getString("positiveText")?.apply {
                requireView().findViewById<Button>(R.id.btnConfirm).text =
                    this
            }

            val cancelText = getString("cancelText")
            if (!cancelText.isNullOrEmpty()) {
                requireView().findViewById<Button>(R.id.btnCancel).text = (cancelText)
            }


            // A missing "timeCount" reads as 0, which leaves the cancel label unsuffixed and
            // starts no timer below.
            val timecount = getInt("timeCount")
            // With cancelText "拒绝" and timeCount 15, the label starts as "拒绝(15s)" before the
            // first tick arrives.
            if (timecount != 0) {
                requireView().findViewById<Button>(R.id.btnCancel).text =
                    cancelText + "(" + timecount + "s)"
            }

            // Counts down the remaining seconds; reaching zero acts like a cancel click
            if (timecount != 0) countDownTimer = RxTimer.countDown(timecount).subscribe({
                LogUtil.warn("倒计时 $it")
                // An emitted value of 0 or below sends the negative callback and closes the
                // dialog; any larger value becomes the new seconds suffix, so a tick of 3 shows
                // "拒绝(3s)".
                if (it <= 0) {
                    mDefaultListener?.apply {
                        onDialogNegativeClick(this@CommonTipDialog2, Any())
                    }
                    dismiss()
                } else {
                    requireView().findViewById<Button>(R.id.btnCancel).text =
                        cancelText + "(" + it + "s)"
                }
            }, {
                // A failing timer closes the dialog without calling either listener method.
                LogUtil.warn("倒计时 出错")
                dismiss()
            })
        }
        // The listener is notified before dismiss(); dismiss() also disposes the countdown, so it
        // cannot send a second negative callback.
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            mDefaultListener?.apply {
                onDialogNegativeClick(this@CommonTipDialog2, Any())
            }
            dismiss()
        }
        requireView().findViewById<Button>(R.id.btnConfirm)
            .setOnClickListener {
                // dismiss() runs first here and stops the countdown, so the timer cannot deliver a
                // negative callback after a confirm.
                dismiss()
                mDefaultListener?.apply {
                    onDialogPositiveClick(this@CommonTipDialog2, Any())
                }
            }
        // Sets the window's enter and exit animation style.
        dialog!!.window!!.apply {
            val layoutParams = this.attributes
            layoutParams.windowAnimations = R.style.comDialogAnim
        }

    }

    /**
     * Safe to call more than once, because a disposable that is already disposed is skipped.
     */
    private fun stopCountDown() {
        countDownTimer?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    /**
     * The countdown is stopped before the base dismissal.
     */
    override fun dismiss() {
        stopCountDown()
        super.dismiss()
    }
    /**
     * Covers teardown that does not go through dismiss().
     */
    override fun onDestroyView() {
        stopCountDown()
        super.onDestroyView()
    }


    companion object {
        @JvmOverloads
        fun newInstance(
            title: String,
            content: CharSequence,
            isNeedCancelBtn: Boolean,
            positiveText: String,
            timeCount: Int,
            cancelText: String
        ) = newInstance(title, content, isNeedCancelBtn, positiveText = positiveText, cancelText = cancelText, timeCount)

        /**
         * Packs every field under the string keys that init() reads back, so a key renamed here
         * must also change there.
         */
        fun newInstance(
            title: String,
            content: CharSequence,
            isNeedCancelBtn: Boolean,
            positiveText: String,
            cancelText: String,
            timeCount: Int
        ): CommonTipDialog2 {
            val args = Bundle()
            args.putString("title", title)
            args.putCharSequence("content", content)
            args.putBoolean("isNeedCancelBtn", isNeedCancelBtn)
            args.putString("positiveText", positiveText)
            args.putString("cancelText", cancelText)
            args.putInt("timeCount", timeCount)
            val tipDialog = CommonTipDialog2()
            tipDialog.setArguments(args)
            return tipDialog
        }
    }

    /**
     * Collects the settings with defaults and creates the dialog in a single build() call.
     */
    class TipBuild() {
        private var tittle: String = ""
        private var content: CharSequence = ""
        private var positiveText: String = "接受"
        private var cancelText: String = "拒绝"
        /**
         * Dialogs built here count down from 15 unless setTimeCount(0) is called.
         */
        private var timeCount = 15
        private var isNeedCancelBtn = true
        private var dialogListener: BaseDialogListener? = null

        fun setTittle(tittle: String): TipBuild {
            this.tittle = tittle
            return this
        }
        fun setContent(content: CharSequence): TipBuild {
            this.content = content
            return this
        }

        fun setPositiveText(confirm: String): TipBuild {
            this.positiveText = confirm
            return this
        }
        fun setCancelText(cancel: String): TipBuild {
            this.cancelText = cancel
            return this
        }


        fun setTimeCount(timeC: Int): TipBuild {
            this.timeCount = timeC
            return this
        }


        fun isNeedCancelBtn(isNeedCancelBtn: Boolean): TipBuild {
            this.isNeedCancelBtn = isNeedCancelBtn
            return this
        }

        fun setListener(listener: BaseDialogListener): TipBuild {
            this.dialogListener = listener
            return this
        }

        /**
         * The listener is attached only when one was set; without one, clicks and the countdown
         * just close the dialog.
         */
        fun build(): CommonTipDialog2 {
            val dialog = newInstance(
                    tittle, content, isNeedCancelBtn, positiveText, timeCount, cancelText
            )
            dialogListener?.apply {
                dialog.setDefaultListener(this)
            }
            return dialog
        }

    }
}
