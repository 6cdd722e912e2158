/*
 * Second step of password setup, where the user retypes the password. It must match the one
 * carried over in the "pwd" extra. A match sends both strings to WealthViewModel.lockBox, and when
 * lockBoxLiveData reports true the screen finishes and opens the main safe-box screen. A mismatch
 * only shows a toast and keeps the screen open.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseActivity
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_wealth_box_password_again.*

@Route(path = "/userCenter/WealthBoxPasswordAgainActivity")
class WealthBoxPasswordAgainActivity : BaseActivity<WealthViewModel>() {

    @JvmField
    var pwd: String? = null

    override fun setViewData(savedInstanceState: Bundle?) {
        // Injection runs first in setViewData, so pwd is set before any click handler can read it.
        ARouter.getInstance().inject(this)

        setTitle("财富保险箱")
        tvTip.setText(Html.fromHtml("启用财富保险箱，需要设置<font color=\'#FF4444\'>6位数字</font>独立密码"))

        etAgainPwd.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateNextButton()
            }

        })

        btnNext.setOnClickListener {v->
            val againPwd = etAgainPwd.text.toString()
            // A null pwd never equals the typed text, so lockBox is reached only with a non-null
            // first password.
            if(againPwd == pwd) {
                viewModel.lockBox(pwd!!, againPwd)
            }else{
                ToastUtil.show(AppCache.getContext(), "两次输入密码不一致!")
            }
        }
    }

    override fun observeLiveData() {
        viewModel.lockBoxLiveData.observe(this,Observer { verify :Boolean? ->
            if(verify!!){
                finish()

                PRouter.navigate(this, "/userCenter/WealthBoxMainActivity")
            }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_wealth_box_password_again
    }


    private fun updateNextButton() {
        val pwd = etAgainPwd.getText().toString()
        // Applies the same six-character rule as the first step, so only a full-length retype can
        // be submitted.
        btnNext.isEnabled = pwd.length == 6
    }
}
