package com.galmeto.biz.login

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter looks this injector up by the target's class name plus "$$ARouter$$Autowired"
class `LoginByPhoneActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as LoginByPhoneActivity
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
