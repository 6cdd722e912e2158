/*
 * Sends the small-video user actions to UserReposity, always on behalf of UserInfoManager.userId.
 * Fetch, follow and like write the result into the passed SmallVideoWrap and then invoke the
 * caller's callback. Share data goes to shareLiveData instead. In every method an error prints its
 * stack trace and shows its message as a toast, and no callback is made.
 */
package com.galmeto.imglist.video

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.IsmallVideoPlayAble
import com.example.basebean.bean.VideoShare
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class VideoVm(application: Application) : BaseViewModel(application) {


    /**
     * The response is stored in smallVideoWrap.enterVideo before call runs, so the callback
     * receives the updated wrap.
     */
    fun fetchEnterVideo(smallVideoWrap: SmallVideoWrap, call: (smallVideoWrap: SmallVideoWrap) -> Unit) {
        ReposityManager.getInstance().getReposity(UserReposity::class.java)
            .enterVideo(UserInfoManager.userId.toString(), smallVideoWrap.baseVideo.userId, smallVideoWrap.baseVideo.videoId)
            .subscribe({
                smallVideoWrap.enterVideo = it
                call(smallVideoWrap)
            }, {
                it.printStackTrace()
                it?.message?.let { it1 -> it1.asToast() }
            })
    }

    /**
     * enterVideo must be non-null. Any isFollowed value other than 1 sends "follow", so 0 sends
     * follow and 1 sends cancel.
     */
    fun toggleFollow(smallVideoWrap: SmallVideoWrap, call: (smallVideoWrap: SmallVideoWrap) -> Unit) {
        var follow = false
        if (smallVideoWrap.enterVideo!!.isFollowed != 1) {
            follow = true
        }
        getRepo(UserReposity::class.java)
            .followUser(UserInfoManager.userId, if (follow) "follow" else "cancel", smallVideoWrap.baseVideo.userId, "")
            .map { if (CODE_OK != it.code) throw RenovaceException(it.code, it.message) else it }
            .subscribe({
                // The map step turns a non-OK code into a RenovaceException so it reaches the
                // error branch. The flag flips and the callback fires only when isData is true.
                if (it.isData) {
                    // This sets 1 to 0 and any other value to 1, which mirrors the action chosen
                    // above.
                    smallVideoWrap.enterVideo!!.isFollowed = if (smallVideoWrap.enterVideo!!.isFollowed == 1) 0 else 1
                    call(smallVideoWrap)
                }
            }, {
                it.printStackTrace()
                it.message?.let { it1 -> it1.asToast(getApplication<Application>()) }

            })
    }


    /**
     * The server gets 1 for like and 2 for unlike. On success like_num moves by one without
     * checking the earlier state, so 5 becomes 6 on a like and 4 on an unlike. call runs even when
     * enterVideo is null.
     */
    fun likeVideo(smallVideoWrap: SmallVideoWrap, isLike: Boolean, call: (smallVideoWrap: SmallVideoWrap) -> Unit) {
        getRepo(UserReposity::class.java)
            .likeVideo(UserInfoManager.userId.toString(), if (isLike) 1 else 2, smallVideoWrap.baseVideo.videoId)
            .subscribe({
                smallVideoWrap.enterVideo?.let {
                    it.isLiked = if (isLike) 1 else 0
                    var likeNum = it.like_num
                    if (isLike) ++likeNum else --likeNum
                    it.like_num = likeNum
                }
                call(smallVideoWrap)

            }, {
                it?.let {
                    it.message?.let { it1 ->
                        it1.asToast()
                    }
                }
                it.printStackTrace()
            })
    }


    /**
     * The LiveData is created on first access, and VideoShareDialog observes it to get share data.
     */
    val shareLiveData: MutableLiveData<VideoShare> by lazy {
        MutableLiveData<VideoShare>()
    }

    fun shareVideo(id: String) {
        getRepo(UserReposity::class.java).shareVideo(UserInfoManager.userId.toString(), id)
            .subscribe({
                // LiveData's value setter must run on the main thread, so this success callback
                // has to be delivered there.
                shareLiveData.value = it
            }, {
                it?.let {
                    it.message?.let { it1 ->
                        it1.asToast()
                    }
                }
                it.printStackTrace()
            })
    }


    /**
     * The report is sent with content type "video", the uploader's id and the chosen reason, and a
     * toast confirms success.
     */
    fun reportVideo(photoOrVideoBeen: IsmallVideoPlayAble, reason: String) {
        getRepo(UserReposity::class.java).reportVideo(UserInfoManager.userId, photoOrVideoBeen.userId, reason, "video", photoOrVideoBeen.videoId).subscribe({
            "举报成功".asToast(getApplication<Application>())
        }, {
            it.message?.let { it1 -> it1.asToast(getApplication<Application>()) }
            it.printStackTrace()

        })
    }
}
