/*
 * Carries the profile and token fields handed to the listener after WeChat login.
 */
package com.quararen.lib_multi_share.platform.wx

data class AuthUserInfo(
    var nickName: String = "",
    var sex: String = "",
    var headImgUrl: String = "",
    var userId: String = "",
    var accessToken: String = "",
    var openid: String = ""
)
