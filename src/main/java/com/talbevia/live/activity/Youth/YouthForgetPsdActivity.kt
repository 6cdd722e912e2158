package com.talbevia.live.activity.Youth

import android.os.Bundle
import android.widget.TextView

import com.talbevia.live.R
import com.talbevia.live.activity.main.MainViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager

/**
 * 忘记青少年模式密码: 提示联系客服并提供账号信息申诉重置
 */
@Route(path = "/Youth/YouthForgetPsdActivity")
class YouthForgetPsdActivity : BaseActivity<MainViewModel>() {

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("忘记密码")
        findViewById<TextView>(R.id.tvForgetTip).text =
            getString(R.string.youth_forget_tip_areab, UserInfoManager.getUserId().toString())
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_youth_forget_psd
    }
}
