/*
 * Copies the "typeOfFunction" int extra from the launching intent into
 * FeedBackActivity.functionType when ARouter's inject is called on the activity.
 */
package com.galmeto.moudule.user.setting

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this injector up by the target's class name plus "$$ARouter$$Autowired"
class `FeedBackActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target gets past this cast but fails on the !! below, and a missing extra keeps
        // the field's current value.
        val substitute = target as FeedBackActivity?

        substitute!!.functionType = substitute!!.intent.getIntExtra("typeOfFunction", substitute!!.functionType)


    }
}
