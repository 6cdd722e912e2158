/*
 * Screen for resetting the wealth box password with an SMS code. setViewData injects the routed
 * phone number, wires the text watcher, the click handlers and a 60-second countdown on the code
 * button. Tapping tvStrCode asks the view model for a code, and the emitted sms id is stored in
 * cid and starts the countdown. btnSure then checks cid, the password and the code before calling
 * resetBoxPassword, and a success emission on passwordLiveData finishes the activity, so a code
 * must be requested before submitting.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseActivity
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_wealth_modify_pwd.*

class WealthModifyPwdActivity : BaseActivity<WealthViewModel>() {
    // Assigned in setViewData; the text watcher and the sms observer both read it, so they depend
    // on that assignment having happened.
    private lateinit var timeCountUtil: TimeCountUtil
    override fun requestLayoutId() = R.layout.activity_wealth_modify_pwd

    @JvmField
    @Autowired(name = "cellphone")
    var phone: String? = null // 手机号
    // Sms id from the last successful send; stays empty until then, which onSureClick treats as
    // "no code requested".
    private var cid: String = ""

    // Attached only to etCode and etPassWord, so edits to tvPhoneNumber do not re-run it.
    private val mTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val cellphone = tvPhoneNumber.text.toString()
            val strCode = etCode.text.toString()
            val pwd = etPassWord.text.toString()

            // While the countdown runs, the timer listener alone controls tvStrCode.
            if (timeCountUtil.isCountDownTimering) {
            } else {
                // only an 11-digit phone number may request a code
                if (cellphone.length == 11) {
                    tvStrCode.isEnabled = true
                } else {
                    tvStrCode.isEnabled = false
                }
            }

            // Only checks for non-empty fields; the exact lengths are enforced later in
            // onSureClick.
            if (!TextUtils.isEmpty(cellphone) && !TextUtils.isEmpty(strCode) && !TextUtils.isEmpty(pwd)) {
                btnSure.isEnabled = true
            } else {
                btnSure.isEnabled = false
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }


    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before phone is read below, otherwise phone is still null.
        ARouter.getInstance().inject(this)
        setTitle("财富保险箱")
        etCode.addTextChangedListener(mTextWatcher)
        etPassWord.addTextChangedListener(mTextWatcher)

        btnSure.setOnClickListener { onSureClick(it) }
        tvStrCode.setOnClickListener { onSendCodeClick(it) }
        // 60 * 1000 = 60000 ms; onTick shows whole seconds by integer division, e.g. 59999 / 1000
        // = 59.
        timeCountUtil = TimeCountUtil(60 * 1000)
        lifecycle.addObserver(timeCountUtil)
        timeCountUtil.timeCountUtilListener = (object : TimeCountUtil.TimeCountUtilListener {
            override fun onTick(millisUntilFinished: Long) {
                tvStrCode.text = (millisUntilFinished / 1000).toString()
                tvStrCode.isEnabled = false
            }

            // Re-enables the button regardless of the phone number's length.
            override fun onFinish() {
                tvStrCode.text = "获取"
                tvStrCode.isEnabled = true
            }
        })

        // Without a bound phone the code button starts disabled and tvPhoneNumber keeps its layout
        // text.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(AppCache.getContext(), "请先绑定手机号")
            tvStrCode.isEnabled = false
        } else {
            tvPhoneNumber.text = phone
            tvStrCode.isEnabled = true
        }

        tvPhoneNumber.setOnClickListener { onPhoneClick(it) }


    }


    /**
     * 提交
     */
    private fun onSureClick(view: View) {
        val cellPhone = tvPhoneNumber.text.toString()
        val strCode = etCode.text.toString()
        val pwd = etPassWord.text.toString()

        // Checks run in order cid, password, code, and the first failure toasts and returns; e.g.
        // a 5-character password stops at the 6-character message.
        if (cid.isEmpty()) {
            ToastUtil.show(AppCache.getContext(), "请先点击发送验证码")
            return
        }

        if (TextUtils.isEmpty(pwd) || pwd.length != 6) {
            ToastUtil.show(AppCache.getContext(), "请检查密码是否为6位")
            return
        }

        if (TextUtils.isEmpty(strCode) || strCode.length != 4) {
            ToastUtil.show(AppCache.getContext(), "请检查验证码是否为4位")
            return
        }

        // Sends the phone as shown in tvPhoneNumber, not the phone field.
        viewModel.resetBoxPassword(pwd, cellPhone, strCode, cid)

    }


    /**
     * 获取验证码
     */
    private fun onSendCodeClick(view: View) {
        val cellPhone = tvPhoneNumber.text.toString()
        // sendSmsCode ignores an empty number, so no request is made when no phone is bound.
        viewModel.sendSmsCode(cellPhone)
    }


    private fun onPhoneClick(view: View) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(AppCache.getContext(), "请先绑定手机号")
        }
    }


    override fun observeLiveData() {
        // On each emitted sms id this starts the countdown and stores the id; the !! throws if a
        // null value is emitted.
        viewModel.seedMsgLiveData.observe(this) {
            timeCountUtil.start()
            tvStrCode.isEnabled = false;
            cid = it!!
        }

        // 重置成功,返回
        viewModel.passwordLiveData.observe(this) {
            // Any emission counts as success.
            finish()
        }
    }

}
