/*
 * Wraps the static fields of UserInfoBean. init restores the user info, the login model and the
 * last_referer token from shared preferences, so it has to run before the getters can return
 * stored values. The update methods write the fields and persist them. The getters read the fields
 * with fallbacks, and userStatus holds the uid. A login update also pushes the organize type to
 * GuildInfoManager and then notifies UserStatusMonitor listeners. Logout and switch clear the user
 * preferences and the fields.
 */
package com.galmeto.base.helper

import android.text.TextUtils

import com.example.basebean.UserInfoBean
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.UserInfo
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.constants.SPConstant.AppConfig
import com.galmeto.base.constants.SPConstant.User
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.toJson

object UserInfoManager {
    /**
     * UserInfoBean.token and the last_referer preference always receive the same value.
     */
    fun setLastReferer(value: String) {
        UserInfoBean.token = value
        SpUtil.getInstance(AppConfig.spName).putString("last_referer", value)
    }

    var lastReferer: String
        @JvmName("lastRefererValue") get() = UserInfoBean.token
        @JvmName("lastRefererSet") set(value) = setLastReferer(value)

    /**
     * The JvmName renames keep these getters from clashing with the getX() functions of the same
     * JVM signature.
     */
    val userId: Int @JvmName("userIdValue") get() = getUserId()
    val userInfo: UserInfo? @JvmName("userInfoValue") get() = getUserInfo()
    val loginModel: LoginModel? @JvmName("loginModelValue") get() = getLoginModel()
    val userName: String @JvmName("userNameValue") get() = getUserName()

    fun setUid(newUid: Int) {
        UserInfoBean.userStatus = newUid
    }

    fun init() {
        UserInfoBean.userInfo =
            JsonUtil.fromJson(
                SpUtil.getInstance(User.spName).getString(User.KEY_USER_INFO),
                UserInfo::class.java
            )
        UserInfoBean.loginModel =
            JsonUtil.fromJson(
                SpUtil.getInstance(User.spName).getString(User.KEY_USER_LOGIN_MODEL),
                LoginModel::class.java
            )
        // userStatus is restored only when a login model was saved; otherwise it keeps its current
        // value.
        if (null != UserInfoBean.loginModel) {
            UserInfoBean.userStatus = UserInfoBean.loginModel!!.uid
        }
        UserInfoBean.token = SpUtil.getInstance(AppConfig.spName).getString("last_referer") ?: ""
    }

    /**
     * Only the user info is persisted here; the login model is saved only by updateLoginModel.
     */
    fun updateUserInfo(userInfo: UserInfo) {
        UserInfoBean.userInfo = userInfo
        UserInfoBean.userStatus = userInfo.uid.toInt()
        UserInfoBean.userId = userInfo.showid
        saveUserInfoToSp()
    }

    fun getUserInfo(): UserInfo? {
        return UserInfoBean.userInfo
    }

    /**
     * The level is parsed as a number: "0" gives false and "1.5" gives true. A non-numeric level
     * throws NumberFormatException.
     */
    fun isVipGuiZu(): Boolean {
        val level: String? = getUserInfo()?.vip?.level
        return if (!TextUtils.isEmpty(level)) {
            level!!.toDouble() > 0
        } else false
    }

    fun isVip(): Boolean {
        return getUserInfo()?.isMember ?: false
    }

    /**
     * This is also true when the user info or the card info is null, because null != "0".
     */
    fun isStarCard(): Boolean = getUserInfo()?.startCardInfo?.cardType != "0"

    fun getLoginModel(): LoginModel? {
        return UserInfoBean.loginModel
    }

    /**
     * A positive userStatus wins; otherwise the uid comes from the user info, and -1 when neither
     * exists, as after onLogout.
     */
    fun getUserId(): Int {
        return if (UserInfoBean.userStatus > 0) {
            UserInfoBean.userStatus
        } else {
            UserInfoBean.userInfo?.uid?.toInt() ?: -1
        }
    }

    fun getUserName(): String {
        return UserInfoBean.userInfo?.nickname ?: ""
    }

    fun getUserToken(): String {
        return UserInfoBean.loginModel?.token ?: ""
    }

    private fun saveUserInfoToSp() {
        val info = UserInfoBean.userInfo
        if (info != null) {
            SpUtil.getInstance(User.spName)
                .putString(User.KEY_USER_INFO, JsonUtil.toJson(info))
        }
    }

    private fun saveUserLoginModelToSp() {
        // With no login model, a null string is written under the key.
        val jsonString: String? = UserInfoBean.loginModel?.toJson()

        SpUtil.getInstance(User.spName)
            .putString(User.KEY_USER_LOGIN_MODEL, jsonString)
    }

    /**
     * Login needs both a positive id and a non-empty login-model token.
     */
    fun hasLogin(): Boolean {
        return getUserId() > 0 && !TextUtils.isEmpty(getUserToken())
    }

    fun updateLoginModel(loginModel: LoginModel) {
        UserInfoBean.loginModel = loginModel
        UserInfoBean.userStatus = loginModel.uid
        // The guild type is updated before persisting and before the login listeners run, so
        // listeners already see the new type.
        UserInfoBean.loginModel!!.organizeUserType?.let {
            GuildInfoManager.updateOrganizeUserType(it)
        }
        saveUserLoginModelToSp()
        UserStatusMonitor.disPatchLogin(loginModel)
    }


    fun onLogout() {
        // Only the User preferences are cleared; the last_referer preference and
        // UserInfoBean.token stay.
        SpUtil.getInstance(User.spName).clear()
        UserInfoBean.userStatus = -1
        UserInfoBean.userInfo = null
        UserInfoBean.loginModel = null
        UserStatusMonitor.disPatchLoginOut()
    }

    /**
     * This clears state like onLogout but notifies no status listeners; it hands the new login to
     * EnvironmentConfig instead.
     */
    fun onLogSwitch(loginData: LoginModel) {
        SpUtil.getInstance(User.spName).clear()
        UserInfoBean.userStatus = -1
        UserInfoBean.userInfo = null
        UserInfoBean.loginModel = null
        EnvironmentConfig.onLogin(loginData)
    }
}
