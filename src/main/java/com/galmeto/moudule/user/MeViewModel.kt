/*
 * Loads what the user page shows: the current user's info, wallet and banners, each into its own
 * LiveData. It also sets the user's status and loads the skin config, reporting through
 * caller-supplied callbacks. Every request is keyed by UserInfoManager's current user id and runs
 * independently, so the calls may be made in any order. loadUserInfo also refreshes
 * UserInfoManager, and loadSkinConfig writes the global SkinConfig.skin.
 */
package com.galmeto.moudule.user

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.SkinConfig
import com.example.basebean.bean.BannerModel
import com.example.basebean.bean.MyWalletModel
import com.example.basebean.bean.NoReadMailBean
import com.example.basebean.bean.SkinBean
import com.example.basebean.bean.UserInfo
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity

class MeViewModel(application: Application) : BaseViewModel(application) {

    val userInfoLiveData: MutableLiveData<UserInfo> by lazy { MutableLiveData<UserInfo>() }
    val bannerLiveData: MutableLiveData<MutableList<BannerModel>> by lazy { MutableLiveData<MutableList<BannerModel>>() }

    val walletLiveData:MutableLiveData<MyWalletModel> by lazy { MutableLiveData<MyWalletModel>() }

    /**
     * Failures are discarded, so userInfoLiveData keeps its previous value.
     */
    fun loadUserInfo() {
       getRepo(UserReposity::class.java)
           .getUserInfo(UserInfoManager.getUserId())
           .subscribe(
               { onUserInfoLoaded(it) },
               { ignoreError(it) }
           )
    }

    private fun onUserInfoLoaded(info: UserInfo) {
        // The shared manager is updated before observers are notified, so code they trigger reads
        // the same info.
        UserInfoManager.updateUserInfo(info)
        userInfoLiveData.value = info
    }

    private fun ignoreError(it: Throwable) {
    }


    fun loadWallet() {
        // This repository call takes the user id as a string.
        getRepo(UserReposity::class.java).getMyWallet(UserInfoManager.getUserId().toString())
            .subscribe({
                onWalletLoaded(it)
            },{
                logWalletError(it)
            }
            )
    }

    private fun onWalletLoaded(model: MyWalletModel) {
        walletLiveData.value = model
    }

    private fun logWalletError(e: Throwable) {
        e.printStackTrace()
    }




    fun loadBanner() {
        getRepo(RoomReposity::class.java)
            .getBanner(UserInfoManager.getUserId(), "homepage" , "1")
            .subscribe(
                {onBannerLoaded(it)},
                {logBannerError(it)}
            )
    }

    private fun onBannerLoaded(list: List<BannerModel>) {
        bannerLiveData.value = list.toMutableList()
    }

    private fun logBannerError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * The callback gets true on any successful reply and false on any error. The reply body itself
     * is ignored.
     */
    fun setUserStatus(status: Int, callBack: (Boolean) -> Unit) {
        getRepo(RoomReposity::class.java)
            .setStatus(UserInfoManager.getUserId() , status )
            .subscribe(
                { onStatusSuccess(callBack , it)  },
                { onStatusFailure(callBack , it) }
            )

    }

    private fun onStatusFailure(callBack: (Boolean) -> Unit, it: Throwable)  {
        callBack(false)
    }

    private fun onStatusSuccess(callBack: (Boolean) -> Unit, it: NoReadMailBean)  {
        callBack(true)
    }

    /**
     * The callback runs after both success and failure, so the caller can continue either way. On
     * success the new skin is stored before the callback runs, and on failure the previous skin
     * stays.
     */
    fun loadSkinConfig(callBack: () -> Unit) {
        getRepo(ConfigReposity::class.java).getSkin()
            .subscribe(
                {onSkinLoaded(callBack, it)},
                {onSkinError(callBack, it)}
            )
    }

    private fun onSkinLoaded(callBack: () -> Unit, it: SkinBean)  {
        SkinConfig.skin = it
        callBack()
    }

    private fun onSkinError(callBack: () -> Unit, it: Throwable)  {
        it.printStackTrace()
        callBack()
    }


}
