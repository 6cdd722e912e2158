package com.talbevia.live.activity.Youth

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter looks this injector up by the target's class name plus "$$ARouter$$Autowired"
class `YouthSetpasswordAgainActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as YouthSetpasswordAgainActivity
        substitute.prePassword = substitute.intent.getStringExtra("prePassword") ?: substitute.prePassword
    }
}
