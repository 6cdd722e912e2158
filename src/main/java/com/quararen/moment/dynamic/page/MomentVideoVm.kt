/*
 * Backs the short-video moment pages by calling the moment and user repositories and handing
 * results to the UI. The video feed goes out through momentVideoLiveData, and the other calls
 * report back through callbacks supplied by the caller. The feed is paged with a cursor held in
 * lastId. Follow and like results are written back into the same MomentVideo object the caller
 * passed in, so the UI can read the new state from that object.
 */
package com.quararen.moment.dynamic.page

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.LastIdModel
import com.example.basebean.bean.MomentShare
import com.example.basebean.bean.MomentVideo
import com.example.basebean.bean.MomontLike
import com.example.basebean.bean.VideoShare
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.user.UserReposity

class MomentVideoVm(application: Application) : BaseViewModel(application, null) {

    // 这个字段要记下来 上拉加载时需要用
    private var lastId = "0"

    val momentVideoLiveData by lazy {
        MutableLiveData<LastIdModel<MomentVideo>>()
    }

    /**
     * 获取视频动态页数据
     */
    fun loadShortVideos(type: Int) {

        // A type of 0 always sends "0" and reloads from the start; any other type sends the stored
        // cursor to fetch the next page.
        getRepo(MomentReposity::class.java)
            .shortVideo(if (type == 0) "0" else lastId, UserInfoManager.userId.toString())
            .subscribe({
                lastId = it.last_id
                momentVideoLiveData.value = it
            }, {
                it.printStackTrace()
                // Observers get null on failure, so they must handle a null model as a failed
                // load.
                momentVideoLiveData.value = null
            })
    }

    /**
     * 获取单个视频动态页数据
     */
    fun loadSingleShortVideo(authid: String, lifeCircleCall: LifeCircleCall<MomentVideo?>) {

        getRepo(MomentReposity::class.java)
            .singleShortVideo(authid, UserInfoManager.userId.toString())
            .subscribe({
                // Only the first entry of the returned list is passed to the caller.
                lifeCircleCall.onNext(it.list[0])
            }, {
                // On failure the caller still gets an onNext, with null, so it can stop waiting.
                lifeCircleCall.onNext(null)
                it.printStackTrace()
                it.message?.let { msg ->
                    msg.asToast()
                }
            }, {
                // onFinish runs only on completion, not after an error.
                lifeCircleCall.onFinish()
            })
    }

    /**
     * 关注用户
     */
    fun followUser(smallVideoWrap: MomentVideo, call: (MomentVideo) -> Unit) {
        // The request direction comes from the current state: an already-followed user gets
        // "cancel", otherwise "follow".
        val follow = !smallVideoWrap.isIs_follow
        getRepo(UserReposity::class.java)
            .followUser(
                UserInfoManager.userId,
                if (follow) "follow" else "cancel",
                smallVideoWrap.uid,
                ""
            )
            .map {
                // A response whose code is not CODE_OK is turned into an exception here, so it
                // goes to the error handler below instead of the success path.
                if (CODE_OK != it.code) throw RenovaceException(it.code, it.message)
                it
            }
            .subscribe({
                if (it.isData) {
                    // The local flag is flipped only when the server reports isData as true;
                    // otherwise the object and callback are left alone.
                    smallVideoWrap.isIs_follow = !smallVideoWrap.isIs_follow
                    call.invoke(smallVideoWrap)
                }

            }, {
                it.printStackTrace()
                it.message?.let { msg -> msg.asToast(getApplication()) }
            })
    }

    /**
     * 点赞取消点赞
     */
    fun likeVideo(smallVideoWrap: MomentVideo, like: Boolean, call: (MomentVideo, MomontLike) -> Unit) {
        // The action is sent as 1 for like and 2 for unlike.
        getRepo(UserReposity::class.java)
            .likeVideo(UserInfoManager.userId.toString(), if (like) 1 else 2, smallVideoWrap.id)
            .subscribe({ likeData ->
                var count = smallVideoWrap.like_num
                // The star flag is toggled rather than set from like, so it stays correct only if
                // like is the opposite of the current flag.
                smallVideoWrap.isIs_star = !smallVideoWrap.isIs_star
                // The count is adjusted locally by one: with like_num 5, a like stores 6 and an
                // unlike stores 4.
                smallVideoWrap.like_num = if (like) ++count else --count
                call.invoke(smallVideoWrap, likeData)
            }, { throwable ->
                throwable.message?.let {
                    it.asToast()
                }
                throwable.printStackTrace()
            })
    }

    /**
     * 分享视频动态
     */
    fun shareMoment(momentModel: MomentVideo, call: LifeCircleCall<MomentShare>) {
        getRepo(MomentReposity::class.java)
            .shareMoment(UserInfoManager.userId.toString(), momentModel.id)
            .subscribe({
                call.onNext(it)
            }, {
                it.printStackTrace()
                it.message?.let { msg -> msg.asToast() }
            }, {
                // Completion calls onDestroy on the callback; the error path calls nothing on it.
                call.onDestroy()
            })
    }

    /**
     * 分享视频
     */
    fun shareVideo2(id: String, call: LifeCircleCall<VideoShare>) {
        getRepo(UserReposity::class.java)
            .shareVideo(UserInfoManager.userId.toString(), id)
            .subscribe({
                call.onNext(it)
            }, {
                // This call has no completion handler, so the callback only ever receives onNext.
                it.message?.let { msg -> msg.asToast() }
                it.printStackTrace()
            })
    }
}
