/*
 * Looks up a member by a uid string through RoomReposity and publishes the result bean to
 * searchUserLiveData, showing a toast with the error message on failure.
 */
package com.galmeto.live.room.mailbox

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.MailSearchUserBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.service.room.RoomReposity

class MailSearchViewModel(application: Application) : BaseViewModel(application) {

    val searchUserLiveData by lazy { MutableLiveData<MailSearchUserBean>() }

    /**
     * 查找会员
     * @param searchUid
     */
    fun searchUser(searchUid: String) {
        // The uid string is passed on unchanged; each successful result replaces the previous
        // value, so observers see only the latest search.
        getRepo(RoomReposity::class.java).searchUserByUid(searchUid).subscribe({
            postSearchResult(it)
        }, {
            showSearchError(it)
        })
    }

    private fun postSearchResult(it: MailSearchUserBean) {
        searchUserLiveData.value = it
    }

    private fun showSearchError(it: Throwable) {
        ToastUtil.show(AppCache.getContext(), it.message)
    }

}
