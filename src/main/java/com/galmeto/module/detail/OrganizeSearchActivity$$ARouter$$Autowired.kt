/*
 * Sets OrganizeSearchActivity.isShowApply from the "is_ShowApply" boolean extra when ARouter
 * injects the activity; without the extra the field keeps its current value, true by default.
 */
package com.galmeto.module.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by the activity's class name plus "$$ARouter$$Autowired"
class `OrganizeSearchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as OrganizeSearchActivity
        target.isShowApply = target.intent.getBooleanExtra("is_ShowApply", target.isShowApply)
    }
}
