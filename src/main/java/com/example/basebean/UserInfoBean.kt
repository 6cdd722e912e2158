/*
 * Singleton for the signed-in session state (user id, profile, status, token and login model),
 * plus a hook that supplies a BaseIMMiddleBean on request.
 */
package com.example.basebean

import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.UserInfo
import com.example.basebean.bean.im.BaseIMMiddleBean

object UserInfoBean {
    var userId: String = "0"

    var userInfo: UserInfo? = null

    /**
     * Starts at -1, and getStatus returns this value unchanged.
     */
    var userStatus = -1

    var token = ""

    var loginModel: LoginModel? = null

    fun getStatus(): Int {
        return userStatus
    }

    var baseIMMiddleBeanListener: GetBaseIMMiddleBeanListener? = null

    interface GetBaseIMMiddleBeanListener {
        fun getBaseIMMiddleBean(): BaseIMMiddleBean
    }
}
