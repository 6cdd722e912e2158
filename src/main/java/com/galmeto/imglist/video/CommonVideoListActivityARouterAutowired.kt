/*
 * Fills a CommonVideoListActivity's videoList and startPosition from its launching intent when
 * ARouter injection is requested.
 */
package com.galmeto.imglist.video

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.PlayAble

class `CommonVideoListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as CommonVideoListActivity
        // The list is read as a Serializable and cast unchecked; a missing extra yields null,
        // which is logged but kept.
        target.videoList =
            target.intent.getSerializableExtra("video_lists") as ArrayList<PlayAble>?
        if (target.videoList == null) Log.e(
            "ARouter::",
            "The field 'videoList' is null, in class '" + CommonVideoListActivity::class.java.name + "!"
        )
        // Without a position extra, the field's current value, 0 by default, is kept.
        target.startPosition = target.intent.getIntExtra("position", target.startPosition)
    }

}
