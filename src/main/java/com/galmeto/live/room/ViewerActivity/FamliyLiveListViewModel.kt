/*
 * Decides how a viewer enters a live room and reports the outcome through three LiveData streams.
 * enterLive is the entry point. Managers go straight to requestEnterRoom with secret "1". Everyone
 * else first passes checkBlacklist, which searches the host's blacklist and then signals the
 * blacklist dialog, asks for the secret dialog, or requests entry with an empty secret. A
 * successful entry posts the room with its enter response as an EnterRoomWrap, and any request
 * error is printed and shown as a toast.
 */
package com.galmeto.live.room.ViewerActivity

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LiveModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity

open class FamliyLiveListViewModel(application: Application) : BaseViewModel(application) {

    val entenModelLiveData by lazy { MutableLiveData<EnterRoomWrap>() }
    /**
     * Emits Unit when the blacklist search returns a nonzero count.
     */
    val blackDialogLiveData by lazy { MutableLiveData<Unit>() }
    /**
     * Carries the room instead of entering it when the room is secret and the user passed the
     * blacklist check.
     */
    val showSecretDialogLiveModel by lazy { MutableLiveData<LiveModel>() }

    fun enterLive(liveModel: LiveModel) {
        // With no user info loaded, nothing is requested and no LiveData fires.
        val info = UserInfoManager.userInfo ?: return
        if (info.isManager) {
            requestEnterRoom(liveModel, "1")
        } else {
            checkBlacklist(liveModel)
        }
    }

    fun requestEnterRoom(liveModel: LiveModel, secret: String) {
        getRepo(LiveReposity::class.java).getEntenModel(
            liveModel.host.uid,
            liveModel.avRoomId,
            secret,
            UserInfoManager.userId,
            liveModel.order_num.toString(),
            "0"
        ).subscribe(
            { entenModelLiveData.value = EnterRoomWrap(liveModel, it) },
            {
                it.printStackTrace()
                it.message?.asToast(getApplication())
            }
        )
    }

    private fun checkBlacklist(model: LiveModel) {
        getRepo(LiveReposity::class.java).getGroupManage(
            0,
            model.host.uid,
            model.host.uid,
            "blacklist",
            "search",
            UserInfoManager.userId
        ).subscribe(
            {
                // A count of zero means no blacklist match.
                if (it.countNum == 0) {
                    if (model.isSecret) {
                        showSecretDialogLiveModel.value = model
                    } else {
                        requestEnterRoom(model, "")
                    }
                } else {
                    blackDialogLiveData.value = Unit
                }
            },
            {
                it.printStackTrace()
                it.message?.asToast(getApplication())
            }
        )
    }

    class EnterRoomWrap(
        val liveModel: LiveModel,
        val entenModel: EntenModel
    )



}
