package com.galmeto.bzupdate.dialog

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.calrovel.world.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * 更新下载进度弹窗：下载中可停止（强制更新除外），失败或停止后可重试，完成后安装
 */
class UpdataProgressDialog : BaseDialogFragment() {
    companion object {
        private const val KEY_FORCE = "isForce"

        fun newInstance(isForce: Boolean): UpdataProgressDialog {
            val dialog = UpdataProgressDialog()
            dialog.arguments = Bundle().apply { putBoolean(KEY_FORCE, isForce) }
            return dialog
        }
    }

    interface CallBack {
        fun toInstall()
        fun retry()
        fun stop()
    }

    private var callBack: CallBack? = null
    private var progressBar: ProgressBar? = null
    private var tvState: TextView? = null
    private var tvAction: TextView? = null
    private var isForce = false

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_update_progress

    override fun init() {
        isForce = requireArguments().getBoolean(KEY_FORCE)
        applyCancelable(false)
        isCancelable = false
        applyGravityStyle(GravityEnum.Center)
        mRootView?.let {
            progressBar = it.findViewById(R.id.pbUpdate)
            tvState = it.findViewById(R.id.tvUpdateState)
            tvAction = it.findViewById(R.id.tvUpdateAction)
        }
        onStartDownload()
    }

    fun onStartDownload() {
        tvState?.setText(R.string.update_downloading_misc)
        showAction(if (isForce) 0 else R.string.update_stop_misc) {
            callBack?.stop()
            dismissAllowingStateLoss()
        }
    }

    fun onUpdateProgress(currentLength: Long?, totalLength: Long?) {
        val total = totalLength ?: 0L
        if (total <= 0L) return
        val percent = ((currentLength ?: 0L) * 100 / total).toInt()
        progressBar?.progress = percent
        tvState?.text = getString(R.string.update_progress_misc, percent)
    }

    fun onDownloadFinish(isCompleted: Boolean?) {
        if (isCompleted == true) {
            progressBar?.progress = 100
            tvState?.setText(R.string.update_finsih)
            showAction(R.string.update_install_misc) { callBack?.toInstall() }
        } else {
            tvState?.setText(R.string.update_error)
            showRetry()
        }
    }

    /** 下载已停止，仍是当前版本 */
    fun onLastVersion() {
        tvState?.setText(R.string.update_stopped_misc)
        showRetry()
    }

    private fun showRetry() {
        showAction(R.string.update_retry_misc) {
            progressBar?.progress = 0
            callBack?.retry()
        }
    }

    private fun showAction(textRes: Int, action: () -> Unit) {
        tvAction?.visibility = if (textRes == 0) View.GONE else View.VISIBLE
        if (textRes != 0) tvAction?.setText(textRes)
        tvAction?.setOnClickListener { action() }
    }
}
