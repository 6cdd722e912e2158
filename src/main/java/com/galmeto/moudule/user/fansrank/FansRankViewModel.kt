/*
 * Fetches the first page of a user's guardian ranking from UserReposity. A success is published on
 * fansRankLiveData, and a failure is published as a bare Unit event on fansFieldLiveData.
 */
package com.galmeto.moudule.user.fansrank

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.GuardianModel
import com.example.basebean.bean.common.CommonListResult
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class FansRankViewModel(application: Application): BaseViewModel(application) {
    val fansRankLiveData by lazy {
        MutableLiveData<CommonListResult<GuardianModel>>()
    }
    val fansFieldLiveData by lazy {
        MutableLiveData<Unit>()
    }
    // 守护团数据
    fun loadFansRank(uid: String, tag: String, roomType: String) {
        // An empty uid returns without posting either LiveData, so an ongoing refresh gets no
        // finish or error call.
        if (TextUtils.isEmpty(uid)) {
            return
        }

        getRepo(UserReposity::class.java!!)
            .getFansRankList(uid,tag,1, roomType,UserInfoManager.getUserId().toString())
            .subscribe({
                fansRankLiveData.value = it
            }, {
                it.printStackTrace()
                fansFieldLiveData.value = Unit
            })

    }

}
