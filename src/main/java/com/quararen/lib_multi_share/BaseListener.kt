/*
 * Default callbacks shared by the share, login and pay listeners; each one only writes a debug
 * log, so a subclass overrides just the events it cares about.
 */
package com.quararen.lib_multi_share

import android.util.Log
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo

interface BaseListener {

    fun onSuccess() {
        Log.d("onSuccess<--------->", "mutl-share onSuccess")
    }

    fun onError(errorMsg: String) {
        Log.d("onError<--------->", "mutl-share error:" + errorMsg)
    }

    fun onCancel() {
        Log.d("onCancel<--------->", "mutl-share canceld")
    }

    fun onGetUserInfo(userInfo: AuthUserInfo) {
        Log.d("userInfo<--------->", "mutl-share userInfo:" + userInfo.nickName)
    }

}
