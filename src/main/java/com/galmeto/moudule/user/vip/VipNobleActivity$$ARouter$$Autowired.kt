/*
 * Fills VipNobleActivity's route fields from the Intent that launched it when ARouter injects the
 * activity. Each field reads its extra and falls back to its current value, so the activity's
 * initializers act as defaults when an extra is absent.
 */
package com.galmeto.moudule.user.vip

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VipNobleActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = `object` as VipNobleActivity
        // The !! on the nullable fields requires them to be non-null before injection, which their
        // 0 initializers satisfy.
        substitute.pageVipLevel = substitute.intent.getIntExtra(
            "pageVipLevel", substitute.pageVipLevel!!
        )
        // If there is no extras bundle, aUid keeps its value; otherwise getString returns the
        // stored string, or aUid when the key is missing.
        substitute.aUid = (
                if (substitute.intent.extras == null) substitute.aUid else substitute.intent.extras!!.getString(
                    "aUid", substitute.aUid
                ))!!
        substitute.type = substitute.intent.getIntExtra(
            "type", substitute.type!!
        )
        // Some keys differ from the field names: order_num, bury_Type, bury_member_pay and
        // bury_noble_pay.
        substitute.orderNum = substitute.intent.getIntExtra(
            "order_num", substitute.orderNum!!
        )
        substitute.buryType = substitute.intent.getIntExtra(
            "bury_Type", substitute.buryType
        )
        substitute.buryMemberPay = substitute.intent.getIntExtra(
            "bury_member_pay", substitute.buryMemberPay
        )
        substitute.buryNoblePay = substitute.intent.getIntExtra(
            "bury_noble_pay", substitute.buryNoblePay
        )
    }
}
