/*
 * Asks the user repository for the best coupon for an order amount and publishes the result to
 * couponLiveData. A failure shows the error message as a toast.
 */
package com.galmeto.base.vm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.example.basebean.bean.CouponBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class CouponViewModel(application: Application) : BaseViewModel(application) {

    val couponLiveData by lazy {
        MutableLiveData<CouponBean>()
    }

    /**
     * The order amount is passed through as a string together with the current user id.
     */
    fun getCalBestCoupon(order_amount: String) {
        getRepo(UserReposity::class.java)
            .getCalBestCoupon(UserInfoManager.getUserId(), order_amount)
            .subscribe({
                couponLiveData.value = it
            }, {
                ToastUtil.show(AppCache.getContext(), it.message)
            })
    }
}
