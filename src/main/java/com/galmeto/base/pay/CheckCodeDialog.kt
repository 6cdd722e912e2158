/*
 * Non-cancelable centered dialog for binding a phone number: the send button requests an SMS code,
 * stores the returned smsId and starts a 60-second countdown that disables the button, and the
 * confirm button validates inputs and then submits phone, code, smsId and type. On success it
 * notifies callback and dismisses itself. The countdown observes the dialog lifecycle, and type
 * comes from the arguments set by newInstance.
 */
package com.galmeto.base.pay

import android.os.Bundle
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.TimeCountUtil
import kotlinx.android.synthetic.main.code_phone_dialog.*

class CheckCodeDialog: BaseDialogFragment() {
    companion object{
         /**
          * Passing type through arguments lets it survive fragment recreation, unlike a
          * constructor parameter.
          */
         fun newInstance(type:Int): CheckCodeDialog {
             val args = Bundle()
            args.putInt("type",type)
            val dialog = CheckCodeDialog()
            dialog.arguments=args

            return dialog
        }
    }

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }
    override fun getViewLayoutId(): Int {
        return R.layout.code_phone_dialog
    }
    var smsId: String =""
    var type:Int=0
    override fun init() {
        arguments?.let {
           type=  it.getInt("type")
        }
        // 60000 ms gives the resend window; onTick shows whole remaining seconds, e.g. 42500 ms
        // shows 42s.
        timeCountUtil = TimeCountUtil(60000)
        lifecycle.addObserver(timeCountUtil);
        timeCountUtil.timeCountUtilListener = (object : TimeCountUtil.TimeCountUtilListener {
            override fun onFinish() {
                tvSend.text = "发送验证码"
                tvSend.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                tvSend.text = "${millisUntilFinished / 1000}s"
                tvSend.isEnabled = false
            }
        })
        tvSend.setOnClickListener {
            ReposityManager.getInstance().getReposity(UserReposity::class.java)
                .sendSms(etPhone.text.toString(), "4")
                .subscribe({
                    // The response can arrive after the view is destroyed, when the views are
                    // gone, so nothing is updated then.
                    if (view == null) return@subscribe
                    // Cancel before start so a new successful send restarts the countdown from the
                    // full 60 seconds.
                    timeCountUtil.cancel()
                    smsId = it.smsid
                    timeCountUtil.start()
                    ToastUtil.show(activity, "验证码发送成功")
                }, {
                    ToastUtil.show(activity, it?.message)
                })
        }

        tvSure.setOnClickListener {
            if(check()){
                ReposityManager.getInstance().getReposity(UserReposity::class.java)
                    .bindMobilePhone(
                        UserInfoManager.getUserId(),
                        etPhone.text.toString(),
                        etCode.text.toString(),
                        smsId,type
                    )
                    .subscribe({
                        callback?.onSucc()
                        ToastUtil.show(activity, "验证成功")
                        dismiss()
                    }, {
                        ToastUtil.show(activity, it?.message)
                    })
            }

        }


        ivClose.setOnClickListener {
            dismiss()
        }
    }

    // Checks phone, then code, then smsId, toasting only the first missing one; smsId stays empty
    // until a send succeeds.
    fun check():Boolean{
         if(etPhone.text.isEmpty()){
             ToastUtil.show(activity, "请输入手机号")
             return false
        }

        if(etCode.text.isEmpty()){
            ToastUtil.show(activity, "请输入验证码")
            return false
        }

        if(smsId.isEmpty()){
            ToastUtil.show(activity, "请先获取验证码")
            return false
        }

        return true
    }

    private lateinit var timeCountUtil: TimeCountUtil

    override fun onDestroyView() {
        super.onDestroyView()
    }

    var callback: Callback? =null

    interface Callback{

        fun onSucc()
    }

}
