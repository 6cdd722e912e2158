/*
 * Copies the "organize_id" string extra from the launching intent into
 * OrganizeMemberActivity.organizeId when ARouter injects the activity, and logs an error if the
 * field ends up null.
 */
package com.galmeto.module.detail

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by the activity's class name plus "$$ARouter$$Autowired"
class `OrganizeMemberActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as OrganizeMemberActivity
        val substitute = target.intent.extras
        if (null == substitute) {
            target.organizeId = target.organizeId
        } else {
            // getString falls back to the current field value when the key is missing or maps to
            // null, so the field's "" default survives.
            target.organizeId = substitute.getString("organize_id", target.organizeId)
        }
        target.organizeId
            ?: Log.e("ARouter::", "The field 'organize_id' is null, in class '" + OrganizeMemberActivity::class.java.name + "!")
    }
}
