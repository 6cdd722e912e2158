/*
 * Copies the launching intent's "decorateType" int extra into a DecorateAvatarActivity, keeping
 * the field's current value when the extra is absent.
 */
package com.galmeto.moudule.user.achievement

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DecorateAvatarActivity$$ARouter$$Autowired`:ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is handed any other kind of object.
        val substitute = target as DecorateAvatarActivity
        substitute.decorateType = substitute.intent.getIntExtra("decorateType", substitute.decorateType)
    }

}
