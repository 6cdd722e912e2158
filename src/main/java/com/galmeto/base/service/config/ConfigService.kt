/*
 * Declares Retrofit endpoints for host and user configuration, recharge and payment orders, the
 * wealth box, account switching and several statistics reports. Every method returns an RxJava
 * Observable, so no request goes out until someone subscribes. Each response is wrapped in
 * CommonParseModel for a single object or CommonListResult for a list. All methods carry
 * RenovaceThread with observeThread MAIN, except aliPay, submitorder and weixPay, which use
 * NEW_THREAD. Paths without a leading slash resolve under the base URL's path, while paths that
 * start with a slash resolve from the host root.
 */
package com.galmeto.base.service.config

import com.example.basebean.bean.AccountSwitchBean
import com.example.basebean.bean.ActiveModel
import com.example.basebean.bean.ActiveTabModel
import com.example.basebean.bean.AliPayActivity
import com.example.basebean.bean.AliPayResultBean
import com.example.basebean.bean.BootImg
import com.example.basebean.bean.ConfigBean
import com.example.basebean.bean.HostConfig
import com.example.basebean.bean.IsRechargeModel
import com.example.basebean.bean.JYShareBean
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.MaoTaiBagInformation
import com.example.basebean.bean.MaoTaiGuideBean
import com.example.basebean.bean.NewWxUserGetGiftBean
import com.example.basebean.bean.RechargeBean
import com.example.basebean.bean.RechargeListBean
import com.example.basebean.bean.RemoteRes
import com.example.basebean.bean.ResourcesModel
import com.example.basebean.bean.SelfCameraBean
import com.example.basebean.bean.SignBean
import com.example.basebean.bean.SkinBean
import com.example.basebean.bean.SubmitorderBean
import com.example.basebean.bean.Switch
import com.example.basebean.bean.UnlockGoldAnchorBean
import com.example.basebean.bean.UpDataModel
import com.example.basebean.bean.UserGiftBagBean
import com.example.basebean.bean.WealthBoxBean
import com.example.basebean.bean.WeiPayResultBean
import com.example.basebean.bean.WxPayBean
import com.example.basebean.bean.common.CommonListResult
import com.example.basebean.bean.common.CommonParseModel
import com.example.basebean.bean.config.FirstChangeConfig
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 配置相关服务
 */
interface ConfigService {

    /**
     * The caller's string replaces the whole relative path; because encoded is true, slashes and
     * percent escapes in it pass through unescaped, so a path with several segments works.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("{url}")
    fun getHostConfig(@Path(value = "url", encoded = true) url: String): Observable<CommonParseModel<HostConfig>>


    /**
     * The leading slash makes this resolve from the host root and drops any path in the base URL;
     * uid travels in the form body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu490/commonUserConfig")
    fun commonUserConfig(@Field("uid") uid: Int): Observable<CommonParseModel<ConfigBean>>

    /**
     * As a GET, uid and type go into the query string rather than a body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("activity/getRechargeList")
    fun getRechargeList(@Query("uid") uid: Int, @Query("type") type: Int): Observable<CommonListResult<RechargeListBean>>


    /**
     * Only uid is posted, so the server decides the answer from the user alone.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("activity/isRecharge")
    fun isRecharge(@Field("uid") uid: Int): Observable<CommonParseModel<IsRechargeModel>>


    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("activity/isMaotai")
    fun isMaotai(@Field("uid") uid: Int): Observable<CommonParseModel<MaoTaiGuideBean>>


    /**
     * posi and v are typed String, so callers must convert any numbers before the call.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/switchs")
    fun getSwitchs(@Field("uid") uid: Int, @Field("posi") posi: String, @Field("v") v: String): Observable<CommonParseModel<Switch>>

    /**
     * Takes no arguments, so every call asks for the same resource set.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("common/resourcesv2")
    fun getResources(): Observable<CommonParseModel<ResourcesModel>>


    /**
     * 获取q101开屏配置
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("q101/bootimg")
    fun getBootImg(): Observable<CommonParseModel<BootImg>>


    /**
     * The Kotlin parameter liverId goes out under the form name auid; the server sees only the
     * name given in Field.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("wxpay/wxpaytradeapi")
    fun wxpaytradeapi(
        @Field("cid") cid: Int,
        @Field("uid") uid: String,
        @Field("auid") liverId: String,
        @Field("frm") frm: String,
        @Field("paychannel") paychannel: String,
        @Field("type") type: String,
        @Field("bury_type") bury_type: String,
        @Field("coupon_id") coupon_id: String
    ): Observable<CommonParseModel<WxPayBean>>

    /**
     * 获取活动栏目
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/activecolumn")
    fun activeColumn(@Field("uid") uid: Int, @Field("cpi") cpi: String): Observable<CommonListResult<ActiveTabModel>>

    /**
     * 获取活动图
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/newhotrank")
    fun getActiveModel(@Field("uid") uid: Int): Observable<CommonParseModel<ActiveModel>>


    /**
     * The path shares nothing with the method name; calls go to app/oldCashConten.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("app/oldCashConten")
    fun getFirstChangeConfig(@Field("uid") uid: Int): Observable<CommonParseModel<FirstChangeConfig>>


    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v4/qiyu490/myWealthBox")
    fun myWealthBox(@Field("uid") uid: Int): Observable<CommonParseModel<WealthBoxBean>>


    /**
     * os defaults to android, so callers may leave it out, and the Kotlin parameter ative is sent
     * as is_initiative.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/version")
    fun getVersion(
        @Field("os") os: String = "android", @Field("app") app: String,
        @Field("is_initiative") ative: String
    ): Observable<CommonParseModel<UpDataModel>>


    /**
     * save_coin and pwd both go as form fields in the request body, and the payload is typed Any,
     * so only the wrapper carries typed fields.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v4/qiyu490/takeoutCoin")
    fun takeoutCoin(
        @Field("uid") uid: Int,
        @Field("save_coin") save_coin: String, @Field("pwd") pwd: String
    ): Observable<CommonParseModel<Any>>

    /**
     * Uses the same save_coin field as takeoutCoin but sends no password.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v4/qiyu490/saveCoin")
    fun saveCoin(@Field("uid") uid: Int, @Field("save_coin") save_coin: String): Observable<CommonParseModel<Any>>


    /**
     * pwd and re_pwd are both sent as given; nothing here checks that they match.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v4/qiyu490/lockBox")
    fun lockBox(
        @Field("uid") uid: Int, @Field("pwd") pwd: String,
        @Field("re_pwd") re_pwd: String
    ): Observable<CommonParseModel<Any>>


    /**
     * Starts with a slash, so it resolves from the host root, and it sends only type, with no uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/logout")
    fun logout(@Field("type") type: Int): Observable<CommonParseModel<Any>>


    /**
     * Also rooted at the host by its leading slash; it takes cid as a String, while the payment
     * calls take an Int.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/findBoxPwd")
    fun findBoxPwd(
        @Field("uid") uid: Int, @Field("cellphone") cellphone: String, @Field("password") password: String,
        @Field("code") code: String, @Field("cid") cid: String
    ): Observable<CommonParseModel<Any>>


    /**
     * uid is a String here while several other calls take an Int; form encoding turns both into
     * the same text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v4/Qiyu430/wxUserGuide")
    fun getWxUserGuideGift(@Field("uid") uid: String, @Field("step") step: Int): Observable<CommonParseModel<NewWxUserGetGiftBean>>


    /**
     * Shares the smallPackagePay/makeOrder path with weixPay; this one sends no frm and parses the
     * reply as AliPayResultBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.NEW_THREAD)
    @FormUrlEncoded
    @POST("smallPackagePay/makeOrder")
    fun aliPay(
        @Field("uid") uid: String,
        @Field("pay_type") pay_type: String,
        @Field("buy_type") buy_type: String,
        @Field("paychannel") paychannel: String,
        @Field("app") app: String,
        @Field("tune") tune: String,
        @Field("auid") auid: String
    ): Observable<CommonParseModel<AliPayResultBean>>


    /**
     * Only imei is sent, so this report carries no uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("app/deviceStatic")
    fun deviceStatic(@Field("imei") imei: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("maotai/getRoomAfterBuyMaoTaiGift")
    fun getFitRoom(@Field("uid") uid: String): Observable<CommonParseModel<LiveModel>>


    /**
     * Sends the same fields as wxpaytradeapi, except that category takes the place of frm; the
     * reply is parsed as SubmitorderBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.NEW_THREAD)
    @FormUrlEncoded
    @POST("alipay/submitorder")
    fun submitorder(
        @Field("cid") cid: Int, @Field("uid") uid: String,
        @Field("auid") auid: String, @Field("category") category: String, @Field("paychannel") paychannel: String,
        @Field("type") type: String, @Field("bury_type") bury_type: String, @Field("coupon_id") coupon_id: String
    ): Observable<CommonParseModel<SubmitorderBean>>


    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("maotai/maotaiPackageDesc")
    fun getMaoTaiInformation(): Observable<CommonParseModel<MaoTaiBagInformation>>


    /**
     * uid is the only input; the reply is parsed as LoginModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)  // 切换多端登录
    @FormUrlEncoded
    @POST("live/switchLogin")
    fun switchLogin(
        @Field("uid") uid: String
    ): Observable<CommonParseModel<LoginModel>>


    /**
     * Same path as aliPay, with an extra frm field, and the reply is parsed as WeiPayResultBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.NEW_THREAD)
    @FormUrlEncoded
    @POST("smallPackagePay/makeOrder")
    fun weixPay(
        @Field("uid") uid: String,
        @Field("pay_type") pay_type: String,
        @Field("buy_type") buy_type: String,
        @Field("frm") frm: String,
        @Field("paychannel") paychannel: String,
        @Field("app") app: String,
        @Field("tune") tune: String,
        @Field("auid") auid: String
    ): Observable<CommonParseModel<WeiPayResultBean>>


    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu530/jyShare")
    fun jyShare(
        @Field("uid") uid: String,
        @Field("auid") auid: String
    ): Observable<CommonParseModel<JYShareBean>>


    /**
     * The leading slash roots the path at the host, and list items are typed Any.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/qy_wx")
    fun qyWeiXin(@Field("uid") uid: Int): Observable<CommonListResult<Any>>


    /**
     * A GET with no parameters that returns a list of plain strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("App/NeedRefreshLists")
    fun needRefreshLists(): Observable<CommonListResult<String>>


    /**
     * resKey and module both go in the query string.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("common/newRemoteres")
    fun newRemoteres(@Query("resKey") resKey: String, @Query("module") module: String): Observable<CommonListResult<RemoteRes>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("v5/qiyu550/getUserGiftBag")
    fun getUserGiftBag(@Query("uid") uid: String): Observable<CommonParseModel<UserGiftBagBean>>


    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("live/getAlipayActivity")
    fun getAlipayActivity(): Observable<CommonParseModel<AliPayActivity>>


    /**
     * Another path rooted at the host by its leading slash.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu540/luxurySignIn")
    fun luxurySignIn(@Field("uid") uid: String): Observable<CommonParseModel<SignBean>>

    /**
     * Has the same signature as buytnStatistic; only the path differs.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu520/spreeStatistic")
    fun spreeStatistic(@Field("uid") uid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>


    /**
     * bury_type is an Int here but a String in wxpaytradeapi and submitorder.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/buryStatistic")
    fun buryStatistic(@Field("uid") uid: String, @Field("bury_type") bury_type: Int): Observable<CommonParseModel<Any>>


    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu520/buytnStatistic")
    fun buytnStatistic(@Field("uid") uid: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    /**
     * type is an Int while action is a String; both are posted as form text.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu520/xrtjAndFirstEnter")
    fun xrtjAndFirstEnter(@Field("uid") uid: String,@Field("type") type: Int,@Field("action") action: String): Observable<CommonParseModel<Any>>


    /**
     * Both this call and getUnlockGoldAnchor parse their replies as UnlockGoldAnchorBean, though
     * they hit different paths.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN) //获取当前可变更封面次数及是否可变更封面
    @FormUrlEncoded
    @POST("v5/qiyu550/getUnlockGoldTimes")
    fun getUnlockGoldTimes(@Field("uid") uid: String): Observable<CommonParseModel<UnlockGoldAnchorBean>>

    /**
     * position is posted as form text together with uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)  //变更封面
    @FormUrlEncoded
    @POST("v5/qiyu550/unlockGoldAnchor")
    fun unlockGoldAnchor(@Field("uid") uid: String, @Field("position") position: Int): Observable<CommonParseModel<Any>>



    /**
     * Sends both the current uid and del_uid, the account to remove.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu550/delAccountRelation")
    fun delAccountRelation(@Field("uid") uid: String, @Field("del_uid") del_uid: String): Observable<CommonParseModel<Any>>


    /**
     * Only uid is sent; the reply is parsed as AccountSwitchBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu550/accountRelationPage")
    fun accountRelationPage(@Field("uid") uid: String): Observable<CommonParseModel<AccountSwitchBean>>


    @RenovaceThread(observeThread = ThreadStrategy.MAIN) //按区间数获取上镜权限
    @FormUrlEncoded
    @POST("v5/qiyu540/getAndroidSelfUid")
    fun  getAndroidSelfUid(@Field("uid") uid: String): Observable<CommonParseModel<SelfCameraBean>>


    /**
     * A GET with no parameters, parsed as SkinBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("skin/skin")
    fun getSkin(): Observable<CommonParseModel<SkinBean>>

    /**
     * cash is typed String, so callers format the amount before the call.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("app/rechargeQuota")
    fun rechargeQuota(@Field("uid") uid: String, @Field("cash") cash: String): Observable<CommonParseModel<RechargeBean>>

    /**
     * Parsed as UnlockGoldAnchorBean, the same reply type as getUnlockGoldTimes.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu550/getUnlockGoldAnchor")
    fun getUnlockGoldAnchor(@Field("uid") uid: String): Observable<CommonParseModel<UnlockGoldAnchorBean>>


}
