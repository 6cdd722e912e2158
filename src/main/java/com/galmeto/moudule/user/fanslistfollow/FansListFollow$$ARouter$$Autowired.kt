package com.galmeto.moudule.user.fanslistfollow

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FansListFollow$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as FansListFollow
        // A missing extra keeps the field's default: the fans list (0) of the logged-in user (0).
        substitute.listType = substitute.intent.getIntExtra("type", substitute.listType)
        substitute.userId = substitute.intent.getIntExtra("uid", substitute.userId)
    }
}
