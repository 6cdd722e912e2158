/*
 * Fills a PhotoWatchActivity's imgList and startPosition from its launching intent when ARouter
 * injection is requested.
 */
package com.galmeto.imglist.photo

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.ImgWatchAble

class `PhotoWatchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as PhotoWatchActivity
        // The list is read as a Serializable and cast unchecked; a missing extra yields null,
        // which is logged but kept.
        target.imgList =
            target.intent.getSerializableExtra("img_lists") as ArrayList<ImgWatchAble>?
        if (target.imgList == null) Log.e(
            "ARouter::",
            "The field 'imgs' is null, in class '" + PhotoWatchActivity::class.java.name + "!"
        )
        // Without a position extra, the field's current value, 0 by default, is kept.
        target.startPosition = target.intent.getIntExtra("position", target.startPosition)
    }

}
