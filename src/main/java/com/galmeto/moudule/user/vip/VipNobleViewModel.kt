/*
 * Issues two repository requests for the current user and handles their results. loadVipHonor
 * stores the returned honor model in honor and also pushes it to vipNobleLiveData for observers.
 * loadQyWeiXin fetches enterprise WeChat config and passes its message to ExclusiveCustomerHelper
 * for saving. Failures in either request are only printed.
 */
package com.galmeto.moudule.user.vip

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.ViphonorModel
import com.example.basebean.bean.common.CommonListResult
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity

class VipNobleViewModel(application: Application) : BaseViewModel(application) {


    var tip: String = ""


    /**
     * The LiveData is created on first access, which may happen when the first honor result
     * arrives.
     */
    val vipNobleLiveData by lazy { MutableLiveData<ViphonorModel>() }

    var honor: ViphonorModel? = null


    fun loadVipHonor() {
        getRepo(UserReposity::class.java).getVipHonor(UserInfoManager.userId)
                .subscribe(this@VipNobleViewModel::onHonorLoaded,
                        this@VipNobleViewModel::printHonorError)
    }

    private fun onHonorLoaded(honorModel: ViphonorModel) {
        // Keeps the latest model readable directly, while the LiveData notifies any observers.
        honor = honorModel
        vipNobleLiveData.value = honorModel
    }

    private fun printHonorError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * 查询企业微信信息
     */
    fun loadQyWeiXin() {
        getRepo(ConfigReposity::class.java).qyWeiXin(UserInfoManager.userId)
                .subscribe(this@VipNobleViewModel::showCustomerMessage,
                        this@VipNobleViewModel::printConfigError)
    }

    private fun showCustomerMessage(result: CommonListResult<Any>) {
        val exclusiveCustomerHelper = ExclusiveCustomerHelper()
        // A new helper is created on every successful call; only result.message is saved.
        exclusiveCustomerHelper.saveWeixinOfficial(result.message)
    }

    private fun printConfigError(e: Throwable) {
        e.printStackTrace()
    }
}
