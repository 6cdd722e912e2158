package com.talbevia.live.activity.Youth

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.talbevia.live.R
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.BaseActivity

/**
 * 青少年模式密码页基类: 隐藏的输入框 etInputPwd 收集4位数字, 逐位显示在 pwdViews 中
 */
abstract class BasePasswordActivity<M : BaseViewModel> : BaseActivity<M>() {

    lateinit var pwdViews: List<TextView>

    /** 当前输入的密码 */
    val inputPassword: String
        get() = findViewById<EditText>(R.id.etInputPwd).text.toString()

    override fun initView(contentView: View) {
        super.initView(contentView)
        pwdViews = listOf(R.id.tvPwd1, R.id.tvPwd2, R.id.tvPwd3, R.id.tvPwd4).map { findViewById<TextView>(it) }
        findViewById<EditText>(R.id.etInputPwd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                pwdViews.forEachIndexed { i, tv -> tv.text = if (i < s.length) s[i].toString() else "" }
            }
        })
    }
}
