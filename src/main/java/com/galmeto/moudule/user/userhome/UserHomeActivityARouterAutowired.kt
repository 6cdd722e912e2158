/*
 * Copies the "uid" and "isCanShowLiving" intent extras into the matching UserHomeActivity fields,
 * keeping each field's current value when its extra is missing.
 */
package com.galmeto.moudule.user.userhome

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserHomeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java);
        // The target must be a UserHomeActivity; any other object fails this cast.
        val substitute = target as UserHomeActivity
        substitute.uid = substitute.intent.getIntExtra("uid", substitute.uid)
        substitute.isCanShowLiving = substitute.intent.getBooleanExtra("isCanShowLiving", substitute.isCanShowLiving)
    }

}
