/*
 * Declares Retrofit form-encoded POST endpoints for gifts, the backpack and prop use. Each returns
 * an RxJava Observable of a CommonParseModel or CommonListResult envelope. The annotated methods
 * share the RenovaceThread MAIN observe strategy, and GiftReposity calls them. Paths mix a leading
 * slash with none: Retrofit resolves '/q100/rucksackBuyGrab' from the host root and the others
 * relative to the base URL's path. The two agree only when the base URL has no path of its own.
 */
package com.galmeto.base.service.gift

import com.example.basebean.bean.GiftAnimationModel
import com.example.basebean.bean.GiftModel
import com.example.basebean.bean.GrabPinganBean
import com.example.basebean.bean.NewGiftModel
import com.example.basebean.bean.PackPropBean
import com.example.basebean.bean.PackbackPropModel
import com.example.basebean.bean.RucksackBuyGrabResult
import com.example.basebean.bean.common.CommonListResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import kotlin.Unit

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GiftService {

    //礼物大集合初始化
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu540/allgrab")
    fun allgrab(
        @Field("uid") uid: Int,
        @Field("auid") auid: String,
        @Field("user_type") user_type: String
    ): Observable<CommonParseModel<NewGiftModel>>

    /**
     * Returns a single GiftModel envelope, which GiftReposity unwraps with filterHttpCode.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu500/otherGrabList")
    fun otherGrabList(
        @Field("uid") uid: Int
    ): Observable<CommonParseModel<GiftModel>>

    //取背包数据
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v4/qiyu450/rucksack")
    fun rucksack(@Field("uid") uid: Int): Observable<CommonListResult<PackbackPropModel>>

    //送出背包礼物
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/rucksackBuyGrab")
    fun rucksackBuyGrab(
        @Field("uid") uid: Int,
        @Field("auid") auid: String,
        @Field("grabid") grabid: Int,
        @Field("num") num: Int,
        @Field("room_uid") room_uid: String,
        @Field("order_num") order_num: Int,
        @Field("send_auids") send_auids: String,
        @Field("camp") camp: Int
    ): Observable<CommonParseModel<RucksackBuyGrabResult>>

    fun unit(@Field("uid") uid: Int): Observable<CommonParseModel<Unit>>

    /**
     * Shares the q101/useprop path with the next overload. Both send uid, auid and prid, and the
     * two request bodies differ only in carrying useNum or chooseId.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/useprop")
    fun useprop(
        @Field("uid") uid: Int,
        @Field("auid") auid: String,
        @Field("prid") prid: Int,
        @Field("useNum") useNum: Int
    ): Observable<CommonParseModel<PackPropBean>>

    /**
     * Both overloads declare CommonParseModel<PackPropBean>; the repository keeps the wrapper for
     * the useNum call and unwraps it for this one.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/useprop")
    fun useprop(
        @Field("uid") uid: Int,
        @Field("auid") auid: String,
        @Field("prid") prid: Int,
        @Field("chooseId") chooseId: String
    ): Observable<CommonParseModel<PackPropBean>>


    /**
     * Kotlin parameter names differ from the form keys here: receiveId is sent as auid and giftId
     * as grabid. Anyone matching this call against the server's fields must map those names.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/kmvideobuygrab")
    fun kmvideobuygrab(
        @Field("from_type") from_type: String,
        @Field("uid") uid: Int,
        @Field("auid") receiveId: String,
        @Field("grabid") giftId: String,
        @Field("authid") authid: String
    ): Observable<CommonParseModel<GiftAnimationModel.DataBean>>


    /**
     * The only body field is prid, sent as a String, whereas useprop sends its prid field as an
     * Int.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu550/chooseSafetyGrab")
    fun chooseSafetyGrab(@Field("prid") prid: String): Observable<CommonParseModel<GrabPinganBean>>

}
