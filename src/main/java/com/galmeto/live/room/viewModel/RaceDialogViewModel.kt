/*
 * Fetches a race view by id and announces a result through the live repository, and exposes each
 * response in its own MutableLiveData. The two requests are independent, and neither needs the
 * other to have run first. If either fails, the throwable's message is shown as a toast using the
 * app-wide context from AppCache rather than a view context.
 */
package com.galmeto.live.room.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.RaceBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity

class RaceDialogViewModel(application: Application) :
    BaseViewModel(application) {

    /**
     * Public and var, so other code can replace or set it as well; requestLuckView sets it on
     * success.
     */
    var raceLiveData = MutableLiveData<RaceBean>()
    /**
     * Holds the untyped announce response from announceLuck.
     */
    var resultLiveData = MutableLiveData<Any>()

    fun requestLuckView(luckId: String?) {
        // luckId must not be null; a null throws from !! before any request is made.
        getRepo(LiveReposity::class.java)
            .luckView(luckId!!)
            .subscribe({
                raceLiveData.value = it
            }, {
                showLuckViewError(it)
            })
    }

    fun announceLuck(
        liverId: String,
        type_id: String,
        coin_num: String,
        grab_id: String,
        num_limit_id: String
    ) {
        // The announcing user's uid comes from UserInfoManager and must exist, or !! throws; the
        // arguments go to luckAnnounce in exactly this order.
        getRepo(LiveReposity::class.java)
            .luckAnnounce(
                liverId,
                UserInfoManager.getUserInfo()!!.uid,
                type_id,
                coin_num,
                grab_id,
                num_limit_id
            )
            .subscribe({
                resultLiveData.value = it
            }, {
                showLuckAnnounceError(it)
            })
    }

    /**
     * Each request has its own error handler, so one can change without affecting the other.
     */
    private fun showLuckViewError(throwable: Throwable) {
        ToastUtil.show(AppCache.getContext(), throwable.message)
    }

    private fun showLuckAnnounceError(throwable: Throwable) {
        ToastUtil.show(AppCache.getContext(), throwable.message)
    }


}
