/*
 * Shows a centered dialog whose bind button asks WxBindViewModel to bind, and any value from
 * bindWxLiveData shows a toast and closes the dialog. The base class creates the view model during
 * view creation, before init() uses it.
 */
package com.galmeto.base.dialog

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.BaseActivity
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asCenterToast
import com.galmeto.base.vm.WxBindViewModel

class WxBindWxDialog : BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_wxbingwx
    }

    private lateinit var mVieModel: WxBindViewModel
    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // Scoped to this fragment, with the factory given the application and this dialog's
        // arguments.
        mVieModel = ViewModelProviders.of(this, ViewModelFactory(requireActivity().application, arguments)).get(WxBindViewModel::class.java)
        mVieModel.bindWxLiveData.observe(this) {
            "微信绑定成功".asCenterToast()
            dismiss()
        }
    }

    override fun init() {
        // The host activity must be a BaseActivity<*>, or the cast throws.
        mVieModel.bindHost(activity as BaseActivity<*>)
        requireView().findViewById<TextView>(R.id.tvBindWx).setOnClickListener {
            mVieModel.bindWeiXin()
        }
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        dialog?.window?.attributes?.windowAnimations = R.style.comDialogAnim
    }

}
