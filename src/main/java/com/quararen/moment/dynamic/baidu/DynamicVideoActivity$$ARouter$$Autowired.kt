/*
 * Fills DynamicVideoActivity's dynamicItem from the launching intent's "DynamicItem" parcelable
 * extra when ARouter injects it; a missing extra is only logged, and the field stays null.
 */
package com.quararen.moment.dynamic.baidu

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DynamicVideoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if any other target is passed in.
        val substitute = target as DynamicVideoActivity
        substitute.dynamicItem = substitute.intent.getParcelableExtra("DynamicItem")
        if (null == substitute.dynamicItem) {
            Log.e("ARouter::", "The field 'DynamicItem' is null, in class '" + DynamicVideoActivity::class.java.name + "!")
        }
    }

}
