/*
 * Screen for resetting the password with a phone number, an SMS code and a new password. Tapping
 * tvStrCode asks ModifyPwdViewModel to send a code. When showTimeCountLiveData emits, a 60-second
 * TimeCountUtil countdown runs in tvStrCode and ignores repeat taps. checkInputState runs on every
 * edit and when the countdown ends, and it sets both buttons. btnOk passes the three fields to
 * resetPassword, and finishLiveData closes the screen.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_modify_pwd_by_phone.*

/**
 * 修改密码
 */
class ModifyPwdByPhoneActivity : BaseActivity<ModifyPwdViewModel>() {
    override fun observeLiveData() {
        viewModel.showTimeCountLiveData.observe(this, Observer {
            timeCountUtil.start()
        })
        viewModel.finishLiveData.observe(this, Observer {
            finish()
        })
    }

    private lateinit var timeCountUtil: TimeCountUtil

    override fun requestLayoutId(): Int = R.layout.activity_modify_pwd_by_phone

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("修改密码")

        // The countdown lasts 60000 ms and is registered with this screen's lifecycle.
        timeCountUtil = TimeCountUtil(60000)
        lifecycle.addObserver(timeCountUtil)
        tvStrCode.isEnabled = false
        btnOk.isEnabled = false
        etPhoneNumber.addTextChangedListener(textWatcher)
        etCode.addTextChangedListener(textWatcher)
        etPassWord.addTextChangedListener(textWatcher)

        val cellphone = UserInfoManager.getUserInfo()?.cellphone
        // Only a stored number of at least 11 characters is prefilled. Its setText call then runs
        // the watcher.
        if(cellphone != null && cellphone.length >= 11)
            etPhoneNumber.setText(cellphone)

        tvStrCode.setOnClickListener {
            viewModel.sendSmsCode(etPhoneNumber.text.toString())
        }

        btnOk.setOnClickListener {
            viewModel.resetPassword(
                etPhoneNumber.text.toString(), etPassWord.text.toString(),etCode.text.toString()
            )
        }

        ll_modify_pwd_by_former.setOnClickListener {
            PRouter.navigate(this,"/userCenter/modifyPwd")
        }

        timeCountUtil.timeCountUtilListener = (object : TimeCountUtil.TimeCountUtilListener{
            override fun onTick(millisUntilFinished: Long) {
                // The label shows whole seconds left; for example, 42500 ms shows as 42.
                tvStrCode.setText("${ (millisUntilFinished / 1000) }")
                // tvStrCode stays enabled but not clickable, so the count looks active while taps
                // do nothing.
                tvStrCode.isEnabled = true
                tvStrCode.isClickable = false

            }

            override fun onFinish() {
                tvStrCode.setText(getString(R.string.str_send_code))
                checkInputState()
                tvStrCode.isClickable = true
            }

        })

    }

    /**
     * 根据输入内容更新按钮可用状态
     */
    private fun checkInputState() {
        val isPhoneNumberOK = VerificationUtils.machPhoneNum(etPhoneNumber.text)
        // While the countdown runs, tvStrCode stays enabled whatever the phone field holds.
        // Otherwise it is enabled only when the number matches.
        if(timeCountUtil.isCountDownTimering){
            tvStrCode.isEnabled = true
        }else{
            tvStrCode.isEnabled = isPhoneNumberOK
        }
        val isCodeOK = !TextUtils.isEmpty(etCode.text.toString())
        val isNewPwdOK = !TextUtils.isEmpty(etPassWord.text.toString())
        // btnOk needs a matching phone number plus a non-empty code and password. The countdown
        // has no effect on it.
        btnOk.isEnabled = isPhoneNumberOK&&isCodeOK&&isNewPwdOK
    }

    private val textWatcher = object : TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            checkInputState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }


}
