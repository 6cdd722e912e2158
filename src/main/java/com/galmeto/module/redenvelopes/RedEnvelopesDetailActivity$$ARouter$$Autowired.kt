/*
 * When ARouter injects a RedEnvelopesDetailActivity, this copies the groupId and groupRedId extras
 * from its launching intent into the matching fields. It logs an error for each field that is
 * still null afterwards.
 */
package com.galmeto.module.redenvelopes

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RedEnvelopesDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a RedEnvelopesDetailActivity; any other object throws
        // ClassCastException.
        val substitute = target as RedEnvelopesDetailActivity

        // With no extras, or with the key absent, the field keeps its current value, because that
        // value is the default passed to getString.
        substitute.groupId = if ((null == substitute.intent.extras)) substitute.groupId else
            substitute.intent.extras!!.getString("groupId", substitute.groupId)

        if (null == substitute.groupId) {
            Log.e("ARouter::", "The field 'groupId' is null, in class '" + RedEnvelopesDetailActivity::class.java.name + "!")
        }
        substitute.groupRedId = if ((null == substitute.intent.extras)) substitute.groupRedId else
            substitute.intent.extras!!.getString("groupRedId", substitute.groupRedId)

        if (null == substitute.groupRedId) {
            Log.e("ARouter::", "The field 'groupRedId' is null, in class '" + RedEnvelopesDetailActivity::class.java.name + "!")
        }
    }
}
