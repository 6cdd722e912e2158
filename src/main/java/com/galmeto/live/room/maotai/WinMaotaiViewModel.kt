/*
 * Loads the Maotai page data from the room and user repositories and hands it to the UI. Grab
 * flow, lucky users and page head follow the same path. A public load call subscribes to a
 * repository stream. A private post method writes the result into its LiveData. A private handler
 * toasts the error message and prints the stack trace. TS data instead goes straight to a callback
 * the caller supplies. No load call depends on another, so they can run in any order.
 */
package com.galmeto.live.room.maotai

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.HttpTsBean
import com.example.basebean.bean.MaotaiHeadBean
import com.example.basebean.bean.MtGrabFlowBean
import com.example.basebean.bean.MtLuckyUserBean
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity

class WinMaotaiViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Created on first access through lazy, so observers and postGrabFlow share one instance.
     */
    val grabFlowLiveData: MutableLiveData<List<MtGrabFlowBean>> by lazy { MutableLiveData<List<MtGrabFlowBean>>() }
    val luckyUserLiveData: MutableLiveData<List<MtLuckyUserBean>> by lazy{ MutableLiveData<List<MtLuckyUserBean>>() }
    val pageHeadInfoLiveData: MutableLiveData<MaotaiHeadBean> by lazy{MutableLiveData<MaotaiHeadBean>()}


    /**
     * page starts at 1. flag is passed through to the repository unchanged.
     */
    fun loadGrabFlow(
        roomId: Int,
        pageSize: Int = 20,
        page: Int = 1,
        flag: Int = 0
    ){
        // The defaults request the first page of 20 entries with flag 0; later pages need an
        // explicit page number.
        getRepo(RoomReposity::class.java)
            .getGrabFlow(roomId, pageSize, page, flag)
            .subscribe(
                { postGrabFlow(it) },
                { handleGrabFlowError(it) }
            )
    }

    private fun postGrabFlow(list: List<MtGrabFlowBean>) {
        // This uses setValue, which LiveData only accepts on the main thread, so the repository
        // stream must deliver there.
        grabFlowLiveData.value = list
    }

    private fun handleGrabFlowError(throwable: Throwable) {
        // The toast is shown only when the throwable has a message; the stack trace is printed
        // either way.
        throwable?.message?.asToast()
        throwable.printStackTrace()
    }

    fun loadLuckyUsers(
        roomId: Int,
        pageSize: Int = 20
    ){
        getRepo(RoomReposity::class.java).getLuckyUserList(roomId, pageSize).subscribe(
            { postLuckyUsers(it) },
            { handleLuckyUsersError(it) }
        )

    }

    private fun postLuckyUsers(list: List<MtLuckyUserBean>) {
        luckyUserLiveData.value = list
    }

    private fun handleLuckyUsersError(throwable: Throwable) {
        throwable?.message?.asToast()
        throwable.printStackTrace()
    }

    fun loadPageHead(){
        // The head info is requested for the user id held by UserInfoManager at call time.
        getRepo(RoomReposity::class.java).maotaiPageHeadInfo(UserInfoManager.userId).subscribe(
            {
                postPageHead(it)
            },
            {
                handlePageHeadError(it)
            }

        )
    }
    private fun postPageHead(it: MaotaiHeadBean) {
        pageHeadInfoLiveData.value = it
    }

    private fun handlePageHeadError(it: Throwable) {
        it?.message?.asToast()
        it.printStackTrace()
    }
    fun loadTsData(lifeCircleCallBack: LifeCircleCallBack<HttpTsBean>){
        getRepo(UserReposity::class.java).getTSData().subscribe(
            { deliverTsData(lifeCircleCallBack,it) },
            { showTsError(it) }
        )
    }

    private fun deliverTsData(lifeCircleCallBack: LifeCircleCallBack<HttpTsBean>, httpTsBean: HttpTsBean?) {
        // A null result is dropped silently, so the callback only sees successes that carry a
        // body.
        httpTsBean?.let {
            lifeCircleCallBack.onSuccess(it)
        }
    }

    private fun showTsError(throwable: Throwable) {
        ToastUtil.show(AppCache.getContext(), throwable.message)
    }

}
