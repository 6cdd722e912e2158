package com.galmeto.base.service.search

import com.example.basebean.bean.SearchModel
import com.example.basebean.bean.common.CommonListResult
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 搜索模块
 */
interface SearchService {
    /**
     * 搜索推荐主播
     */
    @GET("/q100/searchintlis")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun searchRecommendedAnchor(@Query("uid") uid: Int): Observable<CommonListResult<SearchModel>>

    /**
     * 搜索结果
     */
    @FormUrlEncoded
    @POST("/q100/search")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun searchResult(@Field("uid") uid: Int, @Field("kws") kws: String): Observable<CommonListResult<SearchModel>>

    /**
     * 搜索推荐主播（rw）
     */
    @GET("/q100/rwsearchintlis")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun searchRwRecommendedAnchor(@Query("uid") uid: Int): Observable<CommonListResult<SearchModel>>
}
