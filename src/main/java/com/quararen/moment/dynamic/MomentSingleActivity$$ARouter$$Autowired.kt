package com.quararen.moment.dynamic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MomentSingleActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MomentSingleActivity
        // With no extras, or no "momentId" key, the field keeps its current value.
        substitute.momentId = substitute.intent.extras?.getString("momentId", substitute.momentId) ?: substitute.momentId
    }
}
