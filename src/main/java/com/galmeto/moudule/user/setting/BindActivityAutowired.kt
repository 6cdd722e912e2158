/*
 * Copies the intent's int extra "type" into BindActivity.bindType when ARouter.inject runs, and
 * keeps the field's current value (0) when the extra is missing.
 */
package com.galmeto.moudule.user.setting

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this injector up by the target's class name plus "$$ARouter$$Autowired"
class `BindActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as BindActivity
        substitute.bindType = substitute.intent.getIntExtra("type", substitute.bindType)
    }
}
