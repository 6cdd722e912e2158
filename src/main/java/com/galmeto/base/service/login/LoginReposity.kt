/*
 * Wraps each LoginService call so callers receive Observable<LoginModel> instead of the raw
 * CommonParseModel envelope. Every method passes a lambda to a new SimpleDataSource and returns
 * the Observable that its fetchData produces. Each lambda builds the Retrofit call on apiService,
 * inherited from BaseReposity<LoginService>, and pipes it through filterHttpCode. No state is kept
 * between calls, since each invocation creates a fresh data source.
 */
package com.galmeto.base.service.login

import com.example.basebean.bean.LoginModel
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode

import io.reactivex.Observable

/**
 * The type argument LoginService fixes which interface apiService exposes, so every method here
 * can call it directly.
 */
class LoginReposity: BaseReposity<LoginService>(){

    /**
     * 自动登录
     */
    fun autoLogin(uid: Int): Observable<LoginModel> {
        // The uid is forwarded unchanged, and LoginService sends it with encoded = true, so it
        // goes into the form body as given.
        return SimpleDataSource<LoginModel>(remoteQuest = { apiService.autoLogin(uid).filterHttpCode() }).fetchData()
    }

    /**
     * 第三方登录
     */
    fun openclientlogin(
        platform: String,
        token: String,
        nickname: String,
        headimgurl: String,
        sex: String,
        watch: Int,
        hostAccount: String,
        openid: String,
        auto_invite_uid:String
    ): Observable<LoginModel> {
        // platform is sent under the form key referer. sex and watch are nullable in LoginService
        // but receive non-null values here, so both fields are always sent.
        return SimpleDataSource<LoginModel>(remoteQuest = {
            apiService.openclientlogin(
                platform,
                token,
                nickname,
                headimgurl,
                sex,
                watch,
                hostAccount,
                openid,auto_invite_uid
            ).filterHttpCode()
        }).fetchData()
    }

    /**
     * 账号密码登录
     */
    fun login(
        account: String,
        password: String,
        hostAccount: String,
        auto_invite_uid:String
    ): Observable<LoginModel> {
        // Shares the /live/login path with loginByCode but sends account and password fields
        // instead of cellphone, code and cid.
        return SimpleDataSource<LoginModel>(remoteQuest = {
            apiService.login(
                account,
                password,
                hostAccount,auto_invite_uid
            ).filterHttpCode()
        }).fetchData()
    }

    /**
     * 短信登录
     */
    fun loginByCode(
        cellphone: String,
        code: String,
        cid: String,
        hostAccount: String,
        auto_invite_uid:String
    ): Observable<LoginModel> {
        // Values marked encoded in LoginService, which here include cellphone, code and cid, must
        // already be form-encoded when passed in.
        return SimpleDataSource<LoginModel>(remoteQuest = {
            apiService.loginByCode(
                cellphone,
                code,
                cid,
                hostAccount,auto_invite_uid
            ).filterHttpCode()
        }).fetchData()
    }

    /**
     * 手机一键登陆
     */
    fun onekeylogin(
        appId: String,
        appkey: String,
        accessToken: String,
        hostAccount: String
    ): Observable<LoginModel> {
        // The type argument is inferred from the return type. Unlike the other logins, no
        // auto_invite_uid is forwarded.
        return SimpleDataSource(remoteQuest = {
            apiService.onekeylogin(
                appId,
                appkey,
                accessToken,
                hostAccount
            ).filterHttpCode()
        }).fetchData()
    }

    /**
     * 游客登录
     */
    fun touristLogin(appId: String, imei: String, tune: String, auto_invite_uid: String): Observable<LoginModel> {
        // appId is sent under the form key app.
        return SimpleDataSource<LoginModel>(remoteQuest = {
            apiService.touristLogin(appId, imei, tune, auto_invite_uid).filterHttpCode()
        }).fetchData()
    }
}
