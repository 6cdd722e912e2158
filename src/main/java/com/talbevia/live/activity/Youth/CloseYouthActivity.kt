package com.talbevia.live.activity.Youth

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.talbevia.live.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.helper.UserInfoManager

/**
 * 输入青少年模式密码关闭青少年模式
 */
@Route(path = "/Youth/CloseYouthActivity")
class CloseYouthActivity : BasePasswordActivity<YouthViewModle>() {

    override fun observeLiveData() {
        viewModel.closeAdolescentData.observe(this) {
            if (it == true) {
                UserInfoManager.getLoginModel()?.let { model ->
                    model.isOpenAdolescent = false
                    UserInfoManager.updateLoginModel(model)
                }
                ToastUtil.show(this, "青少年模式已关闭")
                ActivityManager.getInstance().finishActivity(YouthModeActivity::class.java)
                finish()
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("关闭青少年模式")
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            if (inputPassword.length == pwdViews.size) {
                viewModel.closeAdolescent2(Integer.parseInt(inputPassword))
            } else {
                ToastUtil.show(this, "请输入4位密码")
            }
        }
        findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener {
            PRouter.navigate(this, "/Youth/YouthForgetPsdActivity")
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_close_youth
    }
}
