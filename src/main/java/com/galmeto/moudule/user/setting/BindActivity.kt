/*
 * Binds a phone number, or changes it when the route extra "type" is 1. The user enters a number,
 * requests an SMS code and submits. A shared TextWatcher on both fields calls refreshButtonState,
 * which enables the send and bind buttons. The show-countdown event starts a 60-second timer whose
 * ticks lock the send button, and a true bind result closes the screen. setViewData must run
 * ARouter injection before bindType is read.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_bind.*

@Route(path = "/user/bind")
class BindActivity : BaseActivity<PhoneBindViewModel>() {

    // Created in setViewData. The countdown observer and refreshButtonState both depend on it
    // existing.
    private lateinit var timeCountUtil: TimeCountUtil

    //0为绑定，1为更换手机号
    @Autowired(name = "type")
    @JvmField
    var bindType: Int = 0

    override fun requestLayoutId(): Int = R.layout.activity_bind

    private val mTextWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            refreshButtonState()
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }
    }

    override fun observeLiveData() {
        viewModel.showTimeCountLiveData.observe(this, Observer {
            //显示倒计时
            timeCountUtil.start()
        })

        viewModel.bindPhoneLivedata.observe(this, Observer {
            if (it)
                //绑定成功就关闭自己
                finish()
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {

        // Fills bindType from the intent's "type" extra and keeps 0 when the extra is absent.
        ARouter.getInstance().inject(this)

        setTitle("绑定手机")

        // 1 * 60 * 1000 = 60,000 ms. Adding the timer as a lifecycle observer ties it to this
        // activity's lifecycle.
        timeCountUtil = TimeCountUtil(1 * 60 * 1000)
        lifecycle.addObserver(timeCountUtil)

        // Both buttons start disabled until the watcher sees valid input.
        tvCode.isEnabled = false
        btnBind.isEnabled = false

        etPhone.addTextChangedListener(mTextWatcher)
        etCode.addTextChangedListener(mTextWatcher)

        // The number is sent as typed, and refreshButtonState only enables this button for a
        // matching phone number.
        tvCode.setOnClickListener {
            //发送短信验证码
            viewModel.sendSms(etPhone.text.toString(), "4")
        }

        btnBind.setOnClickListener {
            //绑定手机号
            if (bindType == 0)
                viewModel.bindPhone(etPhone.text.toString(), etCode.text.toString())
            else viewModel.changePhone(etPhone.text.toString(), etCode.text.toString())
        }

        timeCountUtil.timeCountUtilListener = (object : TimeCountUtil.TimeCountUtilListener {
            override fun onFinish() {
                tvCode.text = getString(R.string.str_send_code)
                refreshButtonState()
                tvCode.isClickable = true
                tvCode.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division shows whole seconds, for example 59,500 ms shows "59".
                tvCode.text = (millisUntilFinished / 1000).toString()
                tvCode.isEnabled = false
                tvCode.isClickable = false
            }
        })
    }

    // While the countdown runs, the send button stays locked whatever the phone field holds.
    // Otherwise it follows phone validity. Bind needs a valid number and a non-empty code: a valid
    // number with an empty code enables send but not bind.
    private fun refreshButtonState() {
        val isPhoneNum = VerificationUtils.machPhoneNum(etPhone.text)
        val isInTime = timeCountUtil.isCountDownTimering

        if (isInTime) {
            tvCode.isEnabled = false
            tvCode.isClickable = false
        } else {
            tvCode.isEnabled = isPhoneNum
        }

        val isCodeComplete = !TextUtils.isEmpty(etCode.text.toString())

        btnBind.isEnabled = isPhoneNum && isCodeComplete
    }

}
