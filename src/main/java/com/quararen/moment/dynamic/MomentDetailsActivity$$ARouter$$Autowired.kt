package com.quararen.moment.dynamic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MomentDetailsActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MomentDetailsActivity
        // With no extras, or a key absent, each field keeps its current value.
        substitute.uid = substitute.intent.extras?.getString("uid", substitute.uid) ?: substitute.uid
        substitute.name = substitute.intent.extras?.getString("name", substitute.name) ?: substitute.name
    }
}
