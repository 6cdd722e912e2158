/*
 * Binds a phone number to the account by SMS code. Typing a phone number of exactly 11 characters
 * enables the send button. Tapping it checks the format and asks PhoneBindViewModel to send the
 * SMS. Each showTimeCountLiveData emission reveals the code field and starts a countdown; when the
 * countdown ends, the timer text becomes tappable to send again. The confirm button submits phone
 * and code. A true result from bindPhoneLivedata closes the dialog, shows a toast and posts a
 * refresh event on EventBus.
 */
package com.galmeto.moudule.user.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.example.basebean.bean.event.MessageEvent
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.setting.PhoneBindViewModel

import org.greenrobot.eventbus.EventBus

class PhoneBindDialog: BaseDialogFragment(), View.OnClickListener {

    private lateinit var bindVm: PhoneBindViewModel
    /**
     * The value is in milliseconds, since onTick divides what it receives by 1000 to show seconds;
     * a tick of 59000 shows 59s.
     */
    private val timeCounter = TimeCountUtil(60 * 1000)

    /**
     * Assigned only from the text watchers: phoneNum in updateCodeButton, codeNum in
     * updateLoginButton. Each must be set before onClick or the other update method reads it.
     */
    private lateinit var phoneNum: String
    private lateinit var codeNum: String

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_phone_bind
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        bindVm = ViewModelProviders.of(
            this,
            ViewModelFactory(
                requireActivity().application,
                arguments
            )
        )[PhoneBindViewModel::class.java]
        // This LiveData carries Unit, so each emission only signals that the code step should
        // begin.
        bindVm.showTimeCountLiveData.observe(this) { showCodeInput(it) }
        bindVm.bindPhoneLivedata.observe(this) { onBindResult(it) }
    }

    private fun showCodeInput(unit: Unit) {
        (requireView()!!.findViewById<View>((R.id.rl_code_edit)) as RelativeLayout).visibility = View.VISIBLE
        (requireView()!!.findViewById<View>((R.id.btn_code)) as Button).visibility = View.GONE
        // A new countdown starts on every emission, including after a resend from tv_time_count.
        timeCounter.start()
    }

    private fun onBindResult(success: Boolean) {
        // A false result changes nothing here, so the inputs stay as they are for another try.
        if (success) {
            dismiss()
            this.activity?.let { Toast.makeText(it, R.string.bind_phone_success, Toast.LENGTH_SHORT).show() }
            // WeChatBindDialog posts an event with the same string tag, so subscribers handle both
            // bind paths alike.
            EventBus.getDefault().post(MessageEvent("BIND_SUCCESS_REFRESH_WEB"))
        }
    }

    override fun init() {
        // btn_code starts disabled and is only enabled by updateCodeButton, which assigns phoneNum
        // first. A btn_code click therefore always finds phoneNum set.
        lifecycle.addObserver(timeCounter)

        (requireView()!!.findViewById<View>((R.id.btn_code)) as Button).isEnabled = false
        (requireView()!!.findViewById<View>((R.id.etUserId)) as EditText).addTextChangedListener(phoneTextWatcher)
        (requireView()!!.findViewById<View>((R.id.etCode)) as EditText).addTextChangedListener(codeTextWatcher)
        (requireView()!!.findViewById<View>((R.id.iv_cancel)) as ImageView).setOnClickListener(this)
        (requireView()!!.findViewById<View>((R.id.ll_wechat_bind)) as LinearLayout).setOnClickListener(this)
        (requireView()!!.findViewById<View>((R.id.btn_code)) as Button).setOnClickListener(this)
        (requireView()!!.findViewById<View>((R.id.tv_time_count)) as TextView).setOnClickListener(this)
        (requireView()!!.findViewById<View>((R.id.btn_login)) as Button).setOnClickListener(this)
        (requireView()!!.findViewById<View>((R.id.ivAccountDel)) as ImageView).setOnClickListener(this)

        timeCounter.timeCountUtilListener = (object : TimeCountUtil.TimeCountUtilListener {
            override fun onFinish() {
                // The timer can finish after the view is gone, so the view is checked for null
                // before the timer text is re-enabled as a send control.
                if (view?.findViewById<View>((R.id.tv_time_count)) as TextView? != null) {
                    (requireView()!!.findViewById<View>((R.id.tv_time_count)) as TextView).text = "重新发送"
                    (requireView()!!.findViewById<View>((R.id.tv_time_count)) as TextView).isEnabled = true
                }
            }
            // Each tick disables the timer text and shows whole seconds left (45000 becomes 45s).
            // It also keeps btn_code hidden and btn_login shown.
            override fun onTick(l: Long) {
                (requireView()!!.findViewById<View>((R.id.tv_time_count)) as TextView).isEnabled = false
                (requireView()!!.findViewById<View>((R.id.tv_time_count)) as TextView).text = "${l / 1000}s"
                (requireView()!!.findViewById<View>((R.id.btn_code)) as Button).visibility = View.GONE
                (requireView()!!.findViewById<View>((R.id.btn_login)) as Button).visibility = View.VISIBLE
            }
        })
    }

    private val phoneTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            onPhoneTextChanged()
        }
    }

    private fun onPhoneTextChanged() {
        updateCodeButton()
    }
    private val codeTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            onCodeTextChanged()
        }
    }

    private fun onCodeTextChanged() {
        updateLoginButton()
    }

    /**
     * Enables btn_login when both the code and phone texts are non-empty, with white text when
     * enabled and grey text otherwise. Neither length nor format is checked here.
     */
    private fun updateLoginButton() {
        codeNum = (requireView()!!.findViewById<View>((R.id.etCode)) as EditText).text.toString()
        (requireView()!!.findViewById<View>((R.id.btn_login)) as Button).isEnabled = codeNum.isNotEmpty() && phoneNum.isNotEmpty()
        (requireView()!!.findViewById<View>((R.id.btn_login)) as Button).setTextColor(if ((requireView()!!.findViewById<View>((R.id.btn_login)) as Button).isEnabled) resources.getColor(R.color.white) else resources.getColor(R.color.color_bfbfbf))
    }

    /**
     * Runs on every phone edit. It stores the text and enables btn_code only at exactly 11
     * characters: 10 keeps it disabled, and 12 disables it again. It also greys the button text
     * when disabled and shows the clear icon whenever the field is not empty.
     */
    private fun updateCodeButton() {
        phoneNum = (requireView()!!.findViewById<View>((R.id.etUserId)) as EditText).text.toString()
        (requireView()!!.findViewById<View>((R.id.btn_code)) as Button).isEnabled = phoneNum.length == 11
        (requireView()!!.findViewById<View>((R.id.btn_code)) as Button).setTextColor(if ((requireView()!!.findViewById<View>((R.id.btn_code)) as Button).isEnabled) resources.getColor(R.color.white) else resources.getColor(R.color.color_bfbfbf))
        if (phoneNum.isNotEmpty()) {
            (requireView()!!.findViewById<View>((R.id.ivAccountDel)) as ImageView).visibility = View.VISIBLE
        } else {
            (requireView()!!.findViewById<View>((R.id.ivAccountDel)) as ImageView).visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_cancel -> {
                dismiss()
            }
            R.id.ll_wechat_bind -> {
                // Opens WeChatBindDialog before closing this one, so the user swaps between the
                // two bind methods.
                WeChatBindDialog().show(parentFragmentManager, null)
                dismiss()
            }
            R.id.tv_time_count , R.id.btn_code->{
                // The 11-character check only gates the button. The format check happens here, and
                // a failure shows a toast instead of sending.
                if (VerificationUtils.machPhoneNum(phoneNum)){
                    bindVm.sendSms(phoneNum,"4")
                }else{
                    "手机号码格式不正确".asToast()
                }
            }
            R.id.btn_login->{
                bindVm.bindPhone(phoneNum,codeNum)
            }
            // Clearing the field fires phoneTextWatcher, which resets phoneNum, disables btn_code
            // and hides this icon.
            R.id.ivAccountDel->{
                (requireView()!!.findViewById<View>((R.id.etUserId)) as EditText).text.clear()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
