/*
 * Copies the "roomUid" route extra into ManageBlacklistActivity when ARouter injects it.
 */
package com.galmeto.moudule.user.manage

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ManageBlacklistActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as ManageBlacklistActivity

        // With no extras, or no "roomUid" key, the field keeps whatever value it already had.
        substitute.roomUid = if (substitute.intent.extras == null) substitute.roomUid else substitute.intent.extras.getString("roomUid", substitute.roomUid)

        // A null roomUid is only logged here, and injection still completes.
        if (null == substitute.roomUid) {
            Log.e("ARouter::" ,"The field 'roomUid' is null, in class '" + ManageBlacklistActivity::class.java.name + "!")
        }

    }
}
