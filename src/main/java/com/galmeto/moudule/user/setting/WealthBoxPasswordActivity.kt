/*
 * First step of setting the safe-box password. The next button enables only when the typed text is
 * exactly six characters long. On click, the text is forwarded as the "pwd" extra to the
 * confirmation screen and this screen finishes, so pressing back from the confirmation screen
 * skips it.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_wealth_box_password.*

@Route(path = "/userCenter/WealthBoxPasswordActivity")
class WealthBoxPasswordActivity : BaseActivity<WealthViewModel>() {




    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("财富保险箱")
        tvTip.setText(Html.fromHtml("启用财富保险箱，需要设置<font color=\'#FF4444\'>6位数字</font>独立密码"))

        etPwd.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, so the button always reflects the current length.
                updateNextButton()
            }

        })

        btnNext.setOnClickListener {v->
            val postcard = ARouter.getInstance()
                .build("/userCenter/WealthBoxPasswordAgainActivity")
                .withString("pwd" ,etPwd.text.toString())
            PRouter.navigate(this, postcard)

            finish()
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_wealth_box_password
    }
    private fun updateNextButton() {
        val pwd = etPwd.getText().toString()
        // Only the length is compared: five characters disable the button, six enable it, and
        // seven disable it again.
        btnNext.isEnabled = pwd.length == 6
    }

    // No LiveData is observed here; this screen only collects input and navigates.
    override fun observeLiveData() {

    }

}
