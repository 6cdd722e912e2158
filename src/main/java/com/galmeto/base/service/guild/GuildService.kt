/*
 * Declares the HTTP calls for group ("organize") features. These cover listing and searching
 * groups, editing, upgrading and dissolving a group, and applying, inviting and handling join
 * requests. They also cover member lists, admins, member removal, lifting talk bans and
 * contribution rankings. Retrofit builds the implementation. Each method sends a form-encoded POST
 * whose body fields come from its @Field parameters, and returns an RxJava Observable of a
 * CommonParseModel or CommonListResult wrapper. Every method carries a RenovaceThread annotation
 * with the MAIN observe strategy. Two pairs share a path: organizeList and searchOrganize differ
 * only by the extra level field, and organizeMemberList and searchMemberList send the same fields
 * but type the reply differently.
 */
package com.galmeto.base.service.guild

import com.example.basebean.bean.AllGuildMemberBean
import com.example.basebean.bean.ApplyMemberModel
import com.example.basebean.bean.BannedTalkBean
import com.example.basebean.bean.ChatInforMationBean
import com.example.basebean.bean.GuildDetailsModel
import com.example.basebean.bean.GuildInfoModel
import com.example.basebean.bean.GuildListModel
import com.example.basebean.bean.GuildMemberListModel
import com.example.basebean.bean.GuildMemberModel
import com.example.basebean.bean.InviteModel
import com.example.basebean.bean.common.CommonListResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.base.CreateGuildModel
import com.galmeto.base.bean.ContributeList

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Parameter names do not always match the form keys: leaveOrganizeMember sends leave_id and
 * dealGuildApply sends applyUid under "uid", and unforbiddenTalk sends uid under "handler".
 * getOrganizeContributionList sends organize_id under "organize_uid". The user id is an Int in
 * most calls but a String in leaveOrganizeMember, checkIsForbidden and organizeMemberDetails.
 * Fields marked encoded = true are sent as given, without Retrofit URL-encoding them. The two
 * getOrganizeInfo overloads call different paths and differ only in the type of their second
 * argument: a String organize id or an Int auid.
 */
interface GuildService {

    /**
     * 获取群列表
     */
    @FormUrlEncoded
    @POST("/q103/organizeList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun organizeList(
            @Field("uid") uid: Int,
            @Field("search") search: String
    ): Observable<CommonListResult<GuildListModel>>

    /**
     * 按等级搜索群列表
     */
    @FormUrlEncoded
    @POST("/q103/organizeList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun searchOrganize(
            @Field("uid") uid: Int,
            @Field("level") level: Int,
            @Field("search") search: String
    ): Observable<CommonListResult<GuildListModel>>

    //编辑群信息
    @FormUrlEncoded
    @POST("/q103/editOrganizeDatum")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun editOrganizeDatum(
            @Field("uid") uid: Int,
            @Field("name") guildName: String,
            @Field("cover") guildCover: String,
            @Field("statement") guildStatement: String
    ): Observable<CommonParseModel<CreateGuildModel>>


    /**
     * 升级群
     */
    @FormUrlEncoded
    @POST("/q103/upgradeOrganize")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun upgradeOrganize(
            @Field("uid") uid: Int
    ): Observable<CommonParseModel<Any>>

    /**
     * 解散群
     */
    @FormUrlEncoded
    @POST("/q103/destroy_organize")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun destroyOrganize(
            @Field("uid") uid: Int
    ): Observable<CommonParseModel<Any>>

    //退群
    @FormUrlEncoded
    @POST("/q103/leaveOrganizeMember")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun leaveOrganizeMember(
            @Field("organize_id") organize_id: String,
            @Field("uid") leave_id: String,
            @Field("out_form") out_form: String
    ): Observable<CommonParseModel<Any>>

    /**
     * 群信息详情
     */
    @FormUrlEncoded
    @POST("/q103/getOrganizeInfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getOrganizeInfo(
            @Field("uid") uid: Int,
            @Field("organize_id") organizeId: String
    ): Observable<CommonParseModel<GuildInfoModel>>

    //群用户列表
    @FormUrlEncoded
    @POST("/v5/qiyu500/organizeUserList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun organizeUserList(
            @Field("organize_id") organize_id: String
    ): Observable<CommonParseModel<AllGuildMemberBean>>


    /**
     * 申请加入群
     */
    @FormUrlEncoded
    @POST("/q103/organizeApply")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun organizeApply(
            @Field("uid") uid: Int,
            @Field("organize_id") organizeId: String
    ): Observable<CommonParseModel<Any>>

    /**
     * 自己建群详情
     */
    @FormUrlEncoded
    @POST("/q103/myOrganizeInfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun myOrganizeInfo(
            @Field("uid") uid: Int
    ): Observable<CommonParseModel<GuildDetailsModel>>

    /**
     * 同意拒绝接收消息等操作
     */
    @FormUrlEncoded
    @POST("/q103/inviteUserOperate")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun inviteUserOperate(
            @Field(value = "log_id", encoded = true) log_id: String,
            @Field(value = "isAgent", encoded = true) isAgent: Int,
            @Field(value = "shield", encoded = true) shield: Int
    ): Observable<CommonParseModel<Any>>


    /**
     * 处理入群申请
     */
    @FormUrlEncoded
    @POST("/q103/organizeApplyOperate")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun dealGuildApply(
            @Field(value = "uid", encoded = true) applyUid: Int,
            @Field(value = "organize_id", encoded = true) organize_id: String,
            @Field(value = "invited_log_id", encoded = true) invited_log_id: String,
            @Field(value = "form", encoded = true) form: String,
            @Field(value = "isAgent", encoded = true) isAgent: Int,
            @Field(value = "shield", encoded = true) shield: Int
    ): Observable<CommonParseModel<Any>>

    /**
     * 查看消息状态
     */
    @FormUrlEncoded
    @POST("/q103/getApplyLogStatus")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGuildApplyStatus(
            @Field("uid") uid: Int,
            @Field("log_id") log_id: String
    ): Observable<CommonParseModel<Map<String, String>>>

    /**
     * 接收申请列表
     */
    @FormUrlEncoded
    @POST("/q103/organizeApplyList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getApplyList(
            @Field(value = "uid", encoded = true) uid: Int
    ): Observable<CommonListResult<ApplyMemberModel>>

    /**
     * 群成员列表接口
     */
    @FormUrlEncoded
    @POST("/q103/organizeMemberList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun organizeMemberList(
            @Field("uid") uid: Int,
            @Field("search") searchId: String,
            @Field("is_new") is_new: String
    ): Observable<CommonParseModel<GuildMemberListModel>>

    //会话：查询群成员列表
    @FormUrlEncoded
    @POST("/q103/organizeMemberList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun searchMemberList(
            @Field("uid") uid: Int,
            @Field("search") searchId: String,
            @Field("is_new") is_new: String
    ): Observable<CommonParseModel<List<GuildMemberListModel.MemeberBean>>>

    //会话：查询群成员成员是否被禁言
    @FormUrlEncoded
    @POST("/q103/checkIsForbidden")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun checkIsForbidden(
            @Field("uid") uid: String
    ): Observable<CommonParseModel<BannedTalkBean>>

    /**
     * 小红点接口
     */
    @FormUrlEncoded
    @POST("/q100/readOfficialMsg")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun setMessageRead(
            @Field("uid") uid: Int
    ): Observable<CommonParseModel<Any>>

    //设置成员权限
    @FormUrlEncoded
    @POST("/q103/addOrgAdmin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun addOrgAdmin(
            @Field("organize_id") organize_id: Int,
            @Field("admins") admins: String
    ): Observable<CommonParseModel<Any>>

    //删除群成员
    @FormUrlEncoded
    @POST("/q103/delOrgMember")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun delOrgMember(
            @Field("organize_id") organize_id: Int,
            @Field("handler") handler: Int,
            @Field("admin") admin: String
    ): Observable<CommonParseModel<Any>>

    //取消禁言
    @FormUrlEncoded
    @POST("/q103/unForbiddenTalkInit")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun unforbiddenTalk(
            @Field("handler") uid: Int,
            @Field("id") bannedId: String
    ): Observable<CommonParseModel<Any>>

    //会话：查询群信息
    @FormUrlEncoded
    @POST("/fansgroup/fansGroupChatRoom")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getOrganizeInfo(
            @Field("uid") uid: Int,
            @Field("auid") auid: Int
    ): Observable<CommonParseModel<ChatInforMationBean>>

    //邀请加入群
    @FormUrlEncoded
    @POST("/q103/inviteOrganize")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun inviteOrganize(
            @Field("uid") uid: Int,
            @Field("invited_uid") invited_uid: Int
    ): Observable<CommonParseModel<InviteModel>>

    //榜单详情
    @FormUrlEncoded
    @POST("/sanguo/getOrganizeContributionList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getOrganizeContributionList(
            @Field("organize_uid") organize_id: String,
    ): Observable<CommonParseModel<ContributeList>>


    //查看群成员详情页
    @FormUrlEncoded
    @POST("/q103/organizeMemberDetails")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun organizeMemberDetails(
            @Field("uid") memberId: String,
    ): Observable<CommonParseModel<GuildMemberModel>>

}
