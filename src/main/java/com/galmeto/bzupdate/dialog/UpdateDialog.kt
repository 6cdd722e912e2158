package com.galmeto.bzupdate.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.calrovel.world.R
import com.example.basebean.bean.UpDataModel
import com.quararen.ut.SpUtil
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * 版本更新弹窗：强制更新时不能关闭；自动下载时按钮为安装
 */
class UpdateDialog : BaseDialogFragment() {
    companion object {
        private const val KEY_MODEL = "upDataModel"
        private const val KEY_FORCE = "isForce"
        private const val KEY_AUTO_DOWNLOAD = "isAutoDownload"

        fun newInstance(upDataModel: UpDataModel, isForce: Boolean, isAutoDownload: Boolean = false): UpdateDialog {
            val dialog = UpdateDialog()
            dialog.arguments = Bundle().apply {
                putParcelable(KEY_MODEL, upDataModel)
                putBoolean(KEY_FORCE, isForce)
                putBoolean(KEY_AUTO_DOWNLOAD, isAutoDownload)
            }
            return dialog
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_update

    override fun init() {
        val model = requireArguments().getParcelable<UpDataModel>(KEY_MODEL)!!
        val isForce = requireArguments().getBoolean(KEY_FORCE)
        applyCancelable(!isForce)
        isCancelable = !isForce
        applyGravityStyle(GravityEnum.Center)
        mRootView?.let {
            it.findViewById<TextView>(R.id.tvUpdateVersion).text = getString(R.string.update_new_version_misc, model.version)
            it.findViewById<TextView>(R.id.tvUpdateContent).text = model.destxt
            val tvUpdate = it.findViewById<TextView>(R.id.tvUpdateSure)
            tvUpdate.setText(if (requireArguments().getBoolean(KEY_AUTO_DOWNLOAD)) R.string.update_install_misc else R.string.update_now_misc)
            tvUpdate.setOnClickListener {
                if (!isForce) dismiss()
                mDefaultListener?.onDialogPositiveClick(this, model)
            }
            val tvLater = it.findViewById<TextView>(R.id.tvUpdateLater)
            tvLater.visibility = if (isForce) View.GONE else View.VISIBLE
            tvLater.setOnClickListener {
                // 以后再说：非强制更新不再提示此版本
                SpUtil.getInstance(SPConstant.AppConfig.spName).putString(SPConstant.AppConfig.KEY_UPDATE_SKIP_VERSION, model.code)
                dismiss()
                mDefaultListener?.onDialogNegativeClick(this, model)
            }
        }
    }

    fun dismiss(allowStateLoss: Boolean) {
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }
}
