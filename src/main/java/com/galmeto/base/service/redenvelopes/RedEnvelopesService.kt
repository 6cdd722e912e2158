/*
 * Declares the Retrofit endpoints for room red packets and group red envelopes; each returns an
 * Observable of CommonParseModel around its payload, and RedEnvelopesReposity wraps every one of
 * them. getRedConfig is a plain GET with no parameters, while the rest are form-encoded POSTs
 * whose @Field names are the exact keys sent in the request body. Renaming a Kotlin parameter is
 * harmless, but changing a @Field string changes what is sent. Every path starts with a slash, so
 * Retrofit resolves it against the host root rather than appending it to any path in the base URL.
 */
package com.galmeto.base.service.redenvelopes

import com.example.basebean.bean.RedEnvelopesAssignConfig
import com.example.basebean.bean.RedEnvelopesInfo
import com.example.basebean.bean.RedEnvelopesOpenDetail
import com.example.basebean.bean.RedEnvelopesOpenResult
import com.example.basebean.bean.RedpacketModel
import com.example.basebean.bean.RoomRedpackOpenResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 *
 * Description:红包相关获取服务
 *
 */

interface RedEnvelopesService {

    /**
     * 获取房间红包分配信息
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/q103/getPlateformAssign")
    fun getRedConfig(): Observable<CommonParseModel<RedEnvelopesAssignConfig>>

    /**
     * 发送房间红包
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q102/redpacket")
    fun sendRoomRedPack(@Field("uid") uid: Int, @Field("auid") auid: String, @Field("nick") nick: String, @Field("coin") coin: String, @Field("num") num: String, @Field("type") type: String, @Field("diff_time") diff_time: Int): Observable<CommonParseModel<RedpacketModel>>

    /**
     * Opens the room red packet named by flag on behalf of uid; Retrofit sends the Int uid as its
     * decimal text. It shares the q102 prefix with sendRoomRedPack, while the group calls below
     * use q103. The repository returns its response with the CommonParseModel wrapper intact.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q102/openredpacket")
    fun openRoomRedPack(@Field("uid") uid: Int, @Field("flag") flag: String): Observable<CommonParseModel<RoomRedpackOpenResult>>

    /**
     * 发送群红包
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/sendGroupRed")
    fun sendGroupRed(@Field("sender") sender: Int, @Field("group_id") group_id: String, @Field("total_money") total_money: String, @Field("total_num") total_num: String, @Field("send_word") send_word: String): Observable<CommonParseModel<RedEnvelopesInfo>>

    /**
     * 打开群红包，执行拆开的动作，决定是否能够拆开
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/checkRedPackStatus")
    fun checkRedPackStatus(@Field("geter") geter: Int, @Field("nickname") nickname: String, @Field("group_id") group_id: String, @Field("group_red_id") group_red_id: String, @Field("sender") sender: String): Observable<CommonParseModel<RedEnvelopesOpenResult>>



    /**
     * 查询群红包基本状态
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/listGroupRed")
    fun queryRedEnvelopes(@Field("uid") uid: Int, @Field("group_red_ids") group_red_ids: String): Observable<CommonParseModel<RedEnvelopesInfo>>


    /**
     * 拆开群红包
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/receiveGroupRed")
    fun receiveGroupRed(@Field("geter") geter: Int, @Field("nickname") nickname: String, @Field("group_red_id") group_red_id: String, @Field("group_id") group_id: String, @Field("sender") sender: String): Observable<CommonParseModel<RedEnvelopesOpenResult>>


    /**
     *获取群红包详情
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/getGroupRedList")
    fun getGroupRedList(@Field("uid") uid: Int, @Field("group_id") group_id: String, @Field("group_red_id") group_red_id: String): Observable<CommonParseModel<RedEnvelopesOpenDetail>>
}
