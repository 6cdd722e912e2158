package com.quararen.lib_multi_share.platform.qq

import android.app.Activity
import android.text.TextUtils
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.tencent.connect.UserInfo
import com.tencent.tauth.Tencent
import org.json.JSONObject

/**
 * QQ登录助手类
 * 负责处理QQ授权登录的复杂逻辑
 */
object QQLoginHelper {

    /**
     * 处理QQ授权登录结果
     * 从授权返回的JSON数据中提取access_token、openid等信息
     * @param activity 当前Activity
     * @param obj 授权返回的JSONObject数据
     * @param mTecent QQ SDK实例
     * @param listener 登录结果回调监听器
     */
    fun handleLoginResult(activity: Activity, obj: Any, mTecent: Tencent, listener: LoginListener) {
        // Throws ClassCastException outside the try when obj is not a JSONObject, so only JSON
        // parsing errors are caught.
        val jsonObject = obj as JSONObject
        try {
            // 从JSON中解析授权信息
            val accessToken = jsonObject.getString("access_token")
            // expires_in is read as a string because setAccessToken takes it in that form;
            // getString throws if any of the three keys is missing.
            val expires = jsonObject.getString("expires_in")
            val openId = jsonObject.getString("openid")

            // 如果获取到了完整的授权信息，保存到Tencent实例中
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                // The token is stored only when all three values are non-empty; otherwise the
                // session stays invalid and updateUserInfo falls back to an empty AuthUserInfo.
                mTecent.setAccessToken(accessToken, expires)
                mTecent.openId = openId
            }

            // 获取用户信息
            updateUserInfo(activity, mTecent, openId, listener)
        } catch (e: Exception) {
            // A parsing failure is logged and reported to the listener as an error.
            e.printStackTrace()
            listener.onError(e.message ?: e.toString())
        }
    }

    /**
     * 获取QQ用户信息
     * @param activity 当前Activity
     * @param mTecent QQ SDK实例
     * @param userId QQ用户的OpenID
     * @param loginListener 登录结果回调监听器
     */
    fun updateUserInfo(activity: Activity, mTecent: Tencent, userId: String, loginListener: LoginListener) {
        if (mTecent.isSessionValid) {
            // SessionValid有效，进行获取用户信息的操作
            val listener = object : BaseUIListener(loginListener) {
                override fun onComplete(obj: Any?) {
                    // Missing nickname, gender or figureurl_qq_2 keys make getString throw here;
                    // that exception is not caught.
                    val jsonObject = obj as JSONObject
                    // 解析用户信息
                    val nickName = jsonObject.getString("nickname")        // 昵称
                    val sex = jsonObject.getString("gender")               // 性别
                    val headImgUrl = jsonObject.getString("figureurl_qq_2") // 头像URL

                    // 封装用户信息并回调
                    val userInfo = AuthUserInfo(nickName, sex, headImgUrl, userId)
                    loginListener.onGetUserInfo(userInfo)
                }
            }
            // Uses the token stored in handleLoginResult, so that call must come before this
            // request.
            val qqUserInfo = UserInfo(activity, mTecent.qqToken)
            qqUserInfo.getUserInfo(listener)
        } else {
            // Session无效，回调空的用户信息
            loginListener.onGetUserInfo(AuthUserInfo())
        }
    }
}
