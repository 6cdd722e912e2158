/*
 * Loads the current user's wallet and publishes it through walletLiveData. loadWallet passes the
 * user id to UserReposity as a string. Each model the call emits goes to postWalletModel, which
 * replaces the LiveData value. Errors only print their stack trace, so observers keep the last
 * value on failure.
 */
package com.galmeto.moudule.user.wallet

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.MyWalletModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class MyWalletViewModel(application: Application) : BaseViewModel(application) {

    public val walletLiveData: MutableLiveData<MyWalletModel> by lazy {
        MutableLiveData<MyWalletModel>()
    }

    public fun loadWallet() {
        getRepo(UserReposity::class.java)
            .getMyWallet(UserInfoManager.getUserId().toString())
            .subscribe(
                {
                    postWalletModel(it)
                }, {
                    printError(it)
                }
            )
    }

    private fun postWalletModel(model: MyWalletModel) {
        this.walletLiveData.value = model
    }

    private fun printError(it: Throwable) {
        it.printStackTrace()
    }
}
