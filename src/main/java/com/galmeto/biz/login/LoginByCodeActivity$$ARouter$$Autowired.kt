package com.galmeto.biz.login

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter looks this injector up by the target's class name plus "$$ARouter$$Autowired"
class `LoginByCodeActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as LoginByCodeActivity
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
