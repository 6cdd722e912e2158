package com.galmeto.module.redenvelopes

import com.alibaba.android.arouter.facade.template.ISyringe
import com.galmeto.base.service.redenvelopes.EnvelopesConfig

// ARouter finds this class by the activity's class name plus "$$ARouter$$Autowired"
class `RedEnvelopesSendActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        target as RedEnvelopesSendActivity
        target.sendConfig = target.intent.getSerializableExtra("EnvelopesConfig") as EnvelopesConfig? ?: target.sendConfig
    }
}
