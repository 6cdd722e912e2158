/*
 * Gives the IM SDK the current user's identity from UserInfoManager. When data is missing, the
 * text fields fall back to "", the platform to 1, and the token always comes from
 * EnvironmentConfig.STATIC.
 */
package com.talbevia.live.activity.main

import com.im.libim.UserinfoProvider
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager

class MainUserinfoProvider : UserinfoProvider {
    override fun getUserId(): String {
        // With no login model, or a null uid, the result is the text "null", not an empty string.
        return UserInfoManager?.loginModel?.uid.toString()
    }

    override fun getUserSig(): String {
        return UserInfoManager?.loginModel?.sig ?: ""
    }

    override fun getNickname(): String {
        return UserInfoManager?.getUserInfo()?.nickname ?: ""
    }

    override fun getAvatarUrl(): String {
        return UserInfoManager?.getUserInfo()?.avatar ?: ""
    }

    override fun getPlatform(): Int {
        // The user's level is used as the platform value.
        return UserInfoManager?.getUserInfo()?.level ?: 1
    }

    override fun getToken(): String {
        return EnvironmentConfig.STATIC
    }

}
