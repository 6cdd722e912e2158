/*
 * Entry page for youth mode: it shows the guide layout and observes no data. Tapping
 * btn_start_youth opens the first password screen, which starts the set-then-confirm flow.
 */
package com.talbevia.live.activity.Youth

import android.os.Bundle
import android.widget.Button

import com.talbevia.live.R
import com.talbevia.live.activity.main.MainViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity

/**
 * 青少年模式引导页
 */
@Route(path = "/Youth/YouthStartActivity")
class YouthStartActivity : BaseActivity<MainViewModel>() {

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("青少年模式")

        // This path must match the @Route of YouthSetPasswordOneActivity.
        findViewById<Button>(R.id.btn_start_youth).setOnClickListener {
            //开启青少年模式
            PRouter.navigate(this, "/Youth/YouthSetPasswordOneActivity")
        }
    }

    override fun observeLiveData() {

    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_under_age_start
    }
}
