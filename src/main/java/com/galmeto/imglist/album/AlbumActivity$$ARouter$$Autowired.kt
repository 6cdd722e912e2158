package com.galmeto.imglist.album

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AlbumActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as AlbumActivity
        // Both are string extras; a missing one keeps the field's value (photos, no uid).
        substitute.mediaType = substitute.intent.getStringExtra("albumType") ?: substitute.mediaType
        substitute.userId = substitute.intent.getStringExtra("uid") ?: substitute.userId
    }
}
