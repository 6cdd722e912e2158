/*
 * Declares the two form-encoded POST endpoints for a user's fans and followed lists, and each
 * takes uid, mid and cpi as form fields.
 */
package com.galmeto.base.service.fansfollowlist

import com.example.basebean.bean.CpncernModel
import com.example.basebean.bean.common.CommonListResult
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Both paths begin with a slash, so Retrofit resolves them from the host root and ignores any path
 * in the base URL.
 */
interface FansFollowListService {

    /*
     *我的粉丝列表
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/myfans")
    fun getFansList(
        @Field("uid") uid: Int,
        @Field("mid") mid: Int,
        @Field("cpi") cpi: Int
    ): Observable<CommonListResult<CpncernModel>>

    /*
    * 我的关注列表
    */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/myconcern")
    fun getMyConcernList(
        @Field("uid") uid: Int,
        @Field("mid") mid: Int,
        @Field("cpi") cpi: Int
    ): Observable<CommonListResult<CpncernModel>>



}
