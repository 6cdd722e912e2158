package com.talbevia.live.activity.Youth

import android.os.Bundle
import android.widget.Button

import com.talbevia.live.R
import com.talbevia.live.activity.main.MainViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager

/**
 * 青少年模式已开启: 只能从这里去关闭
 */
@Route(path = "/Youth/YouthModeActivity")
class YouthModeActivity : BaseActivity<MainViewModel>() {

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("青少年模式")
        // 到达此页说明已开启, 主页 onResume 据此再次拦截
        UserInfoManager.getLoginModel()?.let {
            it.isOpenAdolescent = true
            UserInfoManager.updateLoginModel(it)
        }
        findViewById<Button>(R.id.btn_close_youth).setOnClickListener {
            PRouter.navigate(this, "/Youth/CloseYouthActivity")
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_youth_mode
    }
}
