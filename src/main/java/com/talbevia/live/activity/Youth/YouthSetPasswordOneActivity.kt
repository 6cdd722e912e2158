/*
 * Collects the first entry of a youth-mode password and hands it to the confirmation screen. When
 * btn_next is tapped, the text of etInputPwd goes along as the "prePassword" extra. Nothing is
 * checked here, so an empty entry is passed on as it stands.
 */
package com.talbevia.live.activity.Youth

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.talbevia.live.R
import com.talbevia.live.activity.main.MainViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter

/**
 * 设置密码
 */
@Route(path = "/Youth/YouthSetPasswordOneActivity")
class YouthSetPasswordOneActivity : BasePasswordActivity<MainViewModel>() {

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("青少年模式")

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // The route must equal the confirmation activity's @Route path, and the extra key must
            // equal its prePassword field name, or injection leaves that field null.
            ARouter.getInstance().build("/Youth/YouthSetpasswordAgainActivity")
                .withString("prePassword", findViewById<EditText>(R.id.etInputPwd).getText().toString())
                .let { PRouter.navigate(this, it) }
        }
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
    }

    override fun observeLiveData() {

    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_youth_set_password_one
    }
}
