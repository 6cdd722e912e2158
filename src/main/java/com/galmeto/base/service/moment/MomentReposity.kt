/*
 * Exposes the moment feed, short video, deletion, pinning, like, report, share, view-count,
 * comment, reply and moment-message requests as RxJava Observables. Each method hands
 * SimpleDataSource a remoteQuest lambda. The lambda calls the MomentService method of the same
 * name, passing the arguments in the same order, and pipes the result through one of the httpCode
 * filters. fetchData then produces the returned Observable. By the declared types, the
 * filterHttpCode chain turns CommonParseModel<T> into T, listFilterHttpCode turns
 * CommonListResult<T> into List<T>, and listOnlyFilterHttpCode keeps the CommonListResult wrapper.
 * The class declares no fields of its own.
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
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

/**
 * The MomentService type argument matches the methods called on apiService below. Every method
 * returns its payload already unwrapped from the server envelope, except momentActivity, which
 * keeps CommonListResult.
 */
class MomentReposity : BaseReposity<MomentService>() {

    /**
     * 动态列表
     */
    fun momentList(
        topic_name: String,
        last_id: String,
        uid: String,
        muid: String,
        singleid: String,
        from_type: String,
        topic_sort: String,
        topic_id: String,
        is_fine: String = "0",
        last_auth_id: String,
        last_level: String
    ): Observable<LastIdModel<MomentModel>> {
        // is_fine defaults to "0" but comes before last_auth_id and last_level. A caller that
        // leaves it out must name those two, as in momentList(..., topic_id = t, last_auth_id = a,
        // last_level = l). The service call sits inside a lambda, so it runs only when
        // SimpleDataSource invokes remoteQuest, not when this method returns.
        return SimpleDataSource(remoteQuest = {
            apiService.momentList(
                topic_name,
                last_id,
                uid,
                muid,
                singleid,
                from_type,
                topic_sort,
                topic_id,
                is_fine,
                last_auth_id,
                last_level
            ).filterHttpCode()
        }).fetchData()
    }


    /**
     * rw 动态列表
     */
    fun rwMomentList(
        topic_name: String,
        last_id: String,
        uid: String,
        muid: String,
        singleid: String,
        from_type: String,
        topic_sort: String,
        topic_id: String,
        is_fine: String = "0"
    ): Observable<LastIdModel<MomentModel>> {
        // Sends nine fields to a different endpoint than momentList, leaving out last_auth_id and
        // last_level. Here is_fine is the last parameter, so it can be omitted positionally.
        return SimpleDataSource(remoteQuest = {
            apiService.rwMomentList(
                topic_name,
                last_id,
                uid,
                muid,
                singleid,
                from_type,
                topic_sort,
                topic_id,
                is_fine
            ).filterHttpCode()
        }).fetchData()
    }


    /**
     * 视频动态列表
     */
    fun shortVideo(
        last_id: String,
        uid: String
    ): Observable<LastIdModel<MomentVideo>> {
        // The service declares uid nullable, but this method takes a non-null String, so a null
        // uid never reaches the request from here.
        return SimpleDataSource(remoteQuest = {
            apiService.shortVideo(
                last_id,
                uid
            ).filterHttpCode()
        }).fetchData()
    }

    /**
     * 动态删除接口
     */
    fun destroy(uid: String, id: String): Observable<Unit> {
        // The id argument is sent under the form key authid, not id. That is the same key
        // momentLike, reportMoment and shareMoment use for the moment.
        return SimpleDataSource(remoteQuest = {
            apiService.destroy(
                uid,
                id
            ).filterHttpCode()
        }).fetchData()
    }

    /**
     * 动态取消置顶
     */
    fun cancelTop(uid: String, is_top: String, moment_id: String): Observable<Unit> {
        // is_top is passed through unchanged to the momentToTop endpoint. The value the caller
        // gives, not the method name, decides what the request asks for.
        return SimpleDataSource(remoteQuest = {
            apiService.cancelTop(
                uid,
                is_top,
                moment_id
            ).filterHttpCode()
        }).fetchData()
    }

    /**
     * 动态点赞接口
     */
    fun momentLike(uid: String, authid: String, type: Int): Observable<MomontLike> {
        // type is the only Int argument in this class and goes out as a form field as given. This
        // hits the qiyu500 like endpoint, while commentLike uses qiyu520 with different fields.
        return SimpleDataSource(remoteQuest = {
            apiService.momentLike(
                uid,
                authid,
                type
            ).filterHttpCode()
        }).fetchData()
    }

    /**
     * 动态举报接口
     */
    fun reportMoment(uid: String, authid: String, content: String): Observable<Unit> {
        // content is forwarded without any check, so an empty report text is sent as is.
        return SimpleDataSource(remoteQuest = {
            apiService.reportMoment(
                uid,
                authid,
                content
            ).filterHttpCode()
        }).fetchData()
    }

    /**
     * 动态分享接口
     */
    fun shareMoment(uid: String, authid: String): Observable<MomentShare> {
        // The MomentShare result is handed back to the caller and not kept here.
        return SimpleDataSource(remoteQuest = {
            apiService.shareMoment(
                uid,
                authid
            ).filterHttpCode()
        }).fetchData()
    }

    /**
     * 分享确认接口
     */
    fun shareConfirm(uid: String, authid: String, authRandStr: String): Observable<ShareConfirm> {
        // authRandStr is an ordinary caller-supplied argument. This class stores nothing from
        // shareMoment, so any pairing between the two calls is up to the caller.
        return SimpleDataSource(remoteQuest = {
            apiService.shareConfirm(
                uid,
                authid,
                authRandStr
            ).filterHttpCode()
        }).fetchData()
    }

    /**
     * 用户浏览了动态或视频
     */
    fun viewCount(authids: String): Observable<Unit> {
        // authids is one String sent in one form field, so any grouping of several ids into it is
        // done by the caller.
        return SimpleDataSource(remoteQuest = {
            apiService.viewCount(
                authids
            ).filterHttpCode()
        }).fetchData()
    }

    /**
     * 发表评论
     */
    fun comment(
        authid: String,
        uid: String,
        type: String,
        content: String
    ): Observable<CommentBean> {
        // type and content are forwarded as given, and the created comment comes back as a
        // CommentBean.
        return SimpleDataSource(remoteQuest = {
            apiService.comment(authid, uid, type, content).filterHttpCode()
        }).fetchData()
    }

    /**
     * 评论列表
     */
    fun commentList(
        authid: String,
        uid: String,
        type: String,
        cpi: String
    ): Observable<MomentCommentBean> {
        // Unlike most calls, this one is a GET, so its four values travel as query parameters. cpi
        // is passed through untouched, as it is in replyList and momentActivity.
        return SimpleDataSource(remoteQuest = {
            apiService.commentList(authid, uid, type, cpi).filterHttpCode()
        }).fetchData()
    }

    /**
     * 回复评论
     */
    fun reply(
        id: String,
        content: String,
        uid: String
    ): Observable<ReplyBean> {
        // The argument order here is id, content, uid, unlike comment's authid, uid, type,
        // content. Positional calls cannot be copied between the two.
        return SimpleDataSource(remoteQuest = {
            apiService.reply(id, content, uid).filterHttpCode()
        }).fetchData()
    }

    /**
     * 回复列表
     */
    fun replyList(
        id: String,
        uid: String,
        cpi: String
    ): Observable<List<ReplyBean>> {
        // listFilterHttpCode is used because the service returns CommonListResult<ReplyBean>. The
        // declared types turn that into a plain List<ReplyBean>.
        return SimpleDataSource(remoteQuest = {
            apiService.replyList(id, uid, cpi).listFilterHttpCode()
        }).fetchData()
    }

    /**
     * 删除评论
     */
    fun delcomment(id: String): Observable<DeleteBean> {
        // Only the id is sent, with no uid, unlike the other comment calls. The result is a
        // DeleteBean rather than Unit.
        return SimpleDataSource(remoteQuest = {
            apiService.delcomment(id).filterHttpCode()
        }).fetchData()
    }

    /**
     * 点赞
     */
    fun commentLike(datatype: String, target: String, uid: String, id: String): Observable<List<Unit>> {
        // Returns List<Unit> because the service declares CommonListResult<Unit> and
        // listFilterHttpCode unwraps it to a list. Callers learn success or failure but get no
        // like data back.
        return SimpleDataSource(remoteQuest = {
            apiService.commentLike(datatype, target, uid, id).listFilterHttpCode()
        }).fetchData()
    }

    /**
     * 单条动态 详情
     */
    fun singmoment(singleid: String, uid: String): Observable<SingMomentModel> {
        // singleid and uid are forwarded as non-null Strings even though the service declares both
        // nullable.
        return SimpleDataSource(remoteQuest = {
            apiService.singmoment(singleid, uid).filterHttpCode()
        }).fetchData()
    }

    /**
     * 单条视频 详情
     */
    fun singleShortVideo(authid: String, uid: String): Observable<SingShortVideo> {
        // The single video is keyed by authid, while singmoment keys a moment by singleid.
        return SimpleDataSource(remoteQuest = {
            apiService.singleShortVideo(authid, uid).filterHttpCode()
        }).fetchData()
    }

    /**
     * 获取动态消息列表
     */
    fun momentActivity(uid: String, cpi: String): Observable<CommonListResult<MomentMsg>> {
        // listOnlyFilterHttpCode keeps the CommonListResult wrapper, so callers receive the whole
        // list result rather than a bare List as in replyList.
        return SimpleDataSource(remoteQuest = {
            apiService.momentActivity(uid, cpi).listOnlyFilterHttpCode()
        }).fetchData()
    }

    /**
     * 动态未读消息
     */
    fun getUnreadInfo(uid: String): Observable<UnReadMomentMsg> {
        // Sends only uid and returns the UnReadMomentMsg payload unwrapped.
        return SimpleDataSource(remoteQuest = {
            apiService.getUnreadInfo(uid).filterHttpCode()
        }).fetchData()
    }

    /**
     * 动态消息设置已读
     */
    fun setRead(uid: String): Observable<Unit> {
        // No message id is sent, only uid, and the returned Observable carries Unit.
        return SimpleDataSource(remoteQuest = {
            apiService.setRead(uid).filterHttpCode()
        }).fetchData()
    }


}
