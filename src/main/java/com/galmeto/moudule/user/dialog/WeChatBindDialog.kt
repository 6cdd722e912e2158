/*
 * Binds a WeChat account or hands over to PhoneBindDialog. Tapping the WeChat logo asks
 * SettingViewModel to start WeChat login, using the host activity passed to it in init(). When
 * bindWxLiveData emits, the dialog shows a success toast, posts the same refresh event as the
 * phone flow and closes.
 */
package com.galmeto.moudule.user.dialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.example.basebean.bean.event.MessageEvent
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.logger.LogUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.setting.SettingViewModel

import org.greenrobot.eventbus.EventBus

class WeChatBindDialog: BaseDialogFragment(), View.OnClickListener {

    private lateinit var settingViewModel: SettingViewModel

    init {
        // dismiss() is called from iv_cancel, the phone link and a successful bind.
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_wechat_bind
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        settingViewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(
                requireActivity().application,
                arguments
            )
        )[SettingViewModel::class.java]
        // Any emission counts as success, since the value is Unit.
        settingViewModel.bindWxLiveData.observe(this) { onWeChatBindSuccess(it) }
    }

    private fun onWeChatBindSuccess(unit: Unit) {
        Toast.makeText(requireContext(), R.string.bind_weixin_success, Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(MessageEvent("BIND_SUCCESS_REFRESH_WEB"))
        dismiss()
    }

    override fun init() {
        (requireView()!!.findViewById<View>((R.id.iv_wechat_logo)) as ImageView).setOnClickListener(this)
        (requireView()!!.findViewById<View>((R.id.ll_phone_bind)) as LinearLayout).setOnClickListener(this)
        (requireView()!!.findViewById<View>((R.id.iv_cancel)) as ImageView).setOnClickListener(this)
        // The host activity must be a BaseActivity<*>; otherwise this cast throws.
        settingViewModel.setContextHandler(this!!.activity as BaseActivity<*>)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_wechat_logo -> {
                //点击微信小图标,调用微信登陆
                settingViewModel.startWeiXinLogin()
                LogUtil.info("绑定--------》微信")
            }
            R.id.ll_phone_bind -> {
                LogUtil.info("绑定--------》手机")
                // The phone dialog is shown before this one is dismissed, mirroring the WeChat
                // link in PhoneBindDialog.
                PhoneBindDialog().show(parentFragmentManager)
                dismiss()
            }
            R.id.iv_cancel -> {
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
