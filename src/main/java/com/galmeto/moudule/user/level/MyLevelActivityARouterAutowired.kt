/*
 * Copies the "uid" route extra into MyLevelActivity when ARouter injects it.
 */
package com.galmeto.moudule.user.level

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MyLevelActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as MyLevelActivity

        // The field keeps its current value when the intent has no extras or lacks the "uid" key;
        // otherwise the extra replaces it.
        substitute.uid = if (substitute.intent.getExtras() == null) substitute.uid else substitute.intent.getExtras().getString("uid", substitute.uid)

        // A null uid is only logged here, and MyLevelActivity then falls back to the signed-in
        // user's ID.
        if (null == substitute.uid) {
            Log.e("ARouter::" ,"The field 'uid' is null, in class '" + MyLevelActivity::class.java.getName() + "!")
        }

    }
}
