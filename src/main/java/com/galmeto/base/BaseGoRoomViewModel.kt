/*
 * Drives entry into a live room: startEnterRoom sends managers straight to the enter request,
 * while other users first get a blacklist search on the host's group, whose result decides between
 * a secret prompt, a blocked dialog or the enter request. Outcomes reach the UI only through the
 * LiveData fields, so observers must be attached before the calls; request errors are shown as
 * toasts of the error message. getUserHomePage is a separate fetch that fills homePageLiveData.
 */
package com.galmeto.base

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.UserHomePageModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity

class BaseGoRoomViewModel(application: Application) : BaseViewModel(application) {

    val homePageLiveData: MutableLiveData<UserHomePageModel> by lazy { MutableLiveData<UserHomePageModel>() }
    /**
     * Carries the room model together with the enter response, so the observer knows which room
     * the response belongs to.
     */
    val entenModelLiveData: MutableLiveData<EnterRoomWrap> by lazy { MutableLiveData<EnterRoomWrap>() }

    /**
     * Fires with Unit when the blacklist search finds the user listed.
     */
    val blackDialogLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    /**
     * Set with a secret room the user is allowed into; no enter request is sent for it here.
     */
    val showSecretDialogLiveModel: MutableLiveData<LiveModel> by lazy { MutableLiveData<LiveModel>() }

    fun getUserHomePage(uid: Int) {

        // A uid of zero sends no request and leaves homePageLiveData unchanged.
        if (uid == 0) {
            return
        }

        getRepo(UserReposity::class.java)
            .userHomePage(uid, UserInfoManager.getUserId())
            .subscribe({
                homePageLiveData.value = it
            }, {
                it.printStackTrace()
                it.message?.asToast(getApplication())
            })
    }

    fun startEnterRoom(liveModel: LiveModel) {

        // Without stored user info nothing happens and no LiveData fires.
        val userInfo = UserInfoManager.getUserInfo() ?: return

        if (userInfo.isManager()) {
            getEnterRoom(liveModel, "1")
        } else {
            checkIsInBlackList(liveModel)
        }

    }

    fun getEnterRoom(liveModel: LiveModel, secret: String) {
        getRepo(LiveReposity::class.java).getEntenModel(
            liveModel.host.uid,
            liveModel.avRoomId,
            secret,
            UserInfoManager.getUserId(),
            liveModel.order_num.toString(),
            "0"
        )
            .withShowLoading(this)
            .subscribe({
                entenModelLiveData.value = EnterRoomWrap(liveModel, it)
            }, {
                it.message?.asToast(getApplication())
            })
    }

    /**
     * 验证是否属于黑名单
     */
    private fun checkIsInBlackList(liveModel: LiveModel) {
        if (liveModel.host == null) {
            return
        }
        getRepo(LiveReposity::class.java).getGroupManage(
            0,
            liveModel.host.uid,
            liveModel.host.uid,
            "blacklist",
            "search",
            UserInfoManager.getUserId()
        )
            .withShowLoading(this)
            .subscribe({
                // A countNum of 0 means no blacklist match; any other count, such as 1, posts to
                // blackDialogLiveData and sends no enter request.
                if (it.countNum == 0) {
                    if (liveModel.isSecret()) {
                        showSecretDialogLiveModel.value = liveModel
                    } else {

                        getEnterRoom(liveModel, "")
                    }
                } else {
                    blackDialogLiveData.value = Unit
                }
            }, {
                it.printStackTrace()
                it.message?.asToast(getApplication())
            })

    }

    class EnterRoomWrap(liveModel: LiveModel, entenModel: EntenModel?) {
        val liveModel = liveModel

        val entenModel = entenModel
    }

}
