/*
 * Declares the Retrofit form POST endpoints for logging in: auto login by uid, third-party,
 * password, SMS code, one-key and tourist login. Each returns an Observable of
 * CommonParseModel<LoginModel>, which LoginReposity unwraps through filterHttpCode and
 * SimpleDataSource. Fields marked encoded = true are written into the body without Retrofit's form
 * encoding, so callers must supply values that are already encoded. Otherwise a raw & or = in a
 * password or nickname would split the body into extra fields.
 */
package com.galmeto.base.service.login

import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginService {
    /**
     * The relative path live/autoLogin is resolved under the base URL's path, unlike the other
     * login paths here, which start with a slash.
     */
    @FormUrlEncoded
    @POST("live/autoLogin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun autoLogin(@Field(value = "uid", encoded = true) uid: Int): Observable<CommonParseModel<LoginModel>>


    /**
     * The Kotlin parameter platform maps to the form key referer. sex and watch are nullable, and
     * a null value makes Retrofit omit that field. auto_invite_uid is the only field left to
     * Retrofit's normal encoding.
     */
    @FormUrlEncoded
    @POST("/live/openclientlogin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun openclientlogin(
        @Field(value = "referer", encoded = true) platform: String, @Field(
            value = "token", encoded = true
        ) token: String, @Field(value = "nickname", encoded = true) nickname: String,
        @Field(value = "headimgurl", encoded = true) headimgurl: String, @Field(
            value = "sex",
            encoded = true
        ) sex: String?,
        @Field(value = "watch", encoded = true) watch: Int?,
        @Field(value = "hostAccount", encoded = true) hostAccount: String,
        @Field(value = "openid", encoded = true) openid: String,
        @Field("auto_invite_uid") auto_invite_uid: String
    ): Observable<CommonParseModel<LoginModel>>

    /**
     * Posts to the same path as loginByCode; at the HTTP level the two requests differ only in
     * their field names.
     */
    @FormUrlEncoded
    @POST("/live/login")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun login(
        @Field(value = "account", encoded = true) account: String,
        @Field(value = "password", encoded = true) password: String,
        @Field(value = "hostAccount", encoded = true) hostAccount: String,
        @Field("auto_invite_uid") auto_invite_uid: String
    ): Observable<CommonParseModel<LoginModel>>

    /**
     * Sends cid alongside the phone number and code; all but auto_invite_uid bypass Retrofit's
     * encoding.
     */
    @FormUrlEncoded
    @POST("/live/login")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun loginByCode(
        @Field(value = "cellphone", encoded = true) cellphone: String,
        @Field(value = "code", encoded = true) code: String,
        @Field(value = "cid", encoded = true) cid: String,
        @Field(value = "hostAccount", encoded = true) hostAccount: String,
        @Field("auto_invite_uid") auto_invite_uid: String
    ): Observable<CommonParseModel<LoginModel>>

    @FormUrlEncoded
    @POST("/live/syloginv2")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun onekeylogin(
        @Field("appId") appId: String, @Field(
            "appKey"
        ) appkey: String, @Field("accessToken") accessToken: String,
        @Field("hostAccount") hostAccount: String
    ): Observable<CommonParseModel<LoginModel>>

    /**
     * appId goes out under the key app, and all four fields are form-encoded by Retrofit as usual.
     */
    @FormUrlEncoded
    @POST("/live/touristlogin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun touristLogin(@Field("app") appId: String, @Field("imei") imei: String, @Field("tune") tune: String, @Field("auto_invite_uid") auto_invite_uid: String): Observable<CommonParseModel<LoginModel>>

}
