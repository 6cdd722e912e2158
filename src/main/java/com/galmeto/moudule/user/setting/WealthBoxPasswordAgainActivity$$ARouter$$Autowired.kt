/*
 * Copies the "pwd" intent extra into WealthBoxPasswordAgainActivity.pwd when ARouter.inject is
 * called on that activity. If the extras bundle or the key is missing, the field keeps its current
 * value, and a field that is still null is only logged.
 */
package com.galmeto.moudule.user.setting

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WealthBoxPasswordAgainActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast requires the target to be that activity; any other object throws
        // ClassCastException.
        val target = `object` as WealthBoxPasswordAgainActivity
        val extras = target.intent.extras
        target.pwd = if (null == extras) target.pwd else extras.getString("pwd", target.pwd)
        if (null == target.pwd) {
            Log.e("ARouter::", "The field 'pwd' is null, in class '" + WealthBoxPasswordAgainActivity::class.java.name + "!")
        }
    }

    private var serializationService: SerializationService? = null
}
