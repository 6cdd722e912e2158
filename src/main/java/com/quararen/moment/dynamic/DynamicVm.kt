/*
 * Exposes the moment feed screen's server operations as a view model: each public method picks a
 * repository with getRepo, subscribes to one request, and sends the result either to a lazily
 * created LiveData or to a caller-supplied LifeCircleCall. Feed paging keeps its cursors in
 * private fields between calls, so a refresh must come before load-more requests. Like, share and
 * confirm-share change the passed MomentModel in place before notifying the caller. Most failures
 * are printed and shown as a toast. Comment and reply errors with code 5201 go to a dedicated
 * LiveData instead.
 */
package com.quararen.moment.dynamic

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.CommentBean
import com.example.basebean.bean.LastIdModel
import com.example.basebean.bean.MomentCommentBean
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.MomentShare
import com.example.basebean.bean.MomontLike
import com.example.basebean.bean.ReplyBean
import com.example.basebean.bean.TopicBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.ChannelUtil

/**
 * 动态ViewModel
 */
class DynamicVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    /**
     * Paging cursor shared by loadMoments and loadRwMoments: each successful page overwrites it,
     * and any call with a loadType other than 0 sends the stored value back.
     */
    private var lastId = "0"
    /**
     * Only loadMoments reads and writes this cursor and lastLevel; loadRwMoments leaves both
     * untouched.
     */
    private var lastAuthId = "0"
    private var lastLevel = "0"

    /**
     * Receives each loaded page, or null when the request fails, so observers can tell a failed
     * load from an empty page.
     */
    val momentLiveData by lazy {
        MutableLiveData<LastIdModel<MomentModel>>()
    }

    /**
     * Emits the same MomentModel instance that was passed to deleteMoment, after the server
     * confirms the delete.
     */
    val deleteLiveData by lazy {
        MutableLiveData<MomentModel>()
    }

    val updateLiveData by lazy {
        MutableLiveData<Int>()
    }

    val topicListLiveData by lazy {
        MutableLiveData<List<TopicBean>>()
    }

    val momentLike by lazy {
        MutableLiveData<MomentLikeWrap>()
    }

    val commentListListLiveData by lazy {
        MutableLiveData<MomentCommentBean>()
    }

    val replyListLiveData by lazy {
        MutableLiveData<List<ReplyBean>>()
    }

    val commentLiveData by lazy {
        MutableLiveData<CommentBean>()
    }

    val replyLiveData by lazy {
        MutableLiveData<ReplyBean>()
    }

    /**
     * 评论或回复返回5201时的错误信息
     */
    val commentErrorLiveData by lazy {
        MutableLiveData<String>()
    }

    /**
     * Emits the list position given to followUser, so the observer knows which row to refresh.
     */
    val followLiveData by lazy {
        MutableLiveData<Int>()
    }

    /**
     * 关注结果
     */
    val baiduFollowLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 取消关注结果
     */
    val baiduCancelFollowLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * On success the server's recharge flag is copied into the global
     * ConstantCacha.isBlockEnabled; on failure the previous value stays and only the stack trace
     * is printed.
     */
    fun checkRecharge(){
        getRepo(RoomReposity::class.java)
            .isRecharge(UserInfoManager.getUserId().toString())
            .subscribe({
                ConstantCacha.isBlockEnabled = it.isRecharge
            },{
                it.printStackTrace()
            })
    }


    /**
     * 获取全局动态
     */
    fun loadMoments(
        loadType: Int,
        from_type: String,
        topic: String = "",
        topic_sort: String = "",
        topicid: String = "",
        muid: String = "",
        is_fine: String = "0"
    ) {
        // A loadType of 0 is a refresh and sends "0" for all three cursors. Any other value
        // continues from the stored cursors. For example, after a page that returned last_id "57",
        // a loadType of 1 sends "57".
        getRepo(MomentReposity::class.java)
            .momentList(
                topic,
                if (loadType == 0) "0" else lastId,
                "" + UserInfoManager.userId,
                muid,
                "",
                from_type,
                topic_sort,
                topicid,
                is_fine,
                if (loadType == 0) "0" else lastAuthId,
                if (loadType == 0) "0" else lastLevel
            )
            .subscribe({
                // The cursors are saved before the page is published, so a load-more started by an
                // observer already uses the new position.
                lastId = it.last_id
                lastAuthId = it.last_auth_id
                lastLevel = it.last_level
                momentLiveData.value = it
            }, {
                it.printStackTrace()
                momentLiveData.value = null
            })
    }

    /**
     * 获取红人全部动态
     */
    fun loadRwMoments(loadType: Int, from_type: String, topic: String = "", topic_sort: String = "", topicid: String = "") {
        // Shares lastId with loadMoments, and a non-zero loadType here continues from whichever of
        // the two feeds updated it last.
        getRepo(MomentReposity::class.java)
            .rwMomentList(
                topic, if (loadType == 0) "0" else lastId, "" + UserInfoManager.userId, "", "", from_type, topic_sort, topicid
            )
            .subscribe({
                lastId = it.last_id
                momentLiveData.value = it
            },
                {
                    it.printStackTrace()
                    momentLiveData.value = null
                })
    }

    /**
     * 加载标签信息
     */
    fun loadTopics() {
        getRepo(UserReposity::class.java)
            .topicList("" + UserInfoManager.userId)
            .subscribe({
                topicListLiveData.value = it
            }, {
                it.printStackTrace()
                it.message?.asToast()
            })
    }

    /**
     * 举报动态
     */
    fun reportMoment(momentModel: MomentModel, str: String) {
        getRepo(MomentReposity::class.java)
            .reportMoment("" + UserInfoManager.userId, momentModel.authid, str)
            .subscribe({ "举报成功".asToast() }, {
                it.printStackTrace()
                // In an audit channel with isShowPopup set, a failed report still shows the
                // success toast. Otherwise the server message is shown.
                if (ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup) {
                    "举报成功".asToast()
                } else {
                    it.message?.asToast()
                }
            })
    }

    /**
     * 删除动态
     * @param momentModel
     */
    fun deleteMoment(momentModel: MomentModel) {
        getRepo(MomentReposity::class.java)
            .destroy("" + UserInfoManager.userId, momentModel.authid)
            .subscribe({
                deleteLiveData.value = momentModel
            }, {
                it.printStackTrace()
                it.message?.asToast()
            })
    }


    /**
     * is_top and authid are passed straight to cancelTop. The callback runs only on success, and
     * errors are toasted instead.
     */
    fun cancelTop2(authid: String,is_top:String,callBack:()->Unit){
        getRepo(MomentReposity::class.java)
            .cancelTop("" + UserInfoManager.getUserId(),is_top, authid)
            .subscribe(
                {
                    callBack.invoke()
                }, {
                        it.printStackTrace()
                        it.message?.asToast()
                    })
    }



    /**
     * 动态点赞
     * @param momentModel
     */
    fun likeMoment(momentModel: MomentModel, call: LifeCircleCall<MomentLikeWrap>) {
        // The desired state is the opposite of the current flag. It is sent as 1 to like or 2 to
        // unlike, and the model flag is flipped only after the server succeeds.
        var imLike = !momentModel.isIs_like
        getRepo(MomentReposity::class.java)
            .momentLike("" + UserInfoManager.userId, momentModel.authid, if (imLike) 1 else 2)
            .subscribe({
                momentModel.isIs_like = imLike

                // The result is false when the user info is null, since a null receiver never
                // equals "1". Only official users have official_like kept in sync.
                val isOfficial: Boolean = UserInfoManager.getUserInfo()?.isOfficial.equals("1")
                if (isOfficial) {
                    if (momentModel.isIs_like) {
                        momentModel.official_like = "1"
                    } else {
                        momentModel.official_like = "0"
                    }
                }

                // The heat is stored as a string, and a null value counts as "0". For example,
                // heat_num "10" with addHeat "3" becomes "13".
                momentModel.heat_num = ((it.addHeat.toInt() + (momentModel.heat_num
                    ?: "0").toInt()).toString())
                // The like count moves by one in the direction just sent, so repeated taps
                // alternate between +1 and -1.
                if (imLike) {
                    momentModel.like_num = momentModel.like_num + 1
                } else {
                    momentModel.like_num = momentModel.like_num - 1
                }
                // The caller gets the mutated model together with the raw server response.
                // onFinish comes only from the third, completion, callback, not from the error
                // callback.
                call.onNext(MomentLikeWrap(momentModel, it))
            }, {
                it.printStackTrace()
                it.message?.asToast()
            }, {
                call.onFinish()
            })
    }

    /**
     * 分享
     */
    fun shareMoment(
        momentModel: MomentModel, call: LifeCircleCall<MomentShare>
    ) {
        getRepo(MomentReposity::class.java)
            .shareMoment("" + UserInfoManager.userId, momentModel.authid)
            .subscribe({
                // Same in-place heat update as likeMoment, using addHeat from the share response.
                // The third callback calls onDestroy rather than onFinish.
                momentModel.heat_num = ((it.addHeat.toInt() + (momentModel.heat_num
                    ?: "0").toInt()).toString())
                call.onNext(it)
            }, {
                it.printStackTrace()
                it.message?.asToast()
            }, {
                call.onDestroy()
            })
    }

    /**
     * 确认分享
     */
    fun confirmShare(
        momentModel: MomentModel, authRandStr: String, call: LifeCircleCall<MomentModel>
    ) {
        getRepo(MomentReposity::class.java)
            .shareConfirm("" + UserInfoManager.userId, momentModel.authid, authRandStr)
            .subscribe({
                // Confirming a share adds the response's num field to heat_num, not addHeat. The
                // caller receives the mutated model, not the response.
                momentModel.heat_num = ((it.num.toInt() +
                        (momentModel.heat_num ?: "0").toInt()).toString())
                call.onNext(momentModel)
            }, {
                it.printStackTrace()
                it.message?.asToast()
            }, {
                call.onDestroy()
            })
    }

    /**
     * 上报动态阅读量
     */
    fun recordView(
        authids: String
    ) {
        // Fire-and-forget. Both the ids string and the success result are passed through
        // unchanged, and errors are only printed.
        getRepo(MomentReposity::class.java).viewCount(authids).subscribe({}, {
            it.printStackTrace()
        })
    }

    /**
     * 关注和取消关注
     * @param isFollow
     * @param targetId
     */
    fun followUser(isFollow: Boolean, targetId: Int, position: Int) {
        // The map step turns any response whose code is not CODE_OK into a RenovaceException. That
        // server message then reaches the error callback and is toasted, and followLiveData fires
        // only for accepted requests.
        getRepo(UserReposity::class.java)
            .followUser(
                UserInfoManager.getUserId(), if (isFollow) "follow" else "cancel", targetId.toString(), ""
            ).map {
                if (CODE_OK != it.code) {
                    throw RenovaceException(it.code, it.message)
                }
                it
            }.subscribe({ followLiveData.value = position }, {
                it.printStackTrace()
                it.message?.asToast(getApplication())
            })
    }

    /**
     * 热榜关注取消关注
     */
    fun toggleFollow(isFollow: Boolean, targetId: Int) {
        // Unlike followUser, the response code is not checked here. The isData flag goes to the
        // follow or cancel LiveData depending on the direction requested, and errors are only
        // printed.
        getRepo(UserReposity::class.java)
            .followUser(
                UserInfoManager.getUserId(), if (isFollow) "follow" else "cancel", targetId.toString(), ""
            ).subscribe({
                if (isFollow) {
                    baiduFollowLiveData.value = it.isData
                } else {
                    baiduCancelFollowLiveData.value = it.isData
                }
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 评论
     */
    fun postComment(authId:String,content:String,type:String) {
        // Requires a logged-in user, because the !! on getUserInfo throws when it is null.
        getRepo(MomentReposity::class.java)
            .comment( authId, UserInfoManager.getUserInfo()!!.uid,type,content)
            .subscribe({
                commentLiveData.value = it
            },{
                // Only RenovaceException is handled: code 5201 posts its message to
                // commentErrorLiveData, and every other code is toasted. Any other exception type
                // produces no output.
                if(it is RenovaceException){
                    when(it.code){
                        5201 -> {
                            commentErrorLiveData.value = it.message
                        }
                        else->{
                            it.message?.asToast(getApplication())
                        }
                    }
                }
            })
    }

    /**
     * 评论回复
     */
    fun postReply(id:String,content:String) {
        // Same preconditions and error routing as postComment, but a successful result goes to
        // replyLiveData.
        getRepo(MomentReposity::class.java)
            .reply( id, content,UserInfoManager.getUserInfo()!!.uid)
            .subscribe({
                replyLiveData.value = it
            },{
                if(it is RenovaceException){
                    when(it.code){
                        5201 -> {
                            commentErrorLiveData.value = it.message
                        }
                        else->{
                            it.message?.asToast(getApplication())
                        }
                    }
                }
            })
    }

    /**
     * 动态评论列表
     * @param authId
     * @param cid
     * @param type
     */
    fun loadComments(authId:String,cid:String,type:String) {
        // type and cid are forwarded unchanged to commentList, together with the current user's
        // uid, which must be non-null.
        getRepo(MomentReposity::class.java)
            .commentList( authId,UserInfoManager.getUserInfo()!!.uid,type,cid)
            .subscribe({
                // On failure the error message is shown as a toast; observers receive nothing.
                commentListListLiveData.value = it
            },{
                it.printStackTrace()
                it.message?.asToast()
            })
    }


    /**
     * 评论回复列表
     * @param id
     * @param cpi
     */
    fun loadReplies(id:String,cpi:String){
        // Needs a logged-in user like loadComments. On success the reply list replaces the value
        // of replyListLiveData.
        getRepo(MomentReposity::class.java)
            .replyList( id,UserInfoManager.getUserInfo()!!.uid, cpi)
            .subscribe({
                replyListLiveData.value = it
            },{
                it.printStackTrace()
                it.message?.asToast()
            })
    }

    /**
     * 加载单个动态信息
     * @param singleid
     */
    fun loadSingleMoment(singleid: String,lifeCircleCall: LifeCircleCall<MomentModel?>) {
        // The caller always gets a value. It is the first moment in the response's list, or null
        // when the list is empty or the request fails.
        getRepo(MomentReposity::class.java)
            .singmoment(singleid, "" + UserInfoManager.getUserId())
            .subscribe({
                if(it.list.size>0){
                    lifeCircleCall.onNext(it.list[0])
                }else{
                    lifeCircleCall.onNext(null)
                }
            },{
                lifeCircleCall.onNext(null)
                it.printStackTrace()
                it.message?.asToast()
            })
    }

    /**
     * Pairs the moment updated in likeMoment with the server's like response, so one callback
     * value carries both.
     */
    class MomentLikeWrap(val momentModel: MomentModel, val momontLike: MomontLike)
}
