/*
 * Exposes the fans list and the followed-users list as Observables over FansFollowListService. It
 * keeps the CommonListResult envelope, so callers can read more than the bare list.
 */
package com.galmeto.base.service.fansfollowlist

import com.example.basebean.bean.CpncernModel
import com.example.basebean.bean.common.CommonListResult
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

class FansFollowListReposity : BaseReposity<FansFollowListService>() {
    /**
     * listOnlyFilterHttpCode keeps the CommonListResult type, unlike listFilterHttpCode, which
     * yields List<T>.
     */
    fun getFansList(uid: Int, mid: Int, cpi: Int): Observable<CommonListResult<CpncernModel>> {
        return SimpleDataSource<CommonListResult<CpncernModel>>(
            remoteQuest = {
                listOnlyFilterHttpCode(apiService.getFansList(uid, mid, cpi))
            }
        ).fetchData()
    }

    /**
     * Takes the same uid, mid and cpi trio as getFansList, but sends it to a different endpoint.
     */
    fun getMyConcernList(uid: Int, mid: Int, cpi: Int): Observable<CommonListResult<CpncernModel>> {
        return SimpleDataSource<CommonListResult<CpncernModel>>(
            remoteQuest = {
                listOnlyFilterHttpCode(apiService.getMyConcernList(uid, mid, cpi))
            }
        ).fetchData()
    }
}
