/*
 * Confirms the youth-mode password by comparing a second entry with the one passed from the first
 * screen, then asks YouthViewModle to turn the mode on. A true value on startAdolescentData sends
 * the user to the youth-mode route. On a mismatch the inputs are cleared for another try.
 */
package com.talbevia.live.activity.Youth

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.talbevia.live.R
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil

/**
 * 密码再次输入
 */
@Route(path = "/Youth/YouthSetpasswordAgainActivity")
class YouthSetpasswordAgainActivity : BasePasswordActivity<YouthViewModle>() {

    /**
     * Filled by ARouter.inject from the "prePassword" extra; while it is null, no entered text can
     * equal it.
     */
    @JvmField
    @Autowired
    var prePassword: String? = null

    override fun observeLiveData() {
        viewModel.startAdolescentData.observe(this) {
            // Null or false means the request failed; the view model has already shown the error
            // toast.
            if (it != null && it) {
                //设置青少年模式成功
                PRouter.navigate(this, "/Youth/YouthModeActivity")
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before any click can read prePassword.
        ARouter.getInstance().inject(this)

        setTitle("青少年模式")

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // The value sent comes from the base class's inputPassword, parsed as an Int, so
            // leading zeros are dropped: "0123" is sent as 123.
            if (findViewById<EditText>(R.id.etInputPwd).getText().toString() == prePassword) {
                //开启青少年模式
                viewModel.startAdolescent2(Integer.parseInt(inputPassword))
            } else {
                ToastUtil.show(this, "密码输入不一致，请重新输入")
                // Both the digit boxes and the underlying input are cleared, so the two stay in
                // step for the next attempt.
                pwdViews.forEach {
                    it.setText("")
                }
                findViewById<EditText>(R.id.etInputPwd).setText("")
            }
        }
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_youth_set_password_again
    }
}
