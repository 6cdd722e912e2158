/*
 * Confirms the user's current bound phone with an SMS code before moving on to the bind screen.
 * The screen first shows the formatted number read-only, and the unbind button switches to the
 * code-entry layout. Tapping tvCode asks the view model to send a code. Its showTimeCountLiveData
 * starts a 60-second TimeCountUtil: each tick writes the remaining seconds on tvCode, and onFinish
 * restores the label. Next is enabled only while etCode has text. Tapping it calls checkPhone, and
 * a true result cancels the timer, closes this screen and opens "/user/bind" with type 1.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.ext.phoneFormat
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.moudule.user.R

class PhoneBindActivity : BaseActivity<PhoneBindViewModel>() {
    /**
     * Attached only to etCode, so the Next button is checked again after each edit of the code.
     */
    private val mTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            updateNextButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_phone_bind
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("更换绑定手机号")

        // 60 * 1000 = 60000 ms; it is registered with the lifecycle so it receives this activity's
        // lifecycle events.
        timeCountUtil = TimeCountUtil(60 * 1000)
        lifecycle.addObserver(timeCountUtil)

        // The number comes from the stored user info, and etPhone is disabled, so SMS and check
        // calls always use this value and never edited text.
        val phone = UserInfoManager.getUserInfo()?.cellphone

        findViewById<TextView>(R.id.strPhone).setText(phone!!.phoneFormat())

        findViewById<EditText>(R.id.etPhone).setText(phone!!.phoneFormat())

        findViewById<LinearLayout>(R.id.layoutBind).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.IsBind).visibility = View.VISIBLE

        findViewById<EditText>(R.id.etPhone).isEnabled = false
        // Stays disabled until the code field has text.
        findViewById<Button>(R.id.btnNext).isEnabled = false
        findViewById<EditText>(R.id.etCode).addTextChangedListener(mTextWatcher)

        findViewById<TextView>(R.id.tvCode).setOnClickListener {
            viewModel.sendSms(phone, "6")
        }
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            viewModel.checkPhone(
                phone,
                findViewById<EditText>(R.id.etCode).text.toString(),
            )

        }

        findViewById<Button>(R.id.btnUnBind).setOnClickListener {
            findViewById<LinearLayout>(R.id.layoutBind).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.IsBind).visibility = View.GONE
        }

        timeCountUtil.timeCountUtilListener = (object : TimeCountUtil.TimeCountUtilListener {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 59400 ms left gives 59400 / 1000 = 59, so "59" is shown.
                findViewById<TextView>(R.id.tvCode).setText(
                    (millisUntilFinished / 1000).toString()
                )
                findViewById<TextView>(R.id.tvCode).isClickable = false
            }

            override fun onFinish() {
                // Puts back the send label and makes tvCode tappable again, so a new code can be
                // requested.
                findViewById<TextView>(R.id.tvCode).setText(getString(R.string.str_send_code))
                updateNextButton()
                findViewById<TextView>(R.id.tvCode).isEnabled = true
                findViewById<TextView>(R.id.tvCode).isClickable = true
            }
        })

    }

    /**
     * It is assigned in setViewData, and the LiveData observers and updateNextButton use it, so it
     * must be set before either runs.
     */
    private lateinit var timeCountUtil: TimeCountUtil


    override fun observeLiveData() {
        viewModel.showTimeCountLiveData.observe(this) {
            // tvCode is disabled before the countdown starts, so a second send cannot be fired
            // while it runs.
            findViewById<TextView>(R.id.tvCode).isEnabled = false

            timeCountUtil.start()
        }

        viewModel.checkPhoneLivedata.observe(this) {
            if (it) {
                // The countdown is stopped before this screen closes and the bind screen opens.
                timeCountUtil.cancel()
                finish()
                ARouter.getInstance().build("/user/bind").withInt("type", 1).let { postcard ->
                    PRouter.navigate(this, postcard)
                }
            }

        }

    }


    /**
     * Only checks that the code is not empty. For example, "" disables Next and "1" enables it;
     * the code's length is not checked.
     */
    private fun updateNextButton() {
        if (timeCountUtil.isCountDownTimering) {
            findViewById<TextView>(R.id.tvCode).isClickable = false
            findViewById<TextView>(R.id.tvCode).isClickable = false
        }
        val codeInput = findViewById<EditText>(R.id.etCode).text.toString()

        if (TextUtils.isEmpty(codeInput)) {
            findViewById<Button>(R.id.btnNext).isEnabled = false
        } else {
            findViewById<Button>(R.id.btnNext).isEnabled = true
        }
    }


}
