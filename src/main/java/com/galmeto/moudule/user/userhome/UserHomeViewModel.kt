/*
 * Drives a user home page: it loads the profile and the family anchor list, toggles follow state
 * and routes a tap on a live room to room entry. Each request's result is posted to its own
 * LiveData field for the view to observe, and failures are printed, toasted, or both. A room tap
 * goes to enterRoom directly for managers; everyone else first passes checkBlacklist, which either
 * opens the secret-room dialog, enters with an empty secret, or signals the blacklist dialog.
 */
package com.galmeto.moudule.user.userhome

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.FamilyBean
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.UserHomePageModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity

class UserHomeViewModel(application: Application) : BaseViewModel(application) {

    val homePageLiveData: MutableLiveData<UserHomePageModel> by lazy { MutableLiveData<UserHomePageModel>() }

    val familyLiverLiveData: MutableLiveData<List<FamilyBean>> by lazy { MutableLiveData<List<FamilyBean>>() }

    val followLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val showYaMedalsLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    val entenModelLiveData: MutableLiveData<EnterRoomWrap> by lazy { MutableLiveData<EnterRoomWrap>() }

    val blackDialogLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    val showSecretDialogLiveModel: MutableLiveData<LiveModel> by lazy { MutableLiveData<LiveModel>() }

    fun loadHomePage(userId: Int) {
        // A zero id sends no request and leaves homePageLiveData unchanged.
        if (userId == 0) {
            return
        }
        getRepo(UserReposity::class.java).userHomePage(
            userId,
            UserInfoManager.getUserId()
        ).subscribe({ setHomePage(it) }) { showHomePageError(it) }
    }

    private fun setHomePage(it: UserHomePageModel?) {
        homePageLiveData.value = it
    }

    private fun showHomePageError(it: Throwable?) {
        it?.printStackTrace()
        it?.message?.asToast(getApplication())
    }

    fun loadFamilyAnchors(hostUid: Int) {
        getRepo(UserReposity::class.java).familyAnchorList(hostUid)
            .subscribe({ setFamilyAnchors(it) }) { logError(it) }
    }

    private fun setFamilyAnchors(it: List<FamilyBean>?) {
        familyLiverLiveData.value = it
    }

    private fun logError(it: Throwable?) {
        it?.printStackTrace()
    }

    fun setFollow(isFollow: Boolean, userId: Int) {
        // The action string is "follow" or "cancel" depending on isFollow, and the target id is
        // sent as a string.
        getRepo(UserReposity::class.java)
            .followUser(
                UserInfoManager.getUserId(),
                if (isFollow) "follow" else "cancel",
                userId.toString(),
                ""
            )
            .map {
                // A non-OK code is rethrown as RenovaceException, so the response skips the
                // success branch and its message is toasted by the error callback.
                if (CODE_OK != it.code) {
                    throw RenovaceException(it.code, it.message)
                }
                return@map it
            }
            .subscribe({
                // The medal signal and the follow update are checked independently, so one
                // response can trigger both, either or neither.
                if (it.isYaMedals) {
                    showYaMedalsLiveData.value = Unit
                }

                // followLiveData changes only when isData is set, so the view keeps its previous
                // follow state otherwise.
                if (it.isData) {
                    followLiveData.value = isFollow
                }
            }) {
                it.printStackTrace()
                it.message?.asToast(getApplication())
            }
    }

    fun onLiveClick(liveModel: LiveModel) {
        // With no cached user info the tap is ignored.
        val user = UserInfoManager.getUserInfo() ?: return

        // managers enter directly and skip the blacklist check
        if (user.isManager) {
            // Managers pass "1" as the secret argument.
            enterRoom(liveModel, "1")
        } else {
            checkBlacklist(liveModel)
        }

    }

    fun enterRoom(liveModel: LiveModel, secret: String) {
        getRepo(LiveReposity::class.java)
            .getEntenModel(
                liveModel.host.uid,
                liveModel.avRoomId,
                secret,
                UserInfoManager.getUserId(),
                liveModel.order_num.toString(),
                "0"
            ).withShowLoading(this)
            .subscribe({ setEnterRoomWrap(liveModel, it) }) { showEnterRoomError(it) }
    }

    private fun setEnterRoomWrap(liveModel: LiveModel, it: EntenModel?) {
        // The tapped room is wrapped with the entry result so the observer knows which room it
        // belongs to; the entry model may be null.
        entenModelLiveData.value = EnterRoomWrap(liveModel, it)
    }

    private fun showEnterRoomError(it: Throwable?) {
        it?.message?.asToast(getApplication())
    }

    private fun checkBlacklist(liveModel: LiveModel) {
        // A room without a host is ignored, because the query needs the host uid.
        if (liveModel.host == null) return
        getRepo(LiveReposity::class.java).getGroupManage(
            0,
            liveModel.host.uid, liveModel.host.uid,
            "blacklist", "search", UserInfoManager.getUserId()
        ).withShowLoading(this)
            .subscribe({
                // The query searches the host's "blacklist" using the current user id; a count of
                // 0 lets entry proceed, while any other count, such as 2, raises the blacklist
                // dialog instead.
                if (it.countNum == 0) {
                    if (liveModel.isSecret) {
                        showSecretDialogLiveModel.value = liveModel
                    } else {
                        // Non-secret rooms are entered with an empty secret.
                        enterRoom(liveModel, "")
                    }
                } else {
                    blackDialogLiveData.value = Unit
                }

            }) {
                it.printStackTrace()
                it.message?.asToast(getApplication())
            }
    }

    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: EntenModel?)
}
