/*
 * Runs the WeChat OAuth login once the app receives an auth response. handleAuthResponse passes a
 * successful SendAuth response's code to getAccessToken, which exchanges it for tokens.
 * getOauthUserInfo then fetches the profile and hands an AuthUserInfo to the listener. A failed
 * exchange that still returns a refresh token goes through refreshAccessToken first. Each step
 * starts its own GlobalScope coroutine on Dispatchers.IO, so listener callbacks arrive on a
 * background thread.
 */
package com.quararen.lib_multi_share.platform.wx

import com.quararen.lib_multi_share.BaseListener
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedSharePlatformConfig
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object WxLoginHelper {
    /**
     * 获取access_token数据
     */
    fun getAccessToken(code: String, listener: BaseListener?) {
        GlobalScope.launch(Dispatchers.IO) {
            val platform = IcedShare.currentPlatform as WxPlatform
            var accessToken = ""
            var refreshToken = ""
            var unionid = ""
            var openid = ""
            // Config values are cast to nullable String, and StringBuffer appends a missing entry
            // as the text null.
            val appId = platform.platformConfig[IcedSharePlatformConfig.appIdKey] as String?
            val appSecret = platform.platformConfig[IcedSharePlatformConfig.appSecretKey] as String?
            val url = StringBuffer()
                .append("https://api.weixin.qq.com/sns/oauth2/access_token")
                .append("?appid=")
                .append(appId)
                .append("&secret=")
                .append(appSecret)
                .append("&code=")
                .append(code)
                .append("&grant_type=authorization_code")
                .toString()

            try {
                val resp = OkHttpClient().newCall(
                    Request.Builder()
                        .get()
                        .url(url)
                        .build()
                ).execute()
                // When the body is null, the block is skipped and the listener receives no
                // callback at all.
                resp.body?.string()?.let { result ->
                    val json = JSONObject(result)
                    accessToken = json.optString("access_token")
                    refreshToken = json.optString("refresh_token")
                    unionid = json.optString("unionid")
                    openid = json.optString("openid")

                    // optInt yields 0 when errcode is absent, so a normal success body such as
                    // {"access_token":"A","openid":"O"} takes the first branch.
                    val errcode = json.optInt("errcode")

                    if (errcode == 0) {
                        getOauthUserInfo(accessToken, openid, listener)
                    } else if (refreshToken.isNotEmpty()) {
                        // This is an error response that still carries a refresh_token, so it
                        // retries through the refresh endpoint instead of failing.
                        refreshAccessToken(refreshToken, listener)
                    } else {
                        // Falls back to errcode:<n> when the body has no errmsg, so errcode 5 with
                        // no errmsg gives the message errcode:5.
                        listener?.onError(json.optString("errmsg", "errcode:$errcode"))
                    }
                }
            } catch (e: Exception) {
                // Network failures and JSON parse errors from this coroutine end here, and the
                // nested calls report their own.
                listener?.onError(e.message ?: e.toString())
            }
        }
    }

    /**
     * 根据accessToken 获取用户信息
     */
    private fun getOauthUserInfo(accessToken: String, openid: String, listener: BaseListener?) {
        // Runs in a fresh coroutine, so the caller's try/catch does not cover failures here.
        GlobalScope.launch(Dispatchers.IO) {
            var unionid: String = ""
            var nickName: String = ""
            var headUrl: String = ""
            var sex: String = ""
            val url = StringBuffer()
                .append("https://api.weixin.qq.com/sns/userinfo")
                .append("?access_token=")
                .append(accessToken)
                .append("&openid=")
                .append(openid).toString()
            val okHttpRequest = Request.Builder().get().url(url).build()
            try {
                // The response is not checked for errcode, and missing fields come through as
                // empty strings from optString.
                OkHttpClient().newCall(okHttpRequest).execute().body?.string()?.let {
                    val json = JSONObject(it)
                    unionid = json.optString("unionid")
                    nickName = json.optString("nickname")
                    headUrl = json.optString("headimgurl")
                    sex = json.optString("sex")
                    val authUserInfo =
                        AuthUserInfo(nickName, sex, headUrl, unionid, accessToken, openid)
                    listener?.onGetUserInfo(authUserInfo)
                }
            } catch (e: Exception) {
                listener?.onError(e.message ?: e.toString())
            }
        }
    }

    /**
     * 刷新AccessToken
     */
    private fun refreshAccessToken(refreshToken: String, listener: BaseListener?) {
        // The refresh request carries the appId and refresh token but no secret.
        GlobalScope.launch(Dispatchers.IO) {
            val platform = IcedShare.currentPlatform as WxPlatform
            var accessToken: String = ""
            var openid: String = ""

            val appId =
                platform.platformConfig[IcedSharePlatformConfig.appIdKey] as String?
            val url = StringBuffer()
                .append("https://api.weixin.qq.com/sns/oauth2/refresh_token")
                .append("?appid=")
                .append(appId)
                .append("&refresh_token=")
                .append(refreshToken)
                .append("&grant_type=refresh_token").toString()
            val okHttpRequest = Request.Builder().get().url(url).build()
            try {
                OkHttpClient().newCall(okHttpRequest).execute().body?.string()?.let {
                    val json = JSONObject(it)
                    accessToken = json.optString("access_token")
                    openid = json.optString("openid")
                    // There is no errcode check here: whatever tokens came back, empty strings
                    // included, go straight to the user-info request.
                    getOauthUserInfo(accessToken, openid, listener)
                }
            } catch (e: Exception) {
                listener?.onError(e.message ?: e.toString())
            }
        }
    }

    /**
     * 获取登录回调信息
     */
    fun handleAuthResponse(baserResp: BaseResp, listener: BaseListener?) {
        // Responses of any other type are ignored without calling the listener.
        if (baserResp is SendAuth.Resp) {
            when (baserResp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    val code = baserResp.code
                    // Only this branch continues to the network, and the exchange itself is
                    // asynchronous, so this returns at once.
                    getAccessToken(code, listener)

                }
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    listener?.onError("登录被拒绝")
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    // A user cancel is reported through onCancel rather than onError.
                    listener?.onCancel()
                }
                BaseResp.ErrCode.ERR_SENT_FAILED -> {
                    listener?.onError("登录取消")
                }
                else -> {
                    listener?.onError("未知错误 code:${baserResp.errCode},message:${baserResp.errStr}")
                }
            }
        }
    }
}
