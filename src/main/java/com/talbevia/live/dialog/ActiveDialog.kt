/*
 * Shows a centered, cancelable dialog with an activity image taken from the ActiveModel passed to
 * newInstance. Each time the view initializes, it first stores the current time, formatted by
 * ActiveUtils.formatTime, under KEY_LAST_SHOW_ACTIVE_DIALOG. It then reads the model back from its
 * arguments. Both buttons only dismiss the dialog.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import com.talbevia.live.R
import com.talbevia.live.utils.ActiveUtils
import com.example.basebean.bean.ActiveModel
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.SpUtil
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_active.*

class ActiveDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    companion object {
        private val bundleKey = "key_Active_Model_ActiveDialog"

        fun getBundleKey(): String {
            return bundleKey
        }

        /**
         * 获得默认实例
         */
        fun newInstance(activeModel: ActiveModel): ActiveDialog {
            val args = Bundle()
            val fragment = ActiveDialog()
            // The model is stored under bundleKey, the same key that init reads it back from. Use
            // getBundleKey to reach this key from outside the class.
            args.putParcelable(bundleKey, activeModel)
            fragment.arguments = args
            return fragment
        }
    }


    private var activeModel: ActiveModel? = null

    override fun init() {


        // This write happens before the arguments are read, so the time is saved even when no
        // model is present.
        val time = ActiveUtils.formatTime(System.currentTimeMillis().toString())
        SpUtil.getInstance(SPConstant.AppConfig.spName).put(SPConstant.AppConfig.KEY_LAST_SHOW_ACTIVE_DIALOG, time)


        arguments?.let {
            activeModel = it.getParcelable(bundleKey)
        }

        // With a missing model, or arguments that lack it, no image is loaded and active_bg keeps
        // its layout default.
        activeModel?.let {

            ImageLoader.with(context).load(it.img)
                .into(active_bg)
        }

        btnDetail.setOnClickListener {

            this.dismiss()
        }
        btnClose.setOnClickListener {

            this.dismiss()
        }

    }

    override fun getViewLayoutId() = R.layout.dialog_active

    override fun createViewModelAndObserveLiveData() {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
