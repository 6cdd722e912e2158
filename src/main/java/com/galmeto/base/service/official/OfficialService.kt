/*
 * These are the Retrofit calls used by OfficialReposity. Each one sends its parameters as
 * url-encoded form fields in a POST, and RenovaceThread with observeThread MAIN sets the thread on
 * which results are observed.
 */
package com.galmeto.base.service.official

import com.example.basebean.bean.OfficialMsgBean
import com.example.basebean.bean.common.CommonListResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OfficialService {
    @FormUrlEncoded
    @POST("/q100/systemNotice")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getOfficialLastMessage(@Field("uid") uid: Int, @Field("cpi") cpi: Int = 1): Observable<CommonListResult<OfficialMsgBean>>


    /**
     * It shares the systemNotice path with getOfficialLastMessage, so the request differs only by
     * the posi field.
     */
    @FormUrlEncoded
    @POST("/q100/systemNotice")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun markOfficialMessageRead(@Field("uid") uid: Int, @Field("cpi") cpi: Int, @Field("posi") posi: String = "list"): Observable<CommonListResult<OfficialMsgBean>>

    /**
     * Unlike the list calls, this response is a CommonParseModel that wraps a single String.
     */
    @FormUrlEncoded
    @POST("/q100/newsysmsg")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getUnReadSystemmsg(@Field("uid") uid: Int): Observable<CommonParseModel<String>>
}
