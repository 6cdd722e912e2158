/*
 * Backs the profile-edit screen: it reads the remaining edit counts, submits text profile fields,
 * and uploads avatar and voice files, reporting results through LiveData and toasts. Text updates
 * go through UserReposity Rx streams. On success they push the nickname to TCUserInfoMgr, refetch
 * the user record into UserInfoManager through loadUserInfo, and close the current activity.
 * Avatar and voice uploads post multipart requests to the same updateUserInfo endpoint and parse
 * the JSON reply in the listener. They then switch to the main thread before touching LiveData or
 * toasts. Every request carries UserInfoManager's current user id.
 */
package com.galmeto.moudule.user.edit

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.EditInfoBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.renovace2.request.upload.UploadListener
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.constants.AuthType
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.TCUserInfoMgr
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import org.json.JSONObject

class UserInfoEditViewModel(application: Application) : BaseViewModel(application) {
    /**
     * 修改资料失败时的提示信息
     */
    val updateLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * Set only from loadMultInfo with the bean returned by getMultInfo; a failed load posts
     * nothing and only shows a toast.
     */
    val remainNumLiveData: MutableLiveData<EditInfoBean> by lazy { MutableLiveData<EditInfoBean>() }
    /**
     * Holds true after an avatar reply with code 200 and false for any other code; a transport
     * error posts nothing here.
     */
    val uploadAvatarLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }


    /**
     * 获取用户修改次数
     */
    fun loadMultInfo() {
            // The success callback assigns LiveData.value directly, which LiveData only allows on
            // the main thread.
            getRepo(UserReposity::class.java)
                    .getMultInfo(UserInfoManager.getUserId())
                    .subscribe({
                        remainNumLiveData.value = it
                    }, {
                        it.printStackTrace()
                        ToastUtil.show(getApplication<Application>(), it.message)
                    })
    }

    /**
     * 修改个人资料：昵称、年龄、签名、性别、星座等
     */
    fun updateProfile(nickname: String, age: String, sign: String, sex: String,
                      constellation: String, cunOnLine: Int) {
            // Sex is sent as a code: "男" becomes "1", "女" becomes "2", and any other text passes
            // through unchanged. The last argument is always 0.
            getRepo(UserReposity::class.java).updateUserInfo(
                    UserInfoManager.getUserId(),
                    nickname,
                    age,
                    sign,
                    if (sex == "男") "1" else if (sex == "女") "2" else sex,
                    constellation,
                    cunOnLine,
                    0)
                    .subscribe({
                        "修改成功".asToast(getApplication<Application>())
                        //更新腾讯的资料信息
                        if (!TextUtils.isEmpty(nickname)) {
                            // An empty nickname skips this call, so the IM profile keeps its old
                            // name.
                            TCUserInfoMgr.getInstance().updateUserInfo(nickname, "");
                        }
                        //更新本地缓存的信息
                        loadUserInfo()
                        // The activity closes only after success; on failure the screen stays open
                        // and the error goes to updateLiveData.
                        ActivityManager.getInstance().finishCurrentActivity()
                    }, {
                        // If the throwable has no message, toString() on the null value posts the
                        // text "null".
                        updateLiveData.value = it.message.toString()
                    })
    }

    /**
     * Sends the file as multipart field "avatar" with a JPEG media type, plus the uid. The reply
     * body is read and parsed on the listener's thread, and only the UI work is posted to the main
     * thread.
     */
    fun uploadAvatar(file: File) {
        "头像上传中".asToast(getApplication<Application>())
        UploadRequest(UploadHttpConfig::class.java)
                .setUrl("${EnvironmentConfig.HOST_URL}/q100/updateUserInfo")
                .addFile(UploadRequest.FileInput(
                        file,
                        "avatar",
                        "image/jpeg; charset=utf-8".toMediaTypeOrNull()))
                .addParam("uid", UserInfoManager.getUserId().toString())
                .enqueue3(object : UploadListener() {
                    override fun onSuccess(response: Response?) {
                        // If either response or body is null, result is null.
                        val result = response?.body?.string()?.trim()
                        LogUtil.debug("updateUserInfo" + result)
                        val jsonObject = JSONObject(result)
                        // optInt gives 0 when "code" is missing, and 0 falls into the failure
                        // branch.
                        val code = jsonObject.optInt("code")
                        // LiveData.value and the toasts must run on the main thread, so all result
                        // handling is posted there.
                        MainThreadHelper.runOnUiThread {
                            if (code == 200) {
                                val data = jsonObject.getJSONObject("data")
                                //获取认证状态
                                val authStatus = UserInfoManager.getUserInfo()?.authStatus
                                val avatarPath = data.optString("avatar")
                                // The "under review" message is shown only when the cached
                                // authStatus equals AuthType.OK.type. Any other status, or no
                                // cached user (null), gets the plain success message.
                                if (authStatus == AuthType.OK.type) {
                                    "提交成功，运营人员正在加紧审核".asToast(getApplication<Application>())
                                } else {
                                    "头像修改成功".asToast(getApplication<Application>())
                                }
                                // The new avatar path is written both to the IM profile, with an
                                // empty nickname argument, and to the cached user info.
                                TCUserInfoMgr.getInstance().updateUserInfo("", avatarPath);
                                // With no cached user info, the ?. call leaves the cache
                                // unchanged.
                                UserInfoManager.getUserInfo()?.avatar = avatarPath
                                //头像修改成功！
                                uploadAvatarLiveData.value = true
                            } else {
                                val msg = jsonObject.optString("message");
                                // An empty server message shows no toast, but false is still
                                // posted.
                                if (TextUtils.isEmpty(msg).not()) {
                                    ToastUtil.show(AppCache.getContext(), msg);
                                }
                                //头像修改失败
                                uploadAvatarLiveData.value = false
                            }
                        }
                    }

                    // Transport errors only show the message as a toast; uploadAvatarLiveData gets
                    // no value.
                    override fun onError(throwable: Throwable?) {
                        super.onError(throwable)
                        throwable?.message?.asToast(getApplication<Application>())
                    }
                })
    }

    /**
     * 上传声音
     */
    fun uploadVoice(voice: String, voice_time: String) {
        // voice is a file path. The audio goes as field "voice" and voice_time as a plain form
        // parameter. Unlike the avatar flow, no LiveData is posted, so both success and failure
        // show up only as toasts.
        UploadRequest(UploadHttpConfig::class.java)
            .setUrl("${EnvironmentConfig.HOST_URL}/q100/updateUserInfo")
            .addFile(
                UploadRequest.FileInput(
                    File(voice),
                    "voice",
                    "audio/mp3; charset=utf-8".toMediaTypeOrNull()
                )
            )
            .addParam("uid", UserInfoManager.getUserId().toString())
            .addParam("voice_time", voice_time)
            .enqueue3(object : UploadListener() {
                override fun onSuccess(response: Response?) {
                    val result = response?.body?.string()?.trim()
                    LogUtil.debug("updateUserInfo" + result)
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.optInt("code")

                    MainThreadHelper.runOnUiThread {
                        // Code 200 always shows the review message. Any other code passes the
                        // server's "message" to asToast, and optString gives an empty string when
                        // that field is absent.
                        if (code == 200) {
                            "提交成功，运营人员正在加紧审核".asToast(getApplication<Application>())
                        } else {
                            val message = jsonObject.optString("message")
                            message.asToast(getApplication<Application>())
                        }
                    }
                }

                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    throwable?.message?.asToast(getApplication<Application>())
                }
            })
    }


    /**
     * Refetches the full user record after a profile update and stores it in UserInfoManager, so
     * the cache matches the server; a failure only shows a toast.
     */
    private fun loadUserInfo() {
        getRepo(UserReposity::class.java)
                .getUserInfo(UserInfoManager.getUserId())
                .subscribe({
                    UserInfoManager.updateUserInfo(it)
                }, {
                    ToastUtil.show(AppCache.getContext(), it.message)
                })
    }
}
