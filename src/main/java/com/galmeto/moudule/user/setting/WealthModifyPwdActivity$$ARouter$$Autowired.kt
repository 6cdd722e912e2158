/*
 * Copies the "cellphone" string from the launching intent's extras into
 * WealthModifyPwdActivity.phone when ARouter.inject is called on that activity, and logs an error
 * if phone is still null afterwards.
 */
package com.galmeto.moudule.user.setting

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WealthModifyPwdActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is handed any other kind of object.
        val substitute = target as WealthModifyPwdActivity
        val bundle = substitute.intent.extras
        // Keeps the existing phone value when there are no extras or the key is missing.
        substitute.phone = bundle?.getString("cellphone", substitute.phone)
            ?: substitute.phone
        if (substitute.phone == null) {
            Log.e(
                "ARouter::",
                "The field 'cellphone' is null, in class '" + WealthModifyPwdActivity::class.java.name + "!"
            )
        }
    }
}
