/*
 * Loads notification pages from MomentReposity and records them as read. Results reach the
 * activity through a LifeCircleCall, where null stands for a failed request.
 */
package com.quararen.moment.dynamic

import android.app.Application
import com.example.basebean.bean.MomentMsg
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity

class MomentMsgVm(application: Application) : BaseViewModel(application, null) {
	var hasMore = true

	fun fetchActivity(uid:String,cpi:String,lifeCircleCall: LifeCircleCall<List<MomentMsg>?>) {
		getRepo(MomentReposity::class.java).momentActivity(uid, cpi)
			.subscribe({
				// an npi of -1 means there is no further page
				hasMore = it.npi != -1
				lifeCircleCall.onNext(it.data)
				// Every successful page also tells the server the messages were read, and the
				// result of that call is ignored.
				markAsRead()
			},{
				it.message?.asToast()
				it.printStackTrace()
				lifeCircleCall.onNext(null)
			})
	}

	fun markAsRead() {
		getRepo(MomentReposity::class.java).setRead(UserInfoManager.getUserId().toString())
			.subscribe()
	}

	override fun onCleared() {
		super.onCleared()
	}
}
