/*
 * Declares the Retrofit endpoints of the fan-group feature that FanGroupReposity calls. Each
 * method is a form-encoded POST whose parameters become form fields named by @Field. Each also
 * carries the same @RenovaceThread setting with ThreadStrategy.MAIN. Single-object replies are
 * typed CommonParseModel<T> and list replies CommonListResult<T>, and the repository picks
 * filterHttpCode or listFilterHttpCode to match, so changing a return wrapper here means changing
 * the filter used there.
 */
package com.galmeto.base.service.fanggroup

import com.example.basebean.bean.ChatRoomListBean
import com.example.basebean.bean.FanMemberBean
import com.example.basebean.bean.FanModelBean
import com.example.basebean.bean.FinishTask
import com.example.basebean.bean.GroupGoalBean
import com.example.basebean.bean.MemberData
import com.example.basebean.bean.PrivilegeBean
import com.example.basebean.bean.RealLoveBean
import com.example.basebean.bean.common.CommonListResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path rather than
 * the host root. They are sent exactly as written, including the capital F in Fansgroup on two of
 * them.
 */
interface FanGroupService {
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("fansgroup/fansTitleInfo")
    fun getFansTitleInfo(
        @Field("uid") uid: Int,
        @Field("auid") auid: Int
    ): Observable<CommonParseModel<RealLoveBean>>

    /**
     * 粉丝总榜单(添加isTotal参数加以区分总榜单和普通粉丝榜单)
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("Fansgroup/fansRankList")
    fun getAllFansTotalList(
            @Field("uid") uid: Int,
            @Field("isTotal") isTotal: Int
    ): Observable<CommonParseModel<MemberData>>


    /**
     * Returns a CommonListResult, so the repository side must use listFilterHttpCode, not
     * filterHttpCode.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("fansgroup/homeFansGroupPage")
    fun getHomeFansGroupPage(
        @Field("uid") uid: Int
    ): Observable<CommonListResult<FanModelBean>>

    /**
     * Leaving the group is a POST to fansgroup/leaveFansGroup, and its data part is typed Any
     * because no reply fields are read through this interface.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("fansgroup/leaveFansGroup")
    fun goOutFanGroup(
        @Field("uid") uid: Int,
        @Field("auid") auid: Int
    ): Observable<CommonParseModel<Any>>

    /**
     * 查看家族
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("fansgroup/fansGroupManagement")
    fun getFansGroupManagement(
        @Field("uid") uid: Int,
        @Field("auid") auid: Int,
        @Field("cpi") cpi: Int,
        @Field("limit") limit: Int
    ): Observable<CommonParseModel<ChatRoomListBean>>

    /**
     * 获取粉丝任务
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("fansgroup/fansGroupTask")
    fun getFansGroupTask(
        @Field("uid") uid: Int,
        @Field("auid") auid: Int
    ): Observable<CommonListResult<GroupGoalBean>>
        /**
     * 完成粉丝任务
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("fansgroup/finishFansGroupTask")
    fun finishFansGroupTask(
        @Field("uid") uid: Int,
        @Field("auid") auid: Int,
        @Field("taskid") taskid : Int
    ): Observable<CommonParseModel<FinishTask>>

    /**
     * 家族特权
     */

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("fansgroup/fansGroupPrivilegePage")
    fun getFansGroupPrivilegePage(
        @Field("uid") uid: Int,
        @Field("auid") auid: Int
    ): Observable<CommonListResult<PrivilegeBean>>

    /**
     * 家族成员数据
     */

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("Fansgroup/fansMember")
    fun getFansMember(
        @Field("uid") uid: Int,
        @Field("auid") auid: Int,
        @Field("cpi") cpi: String,
        @Field("limit") limit: String
    ): Observable<CommonParseModel<FanMemberBean>>
}
