package com.quararen.moment.dynamic

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.TopicBean

class `TopicDetailsActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TopicDetailsActivity
        substitute.topicBean = substitute.intent.getParcelableExtra<TopicBean>("topicBean")
        if (substitute.topicBean == null) {
            Log.e("ARouter::", "The field 'topicBean' is null, in class '" + TopicDetailsActivity::class.java.name + "!")
        }
    }
}
