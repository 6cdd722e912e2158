/*
 * Copies launch-intent extras into a SmallVideoActivity: the serializable "video_lists" extra
 * becomes videoList and the int "position" extra becomes startPosition. It also fetches ARouter's
 * SerializationService before filling the fields.
 */
package com.galmeto.imglist.video

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.IsmallVideoPlayAble

class `SmallVideoActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as SmallVideoActivity
    // An absent extra leaves videoList null; that case is only logged, not rejected.
    substitute.videoList = substitute.intent.getSerializableExtra("video_lists") as ArrayList<IsmallVideoPlayAble>?
    if (null == substitute.videoList) {
      Log.e("ARouter::", "The field 'videoList' is null, in class '" + SmallVideoActivity::class.java.name + "!")
    }
    // Without a "position" extra the field keeps its current value, 0 by default.
    substitute.startPosition = substitute.intent.getIntExtra("position", substitute.startPosition)
  }
}
