/*
 * Declares the Retrofit form POST that records a recharge event for a user and a type. A companion
 * shortcut fills in the current user id from UserInfoManager and sends the request through the
 * RechargeReposity held by ReposityManager.
 */
package com.galmeto.base.service.recharge

import com.example.basebean.bean.common.CommonParseModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.base.helper.UserInfoManager

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RechargeService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/rechargeStatistics")
    fun rechargeStatistics(@Field("uid") uid: String, @Field("type") type: String): Observable<CommonParseModel<String>>

    companion object {
        /**
         * 充值统计，调用一次记录一次
         */
        fun recharge(type: String) {
            // This is fire-and-forget: subscribe() is called with no observers, so the String
            // result is dropped.
            ReposityManager.getInstance().getReposity(RechargeReposity::class.java).rechargeStatistics(UserInfoManager.getUserId().toString(), type).subscribe()
        }
    }
}
