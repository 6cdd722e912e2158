/*
 * Fills ChatManagerActivity.anchorUid from the launch intent when ARouter injection runs on that
 * activity, after fetching SerializationService through ARouter.
 */
package com.example.module_fangroup.activity

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the "auidd" extra into [ChatManagerActivity]; ARouter finds this class by its name.
 */
class `ChatManagerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter
                .getInstance()
                .navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target type.
        target as ChatManagerActivity
        val extras = target.intent.extras
        // With no extras, or no "auidd" key in them, the field keeps its current value, which is
        // "0" by default.
        target.anchorUid = if (extras == null) target.anchorUid else extras.getString("auidd", target.anchorUid)
        target.anchorUid
            ?: Log.e(
                "ARouter::",
                "The field 'aUidd' is null, in class '" + ChatManagerActivity::class.java.getName() + "!"
            )
    }
}
