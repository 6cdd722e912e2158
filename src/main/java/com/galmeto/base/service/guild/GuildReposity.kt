/*
 * Wraps each guild-related GuildService endpoint in a SimpleDataSource and hands the result back
 * as an RxJava Observable. Every method follows one path: a remoteQuest lambda calls the matching
 * apiService method, passing its arguments through unchanged. The response then goes through
 * listFilterHttpCode for getApplyList, organizeList and searchOrganize, and through filterHttpCode
 * everywhere else. Finally fetchData builds the Observable that the caller subscribes to. The
 * class declares no state of its own, and no method here calls another or needs one to have run
 * first.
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
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.CreateGuildModel
import com.galmeto.base.bean.ContributeList
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode

import io.reactivex.Observable

/**
 * apiService, which every method below uses, is inherited from BaseReposity, and BaseReposity is
 * given GuildService as its type argument. The API call sits inside a lambda passed to
 * SimpleDataSource, so fetchData decides when the request actually runs.
 */
open class GuildReposity : BaseReposity<GuildService>() {


    /**
     * Uses listFilterHttpCode rather than filterHttpCode because this endpoint yields a list. The
     * page number is forwarded as given, with no range check in this class.
     */
    fun getApplyList(
        page: Int
    ): Observable<List<ApplyMemberModel>> =
        SimpleDataSource<List<ApplyMemberModel>>(
            remoteQuest = {
                apiService.getApplyList(
                    page
                ).listFilterHttpCode()
            }).fetchData()


    /**
     * All six arguments reach apiService.dealGuildApply in the same order. organize_id and
     * invited_log_id must be Strings even though applyId is an Int. The result is typed Any, so
     * subscribers get only success or error unless they cast.
     */
    fun dealGuildApply(
        applyId: Int, organize_id: String, invited_log_id: String, form: String, dealType: Int,
        status: Int,
    ): Observable<Any> =
        SimpleDataSource<Any>(
            remoteQuest = {
                apiService.dealGuildApply(
                    applyId, organize_id, invited_log_id, form, dealType,
                    status
                ).filterHttpCode()
            }).fetchData()


    /**
     * Gives the same Any-typed result as dealGuildApply. log_id, operate and status are forwarded
     * untouched.
     */
    fun inviteUserOperate(log_id: String, operate: Int, status: Int): Observable<Any> =
        SimpleDataSource<Any>(
            remoteQuest = {
                apiService.inviteUserOperate(log_id, operate, status).filterHttpCode()
            }).fetchData()

    /**
     * Unlike the Any-typed calls, the filtered response is typed as InviteModel, so the subscriber
     * receives a usable payload.
     */
    fun inviteOrganize(userId: Int, organizeId: Int): Observable<InviteModel> =
        SimpleDataSource<InviteModel>(remoteQuest = {
            apiService.inviteOrganize(userId, organizeId).filterHttpCode()
        }).fetchData()



    /**
     * search is forwarded as-is; this class neither trims it nor checks whether it is empty.
     */
    fun organizeList(page: Int, search: String): Observable<List<GuildListModel>> =
        SimpleDataSource<List<GuildListModel>>(
            remoteQuest = {
                apiService.organizeList(page, search).listFilterHttpCode()
            }).fetchData()



    /**
     * Takes the same arguments as organizeList plus a type selector, and returns the same
     * List<GuildListModel> shape through listFilterHttpCode.
     */
    fun searchOrganize(page: Int, type: Int, search: String): Observable<List<GuildListModel>> =
        SimpleDataSource<List<GuildListModel>>(
            remoteQuest = {
                apiService.searchOrganize(page, type, search).listFilterHttpCode()
            }).fetchData()


    /**
     * Here organizeId is a String, while many other calls take it as an Int, so callers holding an
     * Int must convert it first.
     */
    fun organizeApply(userId: Int, organizeId: String): Observable<Any> =
        SimpleDataSource<Any>(remoteQuest = {
            apiService.organizeApply(userId, organizeId).filterHttpCode()
        }).fetchData()



    /**
     * Forwards name, cover and statement in that order. Because all three are Strings, swapping
     * two of them would still compile.
     */
    fun editOrganizeDatum(
        organizeId: Int, guildName: String, guildCover: String,
        guildStatement: String
    ): Observable<CreateGuildModel> =
        SimpleDataSource<CreateGuildModel>(remoteQuest = {
            apiService.editOrganizeDatum(organizeId, guildName, guildCover, guildStatement)
                .filterHttpCode()
        }).fetchData()



    fun myOrganizeInfo(userId: Int): Observable<GuildDetailsModel> =
        SimpleDataSource<GuildDetailsModel>(remoteQuest = {
            apiService.myOrganizeInfo(userId).filterHttpCode()
        }).fetchData()


    fun organizeUserList(organize_id: String): Observable<AllGuildMemberBean> =
        SimpleDataSource<AllGuildMemberBean>(remoteQuest = {
            apiService.organizeUserList(organize_id).filterHttpCode()
        }).fetchData()


    fun destroyOrganize(organizeId: Int): Observable<Any> =
        SimpleDataSource<Any>(remoteQuest = {
            apiService.destroyOrganize(organizeId).filterHttpCode()
        }).fetchData()



    /**
     * leave_id and out_form are passed along with organize_id exactly as received.
     */
    fun leaveOrganizeMember(organize_id: String, leave_id: String, out_form: String): Observable<Any> =
        SimpleDataSource<Any>(remoteQuest = {
            apiService.leaveOrganizeMember(organize_id, leave_id, out_form).filterHttpCode()
        }).fetchData()


    fun getOrganizeContributionList(organize_id: String): Observable<ContributeList> =
        SimpleDataSource<ContributeList>(remoteQuest = {
            apiService.getOrganizeContributionList(organize_id).filterHttpCode()
        }).fetchData()


    fun upgradeOrganize(organizeId: Int): Observable<Any> =
        SimpleDataSource<Any>(remoteQuest = {
            apiService.upgradeOrganize(organizeId).filterHttpCode()
        }).fetchData()


    fun organizeMemberDetails(memberId: String): Observable<GuildMemberModel> =
        SimpleDataSource<GuildMemberModel>(remoteQuest = {
            apiService.organizeMemberDetails(memberId).filterHttpCode()
        }).fetchData()


    fun checkIsForbidden(uid: String): Observable<BannedTalkBean> =
        SimpleDataSource<BannedTalkBean>(remoteQuest = {
            apiService.checkIsForbidden(uid).filterHttpCode()
        }).fetchData()


    fun unforbiddenTalk(organizeId: Int, bannedId: String): Observable<Any> =
        SimpleDataSource<Any>(remoteQuest = {
            apiService.unforbiddenTalk(organizeId, bannedId).filterHttpCode()
        }).fetchData()


    /**
     * is_new is a String, not a Boolean, and whatever the caller passes reaches the service
     * unchanged.
     */
    fun organizeMemberList(page: Int, searchId: String, is_new: String): Observable<GuildMemberListModel> =
        SimpleDataSource<GuildMemberListModel>(remoteQuest = {
            apiService.organizeMemberList(page, searchId, is_new).filterHttpCode()
        }).fetchData()


    /**
     * Takes the same three arguments as organizeMemberList but is typed to yield only the list of
     * MemeberBean entries, not the wrapping GuildMemberListModel.
     */
    fun searchMemberList(page: Int, searchId: String, is_new: String): Observable<List<GuildMemberListModel.MemeberBean>> =
        SimpleDataSource<List<GuildMemberListModel.MemeberBean>>(remoteQuest = {
            apiService.searchMemberList(page, searchId, is_new).filterHttpCode()
        }).fetchData()


    /**
     * admins is a single String, so the caller must already have combined several admins into one
     * value.
     */
    fun addOrgAdmin(organizeId: Int, admins: String): Observable<Any> =
        SimpleDataSource<Any>(remoteQuest = {
            apiService.addOrgAdmin(organizeId, admins).filterHttpCode()
        }).fetchData()


    fun delOrgMember(organizeId: Int, userId: Int, admin: String): Observable<Any> =
        SimpleDataSource<Any>(remoteQuest = {
            apiService.delOrgMember(organizeId, userId, admin).filterHttpCode()
        }).fetchData()


    /**
     * The result is a String-to-String map, so a lookup by a key missing from the response returns
     * null.
     */
    fun getGuildApplyStatus(organizeId: Int, log_id: String): Observable<Map<String, String>> =
        SimpleDataSource<Map<String, String>>(remoteQuest = {
            apiService.getGuildApplyStatus(organizeId, log_id).filterHttpCode()
        }).fetchData()


    /**
     * Kotlin picks the overload by the type of the second argument: getOrganizeInfo(5, "12") calls
     * this version and yields GuildInfoModel.
     */
    fun getOrganizeInfo(userId: Int, organize_id: String): Observable<GuildInfoModel> =
        SimpleDataSource<GuildInfoModel>(remoteQuest = {
            apiService.getOrganizeInfo(userId, organize_id).filterHttpCode()
        }).fetchData()


    /**
     * With an Int id, such as getOrganizeInfo(5, 12), this overload runs instead and yields
     * ChatInforMationBean; the two versions share only their name.
     */
    fun getOrganizeInfo(userId: Int, organizeId: Int): Observable<ChatInforMationBean> =
        SimpleDataSource<ChatInforMationBean>(remoteQuest = {
            apiService.getOrganizeInfo(userId, organizeId).filterHttpCode()
        }).fetchData()


    /**
     * Sends a single message id; this class keeps no local copy of messages to update afterwards.
     */
    fun setMessageRead(messageId: Int): Observable<Any> =
        SimpleDataSource<Any>(remoteQuest = {
            apiService.setMessageRead(messageId).filterHttpCode()
        }).fetchData()

}
