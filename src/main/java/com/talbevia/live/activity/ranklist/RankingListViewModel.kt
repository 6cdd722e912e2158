/*
 * Loads ranking lists and PK rankings for the current user from the live repository and hands each
 * result to observers through LiveData. Each loader subscribes with a success handler that stores
 * the result in its own LiveData and an error handler that toasts the message. Both error handlers
 * then signal the one shared error LiveData, so an observer cannot tell which request failed. The
 * handlers assign value, which LiveData only accepts on the main thread, so the streams must
 * deliver their results there.
 */
package com.talbevia.live.activity.ranklist

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.PKRankModel
import com.example.basebean.bean.RankingListModel
import com.example.basebean.bean.common.CommonListResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity

class RankingListViewModel(application: Application) : BaseViewModel(application) {
    val rankListLiveData: MutableLiveData<CommonListResult<RankingListModel>> by lazy { MutableLiveData<CommonListResult<RankingListModel>>() }
    val pkRankLiveData: MutableLiveData<CommonParseModel<PKRankModel>> by lazy { MutableLiveData<CommonParseModel<PKRankModel>>() }
    /**
     * Both loaders' error paths emit here, and the value carries no payload, so each emission only
     * means that some request failed.
     */
    val rankListLiveErrorData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    /**
     * posi and type pass through unchanged, along with the stored user id; the result ends up in
     * onRankingListLoaded or onRankingListError.
     */
    fun loadRankingList(posi: String, type: String) {
        getRepo(LiveReposity::class.java)
            .getRankingList(UserInfoManager.userId, posi, type)
            .withShowLoading(this)
            .subscribe(
                { onRankingListLoaded(it) },
                { onRankingListError(it) }
            )
    }

    private fun onRankingListLoaded(result: CommonListResult<RankingListModel>) {
        rankListLiveData.value = result
    }

    private fun onRankingListError(e: Throwable) {
        // A null message skips the toast, but the error signal below still fires.
        e.message?.asToast(getApplication<Application>())
        rankListLiveErrorData.value = Unit
    }

    fun loadPKRanking(type: String) {
        getRepo(LiveReposity::class.java)
            .getPKRanking(UserInfoManager.userId, type)
            .withShowLoading(this)
            .subscribe(
                { onPKRankLoaded(it) },
                { onPKRankError(it) }
            )
    }

    private fun onPKRankLoaded(model: CommonParseModel<PKRankModel>) {
        pkRankLiveData.value = model
    }

    private fun onPKRankError(e: Throwable) {
        e.message?.asToast(getApplication<Application>())
        rankListLiveErrorData.value = Unit
    }
}
