/*
 * Keeps a process-wide list of login-state listeners and calls each one in registration order for
 * login, logout and switch events. A listener added twice is called twice, and one removal drops
 * only one of its entries.
 */
package com.galmeto.base.helper

import com.example.basebean.bean.LoginModel

import java.util.ArrayList

object UserStatusMonitor {
    private val mUserStatusListeners =
        ArrayList<UserStatusListener>()

    /**
     * Returns the live list itself, so changes callers make to it affect dispatch.
     */
    fun getMUserStatusListeners(): ArrayList<UserStatusListener> {
        return mUserStatusListeners
    }

    fun register(userStatusListener: UserStatusListener, isAdd: Boolean) {
        if (isAdd) {
            mUserStatusListeners.add(userStatusListener)
        } else {
            mUserStatusListeners.remove(userStatusListener)
        }
    }

    /**
     * A listener must not register or unregister from its own callback, because changing the list
     * during this loop makes its iterator throw ConcurrentModificationException.
     */
    fun disPatchLogin(loginModel: LoginModel) {
        for (listener in mUserStatusListeners) {
            listener.onLogin(loginModel)
        }
    }

    fun disPatchLoginOut() {
        for (listener in mUserStatusListeners) {
            listener.onLoginOut()
        }
    }

    fun disPatchSwitch(loginData: LoginModel) {
        for (listener in mUserStatusListeners) {
            listener.onSwitch(loginData)
        }
    }

    interface UserStatusListener {
        fun onLogin(loginModel: LoginModel?)
        fun onLoginOut()
        fun onSwitch(loginData: LoginModel?)
    }
}
