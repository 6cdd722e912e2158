/*
 * Fills DynamicActivity's dynamicItem field from the Parcelable intent extra keyed "DynamicItem"
 * when inject runs, and logs an error under the "ARouter::" tag if that extra is absent.
 */
package com.quararen.moment.dynamic.baidu

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.MomentModel

class `DynamicActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java);
        // The cast throws ClassCastException if inject receives anything other than a
        // DynamicActivity.
        var substitute = target as DynamicActivity
        substitute.dynamicItem =
            substitute.intent.getParcelableExtra<MomentModel>("DynamicItem")

        if (substitute.dynamicItem == null) {
            Log.e(
                "ARouter::",
                "The field 'DynamicItem' is null, in class '" + DynamicActivity::class.java.name + "!"
            )
        }
    }
}
