/*
 * Copies the "img_lists" serializable extra and the "position" int extra into the activity's
 * fields. It logs an error when the list extra is absent.
 */
package com.galmeto.imglist

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.ImgWatchWrap

/**
 * Fills PhotoListActivity's fields from the extras of its launching intent.
 */
open class `PhotoListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = (`object` as PhotoListActivity?)!!
        // The nullable cast lets a missing extra set imgs to null, which replaces the empty list
        // from the field initializer.
        substitute.imgs = substitute.intent.getSerializableExtra("img_lists") as ArrayList<ImgWatchWrap>?
        if (null == substitute.imgs) {
            Log.e("ARouter::", "The field 'imgs' is null, in class '" + PhotoListActivity::class.java.name + "!")
        }

        // The current value is the default, so a missing "position" leaves startPosition at 0.
        substitute.startPosition = substitute.intent.getIntExtra("position", substitute.startPosition)
    }
}
