package com.galmeto.moudule.user.manage

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter looks this injector up by the target's class name plus "$$ARouter$$Autowired"
class `ManageDumbActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as ManageDumbActivity
        substitute.roomUid = substitute.intent.getStringExtra("roomUid") ?: substitute.roomUid
    }
}
