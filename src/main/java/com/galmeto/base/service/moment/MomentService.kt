/*
 * Declares the Retrofit endpoints that MomentReposity calls, covering moment feeds, short videos,
 * deletion, pinning, likes, reports, shares, view counts, comments, replies and moment messages.
 * Most methods are form-encoded POSTs whose @Field names are the keys the server receives.
 * commentList and replyList are GETs with @Query parameters. Each method returns an RxJava
 * Observable of the raw server envelope, which MomentReposity then filters. That envelope is
 * CommonParseModel<T> for single payloads, or CommonListResult<T> for replyList, commentLike and
 * momentActivity. Every method carries RenovaceThread with observeThread set to
 * ThreadStrategy.MAIN.
 */
package com.galmeto.base.service.moment

import com.example.basebean.bean.CommentBean
import com.example.basebean.bean.DeleteBean
import com.example.basebean.bean.LastIdModel
import com.example.basebean.bean.MomentCommentBean
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.MomentMsg
import com.example.basebean.bean.MomentShare
import com.example.basebean.bean.MomentVideo
import com.example.basebean.bean.MomontLike
import com.example.basebean.bean.ReplyBean
import com.example.basebean.bean.ShareConfirm
import com.example.basebean.bean.SingMomentModel
import com.example.basebean.bean.SingShortVideo
import com.example.basebean.bean.UnReadMomentMsg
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

interface MomentService {


    /**
     * 动态列表
     */
    @FormUrlEncoded
    @POST("/v5/qiyu500/momentList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun momentList(
        @Field("topic_name") topic_name: String,
        @Field("last_id") last_id: String,
        @Field("uid") uid: String,
        @Field("muid") muid: String,
        @Field("singleid") singleid: String,
        @Field("from_type") from_type: String,
        @Field("topic_sort") topic_sort: String,
        @Field("topic_id") topic_id: String,
        @Field("is_fine") is_fine: String,
        @Field("last_auth_id") last_auth_id: String,
        @Field("last_level") last_level: String
    ): Observable<CommonParseModel<LastIdModel<MomentModel>>>


    /**
     * rw 动态列表
     */
    @FormUrlEncoded
    @POST("/app/rwmomentList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun rwMomentList(
        @Field("topic_name") topic_name: String,
        @Field("last_id") last_id: String,
        @Field("uid") uid: String,
        @Field("muid") muid: String,
        @Field("singleid") singleid: String,
        @Field("from_type") from_type: String,
        @Field("topic_sort") topic_sort: String,
        @Field("topic_id") topic_id: String,
        @Field("is_fine") is_fine: String
    ): Observable<CommonParseModel<LastIdModel<MomentModel>>>

    /**
     * 视频动态列表
     */
    @FormUrlEncoded
    @POST("/v5/qiyu500/shortVideo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun shortVideo(
        @Field("last_id") last_id: String,
        @Field("uid") uid: String?
    ): Observable<CommonParseModel<LastIdModel<MomentVideo>>>

    /**
     * 动态删除接口
     */
    @FormUrlEncoded
    @POST("/v5/qiyu500/destroy")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun destroy(
        @Field("uid") uid: String?,
        @Field("authid") id: String
    ): Observable<CommonParseModel<Unit>>

    /**
     * 动态取消置顶
     */
    @FormUrlEncoded
    @POST("/v5/qiyu500/momentToTop")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun cancelTop(
        @Field("uid") uid: String?,
        @Field("is_top") is_top: String?,
        @Field("moment_id") moment_id: String
    ): Observable<CommonParseModel<Unit>>

    /**
     * 动态点赞接口
     */
    @FormUrlEncoded
    @POST("/v5/qiyu500/like")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun momentLike(
        @Field("uid") uid: String?,
        @Field("authid") authid: String,
        @Field("type") type: Int
    ): Observable<CommonParseModel<MomontLike>>

    /**
     * 动态举报接口
     */
    @FormUrlEncoded
    @POST("/v5/qiyu500/reportMoment")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun reportMoment(
        @Field("uid") uid: String?,
        @Field("authid") authid: String,
        @Field("content") content: String?
    ): Observable<CommonParseModel<Unit>>

    /**
     * 动态分享接口
     */
    @FormUrlEncoded
    @POST("/v5/qiyu500/share")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun shareMoment(
        @Field("uid") uid: String?,
        @Field("authid") authid: String
    ): Observable<CommonParseModel<MomentShare>>

    /**
     * 分享确认接口
     */
    @FormUrlEncoded
    @POST("/v5/qiyu500/shareConfirm")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun shareConfirm(
        @Field("uid") uid: String?,
        @Field("authid") authid: String,
        @Field("authRandStr") authRandStr: String
    ): Observable<CommonParseModel<ShareConfirm>>

    /**
     * 用户浏览了动态或视频
     */
    @FormUrlEncoded
    @POST("/v5/qiyu510/viewCount")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun viewCount(
        @Field("authids") authids: String
    ): Observable<CommonParseModel<Unit>>

    /**
     *发表评论
     */
    @FormUrlEncoded
    @POST("/v5/qiyu520/comment")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun comment(
        @Field("authid") authid: String,
        @Field("uid") uid: String,
        @Field("type") type: String,
        @Field("content") content: String,
    ): Observable<CommonParseModel<CommentBean>>

    /**
     * 评论列表
     */
    @GET("/v5/qiyu520/commentList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun commentList(
        @Query("authid") authid: String,
        @Query("uid") uid: String,
        @Query("type") type: String,
        @Query("cpi") cpi: String,
    ): Observable<CommonParseModel<MomentCommentBean>>

    /**
     * 回复评论
     */
    @FormUrlEncoded
    @POST("/v5/qiyu520/reply")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun reply(
        @Field("id") id: String,
        @Field("content") content: String,
        @Field("uid") uid: String,
    ): Observable<CommonParseModel<ReplyBean>>

    /**
     * 回复列表
     */
    @GET("/v5/qiyu520/replyList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun replyList(
        @Query("id") id: String,
        @Query("uid") uid: String,
        @Query("cpi") cpi: String,
    ): Observable<CommonListResult<ReplyBean>>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("/v5/qiyu520/delcomment")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun delcomment(
        @Field("id") id: String
    ): Observable<CommonParseModel<DeleteBean>>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/v5/qiyu520/like")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun commentLike(
        @Field("datatype") datatype: String,
        @Field("target") target: String,
        @Field("uid") uid: String,
        @Field("id") id: String
    ): Observable<CommonListResult<Unit>>

    /**
     * 单条动态 详情
     */
    @FormUrlEncoded
    @POST("/v5/qiyu500/singmoment")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun singmoment(
        @Field("singleid") singleid: String?,
        @Field("uid") uid: String?
    ): Observable<CommonParseModel<SingMomentModel>>

    /**
     * 单条视频 详情
     */
    @FormUrlEncoded
    @POST("/v5/qiyu500/singleShortVideo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun singleShortVideo(
        @Field("authid") authid: String?,
        @Field("uid") uid: String?
    ): Observable<CommonParseModel<SingShortVideo>>

    /**
     * 获取动态消息列表
     */
    @FormUrlEncoded
    @POST("/v5/qiyu520/momentActivity")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun momentActivity(
        @Field("uid") uid: String?,
        @Field("cpi") cpi: String?
    ): Observable<CommonListResult<MomentMsg>>

    /**
     * 动态未读消息
     */
    @FormUrlEncoded
    @POST("/v5/qiyu520/getUnreadInfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getUnreadInfo(
        @Field("uid") uid: String?
    ): Observable<CommonParseModel<UnReadMomentMsg>>

    /**
     * 动态消息设置已读
     */
    @POST(" /v5/qiyu520/setRead")
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun setRead(
        @Field("uid") uid: String?
    ): Observable<CommonParseModel<Unit>>
}
