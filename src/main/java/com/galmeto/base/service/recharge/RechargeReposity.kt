/*
 * Wraps the recharge statistics POST in a SimpleDataSource; filterHttpCode turns the
 * CommonParseModel response into the String Observable the caller receives.
 */
package com.galmeto.base.service.recharge

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode

import io.reactivex.Observable

class RechargeReposity : BaseReposity<RechargeService>() {
    fun rechargeStatistics(uid: String, type: String): Observable<String> {
        return SimpleDataSource<String>(remoteQuest = {
            filterHttpCode(apiService.rechargeStatistics(uid, type))
        }).fetchData()
    }
}
