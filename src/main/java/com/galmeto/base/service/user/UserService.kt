/*
 * Declares the client's user, social and account HTTP calls as a Retrofit service. Each abstract
 * method maps one endpoint to an RxJava Observable: @FormUrlEncoded methods post @Field values as
 * a form body, and the @GET methods send no arguments or put them in the @Query string. Single
 * payloads are parsed into CommonParseModel and lists into CommonListResult, except followUser,
 * which yields FollowResponse directly. Some paths, such as /q100/uinfo, /q100/report,
 * live/groupadmin and live/groupmanage, are declared by several methods with different response
 * types. For those, the field values the caller sends decide the server action, and the chosen
 * method decides how the reply is parsed.
 */
package com.galmeto.base.service.user

import com.example.basebean.bean.AchievementModel
import com.example.basebean.bean.AddressBean
import com.example.basebean.bean.BlackListModel
import com.example.basebean.bean.CouponBean
import com.example.basebean.bean.DressUpCenterBean
import com.example.basebean.bean.EditInfoBean
import com.example.basebean.bean.EnterVideo
import com.example.basebean.bean.FamilyBean
import com.example.basebean.bean.FollowResponse
import com.example.basebean.bean.GuardianModel
import com.example.basebean.bean.HttpTsBean
import com.example.basebean.bean.JoinFamilyModel
import com.example.basebean.bean.LastMomentBean
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.ManagerModel
import com.example.basebean.bean.MedalCenterBean
import com.example.basebean.bean.MiddleButtonConfigBean
import com.example.basebean.bean.MomontLike
import com.example.basebean.bean.MyDressUpBean
import com.example.basebean.bean.MyWalletModel
import com.example.basebean.bean.OrganizeUserTypeBean
import com.example.basebean.bean.PhotoOrVideoBeen
import com.example.basebean.bean.SelectCityBean
import com.example.basebean.bean.ShareMaoBean
import com.example.basebean.bean.SignList
import com.example.basebean.bean.SmsResult
import com.example.basebean.bean.TopicBean
import com.example.basebean.bean.UinfoModel
import com.example.basebean.bean.UinfoModelWrap
import com.example.basebean.bean.UserHomePageModel
import com.example.basebean.bean.UserInfo
import com.example.basebean.bean.UserLevelModel
import com.example.basebean.bean.UserinfoBean
import com.example.basebean.bean.VideoShare
import com.example.basebean.bean.ViphonorModel
import com.example.basebean.bean.common.CommonListResult
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@JvmSuppressWildcards
interface UserService {

    //    家族主播列表
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/familyAnchorList")
    fun familyAnchorList(@Field("uid") uid: Int): Observable<CommonListResult<FamilyBean?>?>

    //    好物推荐
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/fineQualityAnchor")
    fun fineQualityAnchor(@Field("uid") uid: Int): Observable<CommonParseModel<LiveModel?>?>

    //    设置中心用户信息
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/settingcenter")
    fun getUserInfo(@Field(value = "uid", encoded = true) uid: Int): Observable<CommonParseModel<UserInfo?>?>

    //    获取最近三条动态
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu500/getMomentThreeBefore")
    fun getMomentThreeBefore(@Field(value = "auid", encoded = true) auid: String?): Observable<CommonParseModel<LastMomentBean?>?>

    /**
     * 获取ts data
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/live/getTsTicket")
    fun getTSData(): Observable<CommonParseModel<HttpTsBean?>?>


    /**
     * 获取中间按钮配置
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("live/middleButtonConfig")
    fun middleButtonConfig(): Observable<CommonParseModel<MiddleButtonConfigBean?>?>

    //绑定微信
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/uidBindWeiXin")
    fun uidBindWeiXin(
        @Field("uid") uid: Int,
        @Field("token") token: String?,
        @Field("openid") openid: String?
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 取消绑定的手机号
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/cancelBindPhone")
    fun cancelBindPhone(
        @Field("uid") uid: Int,
        @Field("cellphone") cellphone: String?,
        @Field("code") code: String?,
        @Field("smsid") smsid: String?
    ): Observable<CommonParseModel<Any?>?>

    //获取成就系统信息
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/achievement")
    fun getAchievement(@Field("uid") uid: String): Observable<CommonParseModel<AchievementModel?>>

    /**
     * 获取用户编辑资料
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/getMultInfo")
    fun getMultInfo(
        @Field("uid") uid: Int
    ): Observable<CommonParseModel<EditInfoBean?>?>
 //首页库位置传值

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v5/qiyu500/homeTextClick")
    fun homeTextClick(
        @Field("textid") textid: String
    ): Observable<CommonParseModel<Any?>?>
    /**
     * 获取美友圈分享内容
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("maotai/shareContent")
    fun getShareMaoInformation(): Observable<CommonParseModel<ShareMaoBean?>?>


    /**
     * 获取用户信息接口
     * @param peerId 目标消息接受人
     * @param uid 被访问的人
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/uinfo")
    fun getUinfo(
        @Field("uid") peerId: String,
        @Field("muid") uid: Int
    ): Observable<CommonParseModel<UinfoModelWrap?>?>

    /**
     * 举报用户
     * @param uid 举报人
     * @param ruid 被举报人
     * @param reason 举报原因
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/report")
    fun reportUser(
        @Field("uid") uid: Int, @Field(
            "ruid"
        ) ruid: Int, @Field(
            "reason"
        ) reason: String, @Field(
            "is_anchor"
        ) is_anchor: String = "true"
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 举报视频用户
     * @param uid 举报人
     * @param ruid 被举报人
     * @param reason 举报原因
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/report")
    fun reportVideo(
        @Field("uid") uid: Int,
        @Field(
            "ruid"
        ) ruid: String?,
        @Field(
            "reason"
        ) reason: String?,
        @Field(
            "type"
        ) type: String,
        @Field(
            "video_id"
        ) video_id: String?,
        @Field(
            "is_anchor"
        ) is_anchor: String = "true"
    ): Observable<CommonParseModel<Any?>?>


    //    每日签到
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/signin")
    fun signin(@Field("uid") uid: Int): Observable<CommonParseModel<Any?>?>

    //    签到记录
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/signinlog")
    fun signinLog(@Field("uid") uid: Int): Observable<CommonParseModel<SignList?>?>

    /**
     * 获取视频直播信息
     * @param uid 用户id
     * @param targetUid 目标用户id
     * @param id 视频id
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/v4/qiyu480/enterVideo")
    fun enterVideo(@Query("uid") uid: String?, @Query("targetUid") targetUid: String?, @Query("id") id: String?): Observable<CommonParseModel<EnterVideo?>?>

    //    守护榜
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q101/newguardlist")
    fun getFansRankList(
        @Field("uid") uid: String?,
        @Field("type") type: String?,
        @Field("cpi") cpi: Int,
        @Field("room_type") room_type: String?,
        @Field("mid") mid: String?
    ): Observable<CommonListResult<GuardianModel?>?>

    //     vip荣誉
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q101/newviphonor")
    fun getVipHonor(@Field("uid") uid: Int): Observable<CommonParseModel<ViphonorModel?>?>

    //     vip荣誉戴上&取消
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/wearmedals")
    fun getWearMedals(@Field("uid") uid: String?, @Field("medals") medals: String?): Observable<CommonParseModel<Any?>?>

    //     加入家族
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/joinfamily")
    fun joinfamily(@Field("uid") uid: Int, @Field("code") code: String?): Observable<CommonParseModel<JoinFamilyModel?>?>

    //关注
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/follow")
    fun followUser(
        @Field("uid") uid: Int,
        @Field("type") type: String?,
        @Field("followuid") followuid: String?,
        @Field("rename") rename: String?
    ): Observable<FollowResponse>

    //    发送验证码
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/sendsms")
    fun sendSms(@Field("cellphone") cellphone: String, @Field("type") type: String): Observable<CommonParseModel<SmsResult?>?>

    /**
     * 绑定手机
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/bindMobilePhone")
    fun bindMobilePhone(
        @Field("uid") uid: Int,
        @Field("cellphone") cellphone: String?,
        @Field("code") code: String?,
        @Field("smsid") smsid: String?,
        @Field("type") type: Int
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 设置青少年模式密码
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu460/startAdolescent")
    fun startAdolescent(@Field("uid") uid: Int, @Field("passwd") passwd: Int): Observable<CommonParseModel<Any?>?>

    /**
     * 清空青少年模式密码
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu460/closeAdolescent")
    fun closeAdolescent(@Field("uid") uid: Int, @Field("passwd") passwd: Int): Observable<CommonParseModel<Any?>?>

    /**
     * 查找密码
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/lostpasswd")
    fun lostPasswd(
        @Field("cellphone") cellphone: String,
        @Field("password") password: String?,
        @Field("code") code: String?,
        @Field("cid") cid: String?
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 修改密码
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/findpasswd")
    fun modifyPwd(
        @Field("uid") uid: String?,
        @Field("oldpasswd") oldpassword: String?,
        @Field("newpasswd") newpassword: String?
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 首页快捷入口统计接口
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu/liveListStatistics")
    fun liveListStatistics(
        @Field("uid") uid: Int,
        @Field(
            "type"
        ) type: String?,
        @Field(
            "posi"
        ) posi: String?
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 获取黑名单列表
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/blacklist")
    fun getBlacklist(
        @Field("uid") uid: Int,
        @Field("inx") inx: Int,
        @Field("seq") seq: Long
    ): Observable<CommonParseModel<BlackListModel?>?>

    /**
     * 黑名单操作
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/dellblacklist")
    fun optionBlackList(
        @Field("uid") uid: Int,
        @Field("buid") buid: Int,
        @Field("command") command: String?
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 获取管理请求接口
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/mymanagergroup")
    fun getManager(@Field("uid") uid: String?): Observable<CommonListResult<ManagerModel?>?>

    /**
     * 本日语音消费上榜
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu490/speechStatistics")
    fun speechStatistics(
        @Field("uid") uid: String?,
        @Field("posi") posi: String?,
        @Field("type") type: String?
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 获取麦等级
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/ulevel")
    fun getUserLevel(@Field("uid") uid: String): Observable<CommonParseModel<UserLevelModel?>?>

    // h5切房间  获取房间头像称号信息
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/uinfo")
    fun getRoomUserInfo(
        @Field("uid") peerId: String?,
        @Field("muid") uid: Int,
        @Field("auid") auid: String?
    ): Observable<CommonParseModel<UinfoModel?>?>

    /**
     * 反馈
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/feedBack")
    fun postFeedBack(
        @Field("uid") uid: Int,
        @Field("contact") contact: String?,
        @Field("content") content: String?
    ): Observable<CommonParseModel<Any?>?>


    /**
     * 增加删除管理
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/groupadmin")
    fun addGroupadmin(
        @Field("uid") uid: String?,
        @Field("adminUid") adminUid: String,
        @Field("cpi") cpi: Int,
        @Field("type") managerType: String
    ): Observable<CommonParseModel<ManagerModel?>?>

    /**
     * 获取管理列表信息
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/groupadmin")
    fun getGroupadminList(
        @Field("uid") uid: String?,
        @Field("adminUid") adminUid: String,
        @Field("cpi") cpi: Int,
        @Field("type") managerType: String
    ): Observable<CommonListResult<ManagerModel?>?>

    /**
     * 管理列表搜索数据
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/groupadmin")
    fun searchGroupadminList(
        @Field("uid") uid: String?,
        @Field("adminUid") adminUid: String,
        @Field("cpi") cpi: Int,
        @Field("type") managerType: String
    ): Observable<CommonListResult<ManagerModel?>?>

    /**
     * 删除管理
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/groupadmin")
    fun delGroupadmin(
        @Field("uid") uid: String?,
        @Field("adminUid") adminUid: String,
        @Field("cpi") cpi: Int,
        @Field("type") managerType: String
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 设置管理
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/groupmanage")
    fun getManagerGroupList(
        @Field("uid") uid: String?,
        @Field("adminUid") adminUid: String,
        @Field("cpi") cpi: Int,
        @Field("command") commandType: String?,
        @Field("dellUid") dellUid: String?,
        @Field("type") managerType: String
    ): Observable<CommonListResult<ManagerModel?>?>

    /**
     * Uses the same path, parameter list and response type as getManagerGroupList: a
     * CommonListResult of ManagerModel. The only sibling that differs is delManagerGroupList,
     * which reads one ManagerModel through CommonParseModel. Because all three post identical
     * keys, the server action depends only on the commandType, dellUid and managerType values the
     * caller supplies. A null commandType or dellUid is left out of the form body. cpi is a
     * non-null Int, so it is sent on every call; for example, cpi = 1 posts cpi=1. Renaming a key
     * here changes only this method's requests, not the two siblings that share the path.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/groupmanage")
    fun searchManagerGroupList(
        @Field("uid") uid: String?,
        @Field("adminUid") adminUid: String,
        @Field("cpi") cpi: Int,
        @Field("command") commandType: String?,
        @Field("dellUid") dellUid: String?,
        @Field("type") managerType: String
    ): Observable<CommonListResult<ManagerModel?>?>

    /**
     * 管理列表
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/groupmanage")
    fun delManagerGroupList(
        @Field("uid") uid: String?,
        @Field("adminUid") adminUid: String,
        @Field("cpi") cpi: Int,
        @Field("command") commandType: String?,
        @Field("dellUid") dellUid: String?,
        @Field("type") managerType: String
    ): Observable<CommonParseModel<ManagerModel?>?>

    /**
     * 删除照片
     * @param uid uid
     * @param pass_ids 未通过id
     * @param on_ids 生效id
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu480/destroy")
    fun delUserVideoPhoto(
        @Field("uid") uid: Int,
        @Field("pass_ids") pass_list: String?,
        @Field("on_ids") on_list: String?,
        @Field("type") type: String?
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 获取照片/视频
     * @param uid 用户id
     * @param targetUid  被访问用户id
     * @param type 1为视频  2为服务器存储的封面
     * @param cpi 分页
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu480/listUserPhotoVideo")
    fun listUserPhotoVideo(@Field("uid") uid: Int, @Field(
        "targetUid"
    ) targetUid: Int, @Field(
        "type"
    ) type: String?, @Field(
        "cpi"
    ) cpi: Int
    ): Observable<CommonListResult<PhotoOrVideoBeen?>?>

    /**
     * 确认充值短信验证码
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("app/confirmRechargeSms")
    fun confirmRechargeSms(
        @Field("uid") uid: String?,
        @Field("code") code: String?,
        @Field("smsid") smsid: String?,
        @Field("type") type: Int
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 获取用户主页信息
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/homepage")
    fun userHomePage(@Field("uid") uid: Int, @Field("muid") muid: Int): Observable<CommonParseModel<UserHomePageModel?>?>


    /**
     * 切换粉丝开关
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("EntryEffects/switchFans")
    fun achievementSwitchFans(
        @Field("uid") uid: String,
        @Field("switch") action: Int
    ): Observable<CommonParseModel<Any?>?>


    /**
     * 进入直播间
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu500/enterlive")
    fun enterlive(
        @Field("auid") uid: Int
    ): Observable<CommonParseModel<LiveModel?>?>

    /**
     * 修改用户资料
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/updateUserInfo")
    fun updateUserInfo(
        @Field("uid") uid: Int, @Field(
            "nickname"
        ) nickname: String?, @Field(
            "age"
        ) age: String?, @Field(
            "sign"
        ) sign: String?, @Field(
            "sex"
        ) sex: String?, @Field(
            "constellation"
        ) constellation: String?, @Field(
            "nickname_confirm"
        ) nickname_confirm: Int, @Field(
            "isshowagewindow"
        ) isshowagewindow: Int
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 获取视频水印
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v4/qiyu480/share")
    fun shareVideo(@Field("uid") uid: String?, @Field("id") id: String?): Observable<CommonParseModel<VideoShare?>?>

    /**
     * 点赞，取消点赞
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v4/qiyu480/like")
    fun likeVideo(@Field("uid") uid: String?, @Field("type") type: Int, @Field("id") id: String?): Observable<CommonParseModel<MomontLike?>?>

    /**
     * 发布动态
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu500/pubMoment")
    fun pubMoment(
        @Field("uid") uid: String?,
        @Field("content") content: String?,
        @Field("topic_id") topic_id: String?,
        @Field("topic_name") topic_name: String?,
        @Field("address") address: String?,
        @Field("mine_type") mine_type: Int,
        @Field("is_top") is_top: Int
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 话题列表
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu500/topicList")
    fun topicList(@Field("uid") uid: String?): Observable<CommonListResult<TopicBean?>?>


    /**
     * 获取用户钱包信息接口
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/wallet")
    fun getMyWallet(@Field("uid") uid: String?): Observable<CommonParseModel<MyWalletModel?>?>


    /**
     * 获取全部用户城市
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu550/getRmCity")
    fun getRmCity(@Field("uid") uid: String?): Observable<CommonParseModel<SelectCityBean?>?>

    /**
     * 用户地址设置
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu550/setAddress")
    fun setAddress(
        @Field("uid") uid: String?,
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("is_default") is_default: Int
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 获取用户地址列表
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu500/getaddress")
    fun getAddress(@Field("uid") uid: String?): Observable<CommonParseModel<AddressBean?>?>

    /**
     * 计算最优优惠券
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("coupon/calBestCoupon")
    fun getCalBestCoupon(
        @Field(
            value = "uid",
            encoded = true
        ) uid: Int,
        @Field("order_amount") order_amount: String?
    ): Observable<CommonParseModel<CouponBean?>?>

    /**
     * 授权认证
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("Openauth/cardRecognition")
    fun identityAuth(
        @Field("uid") uid: Int,
        @Field("name") name: String?,
        @Field("cardId") cardId: String?,
        @Field("cellphone") cellphone: String?,
        @Field("authtype") authtype: Int
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 群主切换名下身份
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/organizeUserType")
    fun getOrganizeUserType(
        @Field(
            value = "uid",
            encoded = true
        ) uid: Int
    ): Observable<CommonParseModel<OrganizeUserTypeBean?>?>

    /**
     * 批量获取用户头像
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("activity/batchPortraitGet")
    fun batchPortraitGet(@Field("uids") uids: String?): Observable<CommonListResult<UserinfoBean?>?>

    /**
     *获取装扮中心接口
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("entryEffects/dressUpCenter")
    fun getDressUpCenter(@Field("uid") uid: String?): Observable<CommonParseModel<DressUpCenterBean?>?>


    /**
     * 成就中心 奖章中心/ 在线时长奖章列表  / 活跃天数奖章列表
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("entryEffects/medalCenter")
    fun getMedalCenter(
        @Field("uid") uid: String?, @Field(
            "cate_id"
        ) cateId: String?
    ): Observable<CommonParseModel<MedalCenterBean?>?>


    /**
     * 特效中心
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("entryEffects/effectCenter")
    fun getEffectCenter(
        @Field("uid") uid: String?, @Field(
            "cate_id"
        ) cateId: String?
    ): Observable<CommonParseModel<MedalCenterBean?>?>

    /**
     * 佩戴vip特效
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("EntryEffects/wearVipEffect")
    fun wearVipEffect(
        @Field("uid") uid: String?, @Field(
            "effect"
        ) effect: Int
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 佩戴特效
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("EntryEffects/wearEffect")
    fun wearEffect(
        @Field("uid") uid: String?, @Field(
            "effect"
        ) effect: Int
    ): Observable<CommonParseModel<Any?>?>

    /**
     * 我的装扮
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("entryEffects/myDressUp")
    fun getMyDressUp(@Field("uid") uid: String?): Observable<CommonParseModel<MyDressUpBean?>?>

    /**
     * Posts uid, code, cellphone, smsid and type as a form body to v5/qiyu540/changePhoneCheck.
     * With no leading slash, this path is resolved against the base URL's path. All five
     * parameters are nullable Strings, and Retrofit omits each null one, so a missing smsid
     * produces a request without that key rather than an empty value. The same code-plus-smsid
     * pairing appears in cancelBindPhone, bindMobilePhone and confirmRechargeSms. sendSms is the
     * method here that posts cellphone and type to live/sendsms and returns SmsResult. The reply
     * is typed only as CommonParseModel of Any?, so any payload has to be handled without a
     * concrete type.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu540/changePhoneCheck")
    fun changePhoneCheck(
        @Field("uid") uid: String?,
        @Field("code") code: String?,
        @Field("cellphone") cellphone: String?,
        @Field("smsid") smsid: String?,
        @Field("type") type: String?
    ): Observable<CommonParseModel<Any?>?>

    /**
     * Has exactly the same parameters and form keys as changePhoneCheck but posts to
     * v5/qiyu540/changePhoneBind. Swapping one method for the other still compiles, so the path is
     * the only thing that tells them apart. Nothing in this interface forces changePhoneCheck to
     * be called first or its code and smsid to be reused; any such sequence is up to the caller
     * and the server. Here type is a String?, so passing null drops the key entirely.
     * bindMobilePhone and confirmRechargeSms instead take type as a non-null Int, which is sent on
     * every call.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("v5/qiyu540/changePhoneBind")
    fun changePhoneBind(
        @Field("uid") uid: String?,
        @Field("code") code: String?,
        @Field("cellphone") cellphone: String?,
        @Field("smsid") smsid: String?,
        @Field("type") type: String?
    ): Observable<CommonParseModel<Any?>?>

}
