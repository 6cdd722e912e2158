/*
 * Each call wraps one OfficialService request in a SimpleDataSource, with null for its first two
 * arguments, and returns the result of fetchData. The two list calls go through listFilterHttpCode
 * and the unread call through filterHttpCode. That is how callers get a plain List or String
 * instead of the CommonListResult or CommonParseModel wrapper.
 */
package com.galmeto.base.service.official

import com.example.basebean.bean.OfficialMsgBean
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode

import io.reactivex.Observable

class OfficialReposity : BaseReposity<OfficialService>() {


    fun getOfficialLastMessage(uid: Int, cpi: Int = 1): Observable<List<OfficialMsgBean>> {
        return SimpleDataSource(null, null, {
            apiService.getOfficialLastMessage(uid, cpi).listFilterHttpCode()
        }).fetchData()
    }


    /**
     * This calls the same endpoint as getOfficialLastMessage; the only difference in the request
     * is the extra posi field, which defaults to "list".
     */
    fun markOfficialMessageRead(uid: Int, cpi: Int, posi: String = "list"): Observable<List<OfficialMsgBean>> {
        return SimpleDataSource(null, null, {
            apiService.markOfficialMessageRead(uid, cpi, posi).listFilterHttpCode()
        }).fetchData()
    }

    /**
     * The String value comes out of the CommonParseModel through filterHttpCode.
     */
    fun getUnReadSystemmsg(uid: Int): Observable<String> {
        return SimpleDataSource(null, null, {
            apiService.getUnReadSystemmsg(uid).filterHttpCode()
        }).fetchData()
    }


}
