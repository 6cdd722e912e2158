/*
 * Fetches the gift-sending list for a uid and type from the room repository, keeps the reported
 * total, and publishes the list, or null on failure, through sendTopLiveData for the fragment.
 */
package com.galmeto.live.room.dialog

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.SendTop
import com.example.basebean.bean.common.CommonListResult
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.service.room.RoomReposity

class SendTopVm(app: Application, bundle: Bundle?) : BaseViewModel(app) {

    val sendTopLiveData by lazy {
        MutableLiveData<List<SendTop>>()
    }

    /**
     * Stays "0" until a result arrives, and falls back to "0" when a result carries no total.
     */
    var total = "0"

    fun loadGiftList(uid: String, type: String) {
        getRepo(RoomReposity::class.java).giveGiftList(uid, type)
            .subscribe(
                { this.onListLoaded(it) },
                { this.onLoadError(it) }
            )
    }

    private fun onListLoaded(result: CommonListResult<SendTop>) {
        total = result.total ?: "0"
        // total is assigned before this update, so observers that read total see the new value;
        // LiveData's setValue must run on the main thread.
        sendTopLiveData.value = result.data
    }

    private fun onLoadError(it: Throwable) {
        it.printStackTrace()
        sendTopLiveData.value = null
    }
}
