/*
 * Shows a centred, non-cancelable dialog that asks for a four-character SMS code before a large
 * recharge can continue. init reads type and phone from the arguments built by newInstance, fills
 * the tip, sends a code at once and wires the input, resend, continue and close controls. sendCode
 * stores the returned smsId and restarts a 60-second countdown whose ticks drive the resend label.
 * Continue becomes enabled at exactly four characters and, once smsId is set, posts the code,
 * smsId and type for confirmation, firing callback and dismissing on success.
 */
package com.galmeto.base.pay

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.TimeCountUtil

class CheckCodeNoPhoneDialog: BaseDialogFragment()
{
    /**
     * Value 2 picks the daily-amount tip and any other value the monthly one; it is also sent
     * unchanged to confirmRechargeSms.
     */
    var type = 0
    /**
     * Only shown inside the tip text; sendCode sends to the cellphone of UserInfoManager's user,
     * not to this value.
     */
    var phone = ""
    /**
     * Stays empty until a send succeeds, and check() refuses confirmation while it is empty.
     */
    var smsId = ""
    protected lateinit var tvPwds:Array<TextView>
    /**
     * Held only in this field, not in the arguments, so the caller must set it after creating the
     * dialog.
     */
    var callback:Callback? = null
    private lateinit var timeCountUtil:TimeCountUtil

     init {
        // Back press and outside taps cannot close it; only the close icon or a successful
        // confirmation dismisses it.
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.code_dialog
    }
    override fun init() {
        val b = arguments
        b?.let {
            type = b.getInt("type")
            // The !! throws if the key is missing, so the dialog must be built through
            // newInstance.
            phone = b.getString("phone")!!
        }
        var tip = if (type == 2)"您本日充值金额较大，为确保交易安全，我们已经给您的绑定手机号"+phone+
                "发送了一条验证短信，请填写短信验证码后继续。"
        else
            "您本月充值金额较大，为确保交易安全，我们已经给您的绑定手机号"+phone+
                    "发送了一条验证短信，请填写短信验证码后继续。"
        requireView().findViewById<TextView>(R.id.tvTipCon).setText(tip)
        // Counts down 60 000 ms and is registered as an observer of this dialog's lifecycle.
        timeCountUtil = TimeCountUtil(1000*60L)
        lifecycle.addObserver(timeCountUtil)
        requireView().findViewById<TextView>(R.id.tvSend).paint.flags = Paint.UNDERLINE_TEXT_FLAG

        tvPwds = arrayOf(requireView().findViewById<TextView>(R.id.tv_ps_one),requireView().findViewById<TextView>(R.id.tv_ps_two),
            requireView().findViewById<TextView>(R.id.tv_ps_three),requireView().findViewById<TextView>(R.id.tv_ps_four)
            )

        requireView().findViewById<EditText>(R.id.etInputPwd).addTextChangedListener(object :TextWatcher
        {
            override fun afterTextChanged(s: Editable) {
                val str = s.toString()
                // All four boxes are cleared first so deleted characters leave blanks; e.g. input
                // "12" fills the first two boxes and the last two stay empty.
                tvPwds.forEach {
                    it.text = ""
                }
                for( (index,c) in str.withIndex())
                {
                    tvPwds[index].text = c.toString()
                }
                requireView().findViewById<TextView>(R.id.tvContinue).isEnabled = str.length == 4
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        timeCountUtil.timeCountUtilListener = (object :TimeCountUtil.TimeCountUtilListener
        {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59 999 ms left shows "59s".
                requireView().findViewById<TextView>(R.id.tvSend).setText("再次发送 - ${millisUntilFinished/1000}s")
            }
            override fun onFinish() {
                requireView().findViewById<TextView>(R.id.tvSend).setText("点击发送")
            }

        })

        requireView().findViewById<TextView>(R.id.tvSend).setOnClickListener {
          sendCode()
        }

        requireView().findViewById<TextView>(R.id.tvContinue).setOnClickListener {

            if(check()) {
                // Requires a logged-in user, since the uid is force-unwrapped.
                ReposityManager.getInstance().getReposity(UserReposity::class.java)
                    .confirmRechargeSms(UserInfoManager.getUserInfo()!!.uid,requireView().findViewById<EditText>(R.id.etInputPwd).text.toString(),smsId,type)
                    .subscribe({
                        callback?.onSucc()
                        ToastUtil.show(activity,"验证成功")
                        dismiss()
                    },{
                        // A failed confirmation only shows the error; the dialog stays open for
                        // another attempt.
                        ToastUtil.show(activity,it?.message)
                    })
            }

        }

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        // The first code is sent automatically as soon as the dialog opens.
        sendCode()
    }

    private fun sendCode() {
        ReposityManager.getInstance().getReposity(UserReposity::class.java).sendSms(UserInfoManager.getUserInfo()!!.cellphone,"10").subscribe({
            // Cancelling before start makes each successful resend restart the countdown from 60 s
            // rather than leaving the old one running.
            timeCountUtil.cancel()
            smsId = it.smsid
            timeCountUtil.start()
            ToastUtil.show(activity,"验证码发送成功")
        },{
            // On failure smsId and the countdown are left as they were.
            ToastUtil.show(activity,it?.message)
        })
    }

    companion object {
        fun newInstance(type:Int,phone:String):CheckCodeNoPhoneDialog
        {
            var d = CheckCodeNoPhoneDialog()
            d.arguments = Bundle().apply {
                putInt("type",type)
                putString("phone",phone)
            }
            return d
        }
    }

    fun check():Boolean
    {
        if(smsId.isEmpty())
        {
            ToastUtil.show(activity,"请先获取验证码")
            return false
        }
        return true
    }

    interface Callback
    {
        fun onSucc()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
