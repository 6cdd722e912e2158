package com.galmeto.biz.login

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter looks this injector up by the target's class name plus "$$ARouter$$Autowired"
class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as LoginActivity
        // A missing extra keeps the defaults: a plain login (type 0) and no tip.
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
        substitute.tip = substitute.intent.getStringExtra("tip") ?: substitute.tip
    }
}
