/*
 * Declares the Retrofit endpoints for the turnplate game as form-encoded POSTs. Each returns an
 * RxJava Observable of a server envelope: CommonParseModel for single objects and CommonListResult
 * for lists. Every method carries the same RenovaceThread annotation with the MAIN observe
 * strategy. GameReposity calls these methods and decides whether to unwrap the envelope.
 */
package com.galmeto.base.service.game

import com.example.basebean.bean.FortifiedProp
import com.example.basebean.bean.FortifiedResult
import com.example.basebean.bean.GameTurnplate
import com.example.basebean.bean.LuckyPanResult
import com.example.basebean.bean.LuckyRecord
import com.example.basebean.bean.MopointsBean
import com.example.basebean.bean.TurnplateTechfit
import com.example.basebean.bean.common.CommonListResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GameService {

    /**
     * 购买转盘（统一变量转盘）
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu450/buyTurnplate")
    fun buyTurnplate(
        @Field("uid") uid: Int,
        @Field("auid") auid: Int,
        @Field("type") type: Int,
        @Field("num") num: Int,
        @Field("is_free") is_free: Int
    ): Observable<CommonParseModel<LuckyPanResult>>

    /**
     * 获取强化册子 统一变量
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu450/getIntensifyPot")
    fun getIntensifyPot(
        @Field("uid") uid: Int
    ): Observable<CommonListResult<FortifiedProp>>

    /**
     * 强化 统一变量
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu450/setIntensifyPot")
    fun setIntensifyPot(
        @Field("uid") uid: Int,
        @Field("auid") auid: Int,
        @Field("recordId") recordId: Int,
        @Field("is_free") is_free: Int
    ): Observable<CommonParseModel<FortifiedResult>>

    /**
     * 获取玩家转盘记录
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu450/getTurnplateRecordLog")
    fun getTurnplateRecordLog(@Field("uid") uid: Int, @Field("cpi") cpi: Int): Observable<CommonListResult<LuckyRecord>>

    // 飘屏部分的记录
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu450/getTurnplateRecordLog")
    fun getTurnplateRecordLog(@Field("cpi") cpi: Int): Observable<CommonListResult<LuckyRecord>>

    //获取魔点数量
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu460/getMopoints")
    fun getMopoints(@Field("uid") uid: Int, @Field("type") type: String): Observable<CommonParseModel<MopointsBean>>

    //获取转盘秘籍分页
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu450/getTurnplateTechfit")
    fun getTurnplateTechfit(@Field("uid") uid: Int): Observable<CommonParseModel<TurnplateTechfit>>


    /**
     * This is the response GameReposity pairs with GameTurnplateProvide under
     * FetchStrategy.CacheFirst.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu450/gameLevel")
    fun gameLevel(@Field("uid") uid: Int): Observable<CommonParseModel<GameTurnplate>>

}
