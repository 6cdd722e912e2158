/*
 * Copies the "uid" and "room_type" string extras from the launching intent into a
 * MyFansRankActivity. When the intent has no extras or a key is missing, each field keeps the
 * value it already had.
 */
package com.galmeto.moudule.user.fansrank

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** 
 * ARouter生成工具生成的代码，请勿修改
 */
class `MyFansRankActivity$$ARouter$$Autowired` : ISyringe {
	private var serializationService: SerializationService? = null
	
	override fun inject(target: Any) {
	    this.serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
	    
	    // The cast throws if inject is given any object other than a MyFansRankActivity.
	    val substitute = target as MyFansRankActivity
	    substitute.uid = if (substitute.intent.extras == null) substitute.uid else substitute.intent.extras!!.getString("uid", substitute.uid)
	    substitute.roomType = if (substitute.intent.extras == null) substitute.roomType else substitute.intent.extras!!.getString("room_type", substitute.roomType)
	}
	
}
