/*
 * Declares the Retrofit endpoints behind the live-streaming screens: room lists, rankings,
 * banners, the gift lottery, room entry, admin management and statistics. Each method maps to one
 * HTTP call and returns an RxJava Observable. List replies are wrapped in CommonListResult and
 * single objects in CommonParseModel, except getAvRoom, which returns AvRoomResponse directly.
 * Every method carries RenovaceThread with ThreadStrategy.MAIN as its observe thread. Under
 * Retrofit, paths that start with a slash resolve against the host root, while the others are
 * appended to the base URL's path, so changing the base URL's path affects the two groups
 * differently.
 */
package com.galmeto.base.service.live

import com.example.basebean.bean.AvRoomResponse
import com.example.basebean.bean.BannerModel
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.HomeTextBean
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.MangerModel
import com.example.basebean.bean.NearAllBean
import com.example.basebean.bean.PKRankModel
import com.example.basebean.bean.RaceBean
import com.example.basebean.bean.RaceStartBean
import com.example.basebean.bean.RankingListModel
import com.example.basebean.bean.common.CommonListResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LiveService {
    /**
     * 直播间
     * live/livelist
     */
    @FormUrlEncoded
    @POST("live/livelist")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun liveList(
        @Field("uid") uid: String,
        @Field("posi") posi: String,
        @Field("v") v: Int? = 28
    ): Observable<CommonListResult<LiveModel>>

    /**
     * Unlike liveList, this path is absolute, so it ignores any path segment in the base URL. The
     * only input is the user id, sent as form field uid.
     */
    @FormUrlEncoded
    @POST("/v5/qiyu500/homeText")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun homeText(
        @Field("uid") uid: String
    ): Observable<CommonListResult<HomeTextBean>>
    /**
     * /q101/chart
     * 贡献榜/魅力榜
     */
    @FormUrlEncoded
    @POST("q101/chart")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getRankingList(
        @Field("uid") uid: Int,
        @Field("posi") posi: String,
        @Field("type") type: String
    ): Observable<CommonListResult<RankingListModel>>

    /** 直播间banner */
    @GET("q100/lunbo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getHotLiveBanner(@Query("uid") uid: String): Observable<CommonListResult<BannerModel>>

    /**
     * 确认参加礼物抽奖
     */
    @FormUrlEncoded
    @POST("/v5/qiyu540/luckAnnounce")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun luckAnnounce(
        @Field("room_uid") room_uid: String,
        @Field("dell_uid") dell_uid: String,
        @Field("type_id") type_id: String,
        @Field("coin_num") coin_num: String,
        @Field("grab_id") grab_id: String,
        @Field("num_limit_id") num_limit_id: String
    ): Observable<CommonParseModel<Any>>

    /**
     * 开奖
     */
    @FormUrlEncoded
    @POST("/v5/qiyu540/luckDexctxt")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun luckDexctxt(
        @Field("room_uid") room_uid: String
    ): Observable<CommonParseModel<RaceStartBean>>

    /**
     * 查看参加最大份数量
     */
    @FormUrlEncoded
    @POST("/v5/qiyu540/luckView")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun luckView(
        @Field("room_uid") room_uid: String
    ): Observable<CommonParseModel<RaceBean>>

    /**
     * 关注的主播中正在直播的列表（首页进入时展示），auid 为当前所在主播
     */
    @FormUrlEncoded
    @POST("/live/guanzhuList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun liveGuanzhuList(
        @Field("uid") uid: String,
        @Field("auid") auid: String
    ): Observable<CommonListResult<LiveModel>>

    /**
     * 直播间关注列表
     */
    @FormUrlEncoded
    @POST("/live/newFollowList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun newFollowList(
        @Field("uid") uid: String,
        @Field("longitude") longitude: String,
        @Field("latitude") latitude: String
    ): Observable<CommonListResult<LiveModel>>

    /**
     * 直播间附近列表 /live/newNearbyList
     * 上传uid，经度。纬度
     */
    @FormUrlEncoded
    @POST("/live/newNearbyList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun nearbyList(
        @Field("uid") uid: String,
        @Field("longitude") longitude: String,
        @Field("latitude") latitude: String
    ): Observable<CommonParseModel<NearAllBean>>


    /**
     * 直播间附近列表 /live/rwNewNearbyLists
     * 上传uid，经度。纬度
     */
    @FormUrlEncoded
    @POST("/live/rwNewNearbyLists")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun rwNewNearbyList(
        @Field("uid") uid: String,
        @Field("longitude") longitude: String,
        @Field("latitude") latitude: String
    ): Observable<CommonParseModel<NearAllBean>>


    /**
     * 无忧认证直播间
     * live/rwlivelist
     */
    @FormUrlEncoded
    @POST("live/rwlivelist")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun rwLiveList(
        @Field("uid") uid: String,
        @Field("posi") posi: String,
        @Field("v") v: Int? = 28
    ): Observable<CommonListResult<LiveModel>>

    /**
     * 进入房间
     */
    @FormUrlEncoded
    @POST("live/enterroom")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getEntenModel(
        @Field("auid") auid: String,
        @Field("rid") rid: String,
        @Field("secret") secret: String,
        @Field("uid") uid: Int,
        @Field("order_num") order_num: String,
        @Field("pre_roomid") pre_roomid: String
    ): Observable<CommonParseModel<EntenModel>>

    /**
     * 取消管理员
     */
    @FormUrlEncoded
    @POST("live/groupmanage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGroupManage(
        @Field("cpi") cpi: Int,
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,
        @Field("command") command: String,
        @Field("type") type: String,
        @Field("dellUid") dellUid: Int
    ): Observable<CommonListResult<Any>>

    /**
     * 管理员列表
     */
    @FormUrlEncoded
    @POST("live/groupmanage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGroupManagerBlack(
        @Field("cpi") cpi: Int,
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,
        @Field("command") command: String,
        @Field("type") type: String,
        @Field("dellUid") dellUid: Int
    ): Observable<CommonListResult<MangerModel>>

    /**
     * 随机获取在线主播
     * 	/live/randRmListLive
     * 上传参数uid ids
     */
    @FormUrlEncoded
    @POST("/live/randRmListLive")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun randRmListLive(
        @Field("uid") uid: String,
        @Field("ids") ids: String
    ): Observable<CommonListResult<LiveModel>>

    /**
     * 上传页面，位置，直播间回传
     * live/liveRoomScrollList
     */
    @FormUrlEncoded
    @POST("live/liveRoomScrollList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getLiveRoomScrollList(
        @Field("uid") uid: Int,
        @Field("auid") auid: String,
        @Field("auids") rid: String
    ): Observable<CommonListResult<String>>

    /**
     * avRoom
     */
    @FormUrlEncoded
    @POST("live/avroom")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getAvRoom(
        @Field("uid") uid:Int
    ): Observable<AvRoomResponse>

    /**
     * setHideRank and cancelHideRank take identical arguments (uid, posi, auid) and differ only in
     * path, so the caller picks the action by choosing which one to call. The reply is parsed as
     * CommonParseModel<Any>, which leaves its payload untyped.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu/setHideRank")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun setHideRank(@Field("uid") uid: Int, @Field("posi") posi: String, @Field("auid")auid: String): Observable<CommonParseModel<Any>>

    /**
     * Counterpart of setHideRank with the same three fields. uid is an Int here while many list
     * endpoints above take a String, but both end up as plain text in the form body.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu/cancelHideRank")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun cancelHideRank(@Field("uid") uid: Int, @Field("posi") posi: String, @Field("auid")auid: String): Observable<CommonParseModel<Any>>

    /**
     * Returns one CommonParseModel wrapping a PKRankModel rather than a CommonListResult, so any
     * list of entries lives inside that model. type is passed through as a string and is not
     * checked here.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu420/pkChartList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getPKRanking(@Field("uid") uid: Int, @Field("type") type: String): Observable<CommonParseModel<PKRankModel>>

    /**
     * Posts a statistics hit for the given posi and type. The reply is typed Any, so callers get
     * no typed payload back.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu/liveListStatistics")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun addClickFunctionNum(@Field("uid") uid: Int, @Field("posi") posi: String, @Field("type")type: String): Observable<CommonParseModel<Any>>

    /**
     * Takes only the Int uid and returns LiveModel elements, the same element type as liveList and
     * the other anchor lists.
     */
    @FormUrlEncoded
    @POST("/live/newAnchorTJ")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getNewUserAnchorPush(@Field("uid") uid: Int): Observable<CommonListResult<LiveModel>>

    /**
     * Keyed by auid alone with no uid field, unlike getLiveRoomAnchorList below, which sends only
     * uid.
     */
    @FormUrlEncoded
    @POST("/live/getTjAnchorList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getTjAnchorList(@Field("auid") auid: String): Observable<CommonListResult<LiveModel>>

    /**
     * Sends uid as a String, whereas getNewUserAnchorPush sends it as an Int; both become text in
     * the form body.
     */
    @FormUrlEncoded
    @POST("/live/getLiveRoomAnchorList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getLiveRoomAnchorList(@Field("uid") uid: String): Observable<CommonListResult<LiveModel>>
}
