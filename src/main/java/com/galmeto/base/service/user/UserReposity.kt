/*
 * Wraps user-related backend calls as RxJava Observables, with one repository method per
 * UserService endpoint. Each method builds a new SimpleDataSource whose remoteQuest lambda calls
 * the inherited apiService, and returns that source's fetchData() Observable. Most lambdas pass
 * the raw response through a filter helper picked by the response's shape. filterHttpCode handles
 * single objects, listFilterHttpCode handles plain lists, listOnlyFilterHttpCode keeps a
 * CommonListResult wrapper, and onlyFilterHttpCode keeps the CommonParseModel itself. No state is
 * kept between calls, so the methods need no particular call order; followUser is the one method
 * that uses no helper.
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
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * The UserService type argument of BaseReposity sets the type of apiService, which every lambda
 * below calls. The class declares no fields, so each method works only from its arguments and that
 * inherited service.
 */
class UserReposity : BaseReposity<UserService>() {


    /**
     * The Int type is forwarded unchanged. The element type of the returned Observable is inferred
     * from what filterHttpCode yields inside the lambda, so switching to another helper changes
     * the declared return type as well.
     */
    fun getOrganizeUserType(type: Int): Observable<OrganizeUserTypeBean> {

        // Each call builds a new local data source, so nothing from an earlier call is reused
        // here; the same holds for every method in this class.
        val datarepository = SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getOrganizeUserType(type))
        })

        return datarepository.fetchData()
    }


    /**
     * Unlike getUserInfo, which takes an Int uid, this takes auid as a String and sends it as is,
     * with no conversion.
     */
    fun getMomentThreeBefore(auid: String): Observable<LastMomentBean> {

        val datarepository = SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getMomentThreeBefore(auid))
        })

        return datarepository.fetchData()
    }

    /**
     * This is one of only three methods that take no arguments, together with getTSData and
     * getShareMaoInformation, so the request depends on nothing the caller supplies.
     */
    fun middleButtonConfig(): Observable<MiddleButtonConfigBean> {

        val datarepository = SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.middleButtonConfig())
        })

        return datarepository.fetchData()
    }

    /**
     * The uid is an Int here, while several later methods such as getUserLevel and getAchievement
     * take their uid as a String, so callers must match the type each method declares.
     */
    fun getUserInfo(uid: Int): Observable<UserInfo> {

        val datarepository = SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getUserInfo(uid))
        })

        return datarepository.fetchData()
    }

    /**
     * 计算最优优惠卷
     */
    fun getCalBestCoupon(uid: Int, order_amount: String): Observable<CouponBean> {

        // order_amount stays a String all the way to apiService, so any number formatting, for
        // example "12.50" versus "12.5", is up to the caller.
        val datarepository = SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getCalBestCoupon(uid, order_amount))
        })

        return datarepository.fetchData()
    }

    /**
     * 用户信息
     */
    fun getUinfo(peerId: String, auid: Int): Observable<UinfoModelWrap> {

        // The response is decoded as UinfoModelWrap, a different wrapper type from the UinfoModel
        // that getRoomUserInfo returns, even though both take a peerId.
        val datarepository = SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getUinfo(peerId, auid))
        })

        return datarepository.fetchData()
    }

    /**
     * 批量用户信息
     */
    fun batchPortraitGet(uids: String): Observable<List<UserinfoBean>> {

        // uids is one String rather than a collection, so the caller must join several ids into it
        // before calling. The list helper is used because the result is a List<UserinfoBean>.
        val datarepository = SimpleDataSource(remoteQuest = {
            listFilterHttpCode(apiService.batchPortraitGet(uids))
        })

        return datarepository.fetchData()
    }

    /**
     * 直播间用户信息
     * @param peerId 直播间id
     */
    fun getRoomUserInfo(peerId: String, uid: Int, auid: String): Observable<UinfoModel> {

        // The three arguments go through positionally in the order peerId, uid, auid. Swapping the
        // two String arguments would still compile, so the order has to be checked by hand.
        val datarepository = SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getRoomUserInfo(peerId, uid, auid))
        })

        return datarepository.fetchData()
    }

    /**
     * 守护贡献榜列表
     * @param uid
     * @param type
     * @param room_type
     * @param mid
     */
    fun getFansRankList(uid: String, type: String, page: Int, room_type: String, mid: String): Observable<CommonListResult<GuardianModel>> {
        // This is the only method that uses listOnlyFilterHttpCode. The result therefore stays
        // wrapped as CommonListResult<GuardianModel> instead of being reduced to a bare List. page
        // is the only Int argument; the rest are Strings passed unchanged.
        val lrdata = SimpleDataSource(remoteQuest = {
            listOnlyFilterHttpCode(
                apiService.getFansRankList(uid, type, page, room_type, mid)
            )
        })

        return lrdata.fetchData()
    }

    /**
     * 获取用户等级
     * @param uid
     */
    fun getUserLevel(uid: String): Observable<UserLevelModel> {
        // The single String uid is forwarded, and filterHttpCode yields one UserLevelModel.
        val lrdata = SimpleDataSource(remoteQuest = {
            filterHttpCode(
                apiService.getUserLevel(uid)
            )
        })

        return lrdata.fetchData()
    }

    /**
     *管理员列表
     * @param uid
     */
    fun getManager(uid: String): Observable<List<ManagerModel>> {
        // The list helper is used here because the endpoint's result is declared as
        // List<ManagerModel>.
        val lrdata = SimpleDataSource(remoteQuest = {
            listFilterHttpCode(
                apiService.getManager(uid)
            )
        })

        return lrdata.fetchData()
    }


    /**
     * managerType defaults to "get". For example, getGroupadminList("1", "2", 0) sends managerType
     * "get" without the caller naming it. Passing managerType explicitly overrides the default.
     */
    fun getGroupadminList(
        uid: String,
        adminUid: String,
        roomType: Int,
        managerType: String = "get"
    ): Observable<List<ManagerModel>> {
        // Apart from the method called on apiService, the lambda matches searchGroupadminList
        // exactly; the two calls differ only in endpoint and default managerType.
        val lrdata = SimpleDataSource(remoteQuest = {
            listFilterHttpCode(
                apiService.getGroupadminList(uid, adminUid, roomType, managerType)
            )
        })

        return lrdata.fetchData()
    }


    /**
     * The default managerType is "search", so a call with three arguments sends "search" unless
     * the caller overrides it.
     */
    fun searchGroupadminList(
        uid: String,
        adminUid: String,
        roomType: Int,
        managerType: String = "search"
    ): Observable<List<ManagerModel>> {
        // The result goes through the list helper and arrives as a List<ManagerModel>, the same
        // shape as getGroupadminList.
        val lrdata = SimpleDataSource(remoteQuest = {
            listFilterHttpCode(
                apiService.searchGroupadminList(uid, adminUid, roomType, managerType)
            )
        })

        return lrdata.fetchData()
    }


    /**
     * The default managerType is "del". The result type is Any, so no ManagerModel fields come
     * back, unlike addGroupadmin.
     */
    fun delGroupadmin(
        uid: String,
        adminUid: String,
        roomType: Int,
        managerType: String = "del"
    ): Observable<Any> {
        // filterHttpCode is used even though nothing typed is expected; the Observable still
        // carries whatever the helper produces for Any.
        val lrdata = SimpleDataSource(remoteQuest = {
            filterHttpCode(
                apiService.delGroupadmin(uid, adminUid, roomType, managerType)
            )
        })

        return lrdata.fetchData()
    }

    /**
     * The default managerType is "add", and the result is a single ManagerModel rather than a
     * list.
     */
    fun addGroupadmin(
        uid: String,
        adminUid: String,
        roomType: Int,
        managerType: String = "add"
    ): Observable<ManagerModel> {
        // The four arguments are forwarded positionally in the same order as the parameter list,
        // and the default has already been filled in.
        val lrdata = SimpleDataSource(remoteQuest = {
            filterHttpCode(
                apiService.addGroupadmin(uid, adminUid, roomType, managerType)
            )
        })

        return lrdata.fetchData()
    }


    /**
     * 查询其它管理
     * @param uid
     * @param adminUid
     * @param roomType
     * @param commandType
     * @param dellUid
     * @param managerType
     */
    fun getManagerGroupList(
        uid: String,
        adminUid: String,
        roomType: Int,
        commandType: String,
        dellUid: String,
        managerType: String = "get"
    ): Observable<List<ManagerModel>> {
        // commandType and dellUid sit between roomType and managerType in both this signature and
        // the apiService call. A caller that passes them in the wrong order still compiles,
        // because all of them are Strings.
        val lrdata = SimpleDataSource(remoteQuest = {
            listFilterHttpCode(
                apiService.getManagerGroupList(uid, adminUid, roomType, commandType, dellUid, managerType)
            )
        }
        )

        return lrdata.fetchData()
    }


    /**
     * 删除其它管理
     * @param uid
     * @param adminUid
     * @param roomType
     * @param commandType
     * @param dellUid
     * @param managerType
     */
    fun delManagerGroupList(
        uid: String,
        adminUid: String,
        roomType: Int,
        commandType: String,
        dellUid: String,
        managerType: String = "del"
    ): Observable<ManagerModel> {
        // The default managerType is "del", and the result type is a single ManagerModel. The six
        // arguments are forwarded in declared order.
        val lrdata = SimpleDataSource(remoteQuest = {
            filterHttpCode(
                apiService.delManagerGroupList(uid, adminUid, roomType, commandType, dellUid, managerType)
            )
        }
        )

        return lrdata.fetchData()
    }

    /**
     * 搜索其它被管理员列表
     * @param uid
     * @param adminUid
     * @param roomType
     * @param commandType
     * @param dellUid
     * @param managerType
     */
    fun searchManagerGroupList(
        uid: String,
        adminUid: String,
        roomType: Int,
        commandType: String,
        dellUid: String,
        managerType: String = "search"
    ): Observable<List<ManagerModel>> {
        // The default managerType is "search", and the list helper turns the result into a
        // List<ManagerModel>.
        val lrdata = SimpleDataSource(remoteQuest = {
            listFilterHttpCode(
                apiService.searchManagerGroupList(uid, adminUid, roomType, commandType, dellUid, managerType)
            )
        })

        return lrdata.fetchData()
    }

    /**
     * 成就
     * @param uid
     */
    fun getAchievement(uid: String): Observable<AchievementModel> {
        // One String uid is forwarded, and the response is filtered into a single
        // AchievementModel.
        val lrdata = SimpleDataSource(remoteQuest = {
            filterHttpCode(
                apiService.getAchievement(uid)
            )
        })

        return lrdata.fetchData()
    }


    /**
     * 是否粉丝可见（自己使用该接口切换自己的状态，1--切换是否粉丝可见， 不传该字段默认不切换）
     * @param uid
     * @param plsFansView 1--切换是否粉丝可见， 不传该字段默认不切换
     */
    fun achievementSwitchFans(uid: String, plsFansView: Int): Observable<Any> {
        // plsFansView is sent as an Int, exactly as the caller gives it. The result type is Any,
        // so subscribers get no typed payload from it.
        val lrdata = SimpleDataSource(remoteQuest = {
            filterHttpCode(
                apiService.achievementSwitchFans(uid, plsFansView)
            )
        })

        return lrdata.fetchData()
    }


    /**
     * The effect id goes through as an Int next to the String uid, and the result type is Any.
     */
    fun wearEffect(uid: String, id: Int): Observable<Any> {
        val lrdata = SimpleDataSource(remoteQuest = {
            filterHttpCode(
                apiService.wearEffect(uid, id)
            )
        })

        return lrdata.fetchData()
    }


    /**
     * The lambda matches wearEffect except for the apiService method it calls; the arguments and
     * the Any result are identical.
     */
    fun wearVipEffect(uid: String, id: Int): Observable<Any> {
        val lrdata = SimpleDataSource(remoteQuest = {
            filterHttpCode(
                apiService.wearVipEffect(uid, id)
            )
        })

        return lrdata.fetchData()
    }

    /**
     * The single uid parameter is on its own line, but the call itself is just a one-argument
     * forward to getMyWallet.
     */
    fun getMyWallet(
        uid: String
    ): Observable<MyWalletModel> {

        val lrdata = SimpleDataSource(remoteQuest = {
            filterHttpCode(
                apiService.getMyWallet(uid)
            )
        })

        return lrdata.fetchData()
    }


    /**
     * 勋章是否可见
     * @param uid
     * @param medals
     */
    fun getWearMedals(uid: String, medals: String): Observable<Any> {
        // medals is a single String, so any list of medal ids must already be joined by the caller
        // before this call.
        val lrdata = SimpleDataSource(remoteQuest = {
            filterHttpCode(
                apiService.getWearMedals(uid, medals)
            )
        })

        return lrdata.fetchData()
    }


    /**
     * The four arguments go through in the order uid, type, followuid, rename; only uid is an Int.
     */
    fun followUser(
        uid: Int,
        type: String,
        followuid: String,
        rename: String
    ): Observable<FollowResponse> {
        // This is the only lambda in the class that does not wrap the apiService call in a filter
        // helper. The FollowResponse therefore reaches fetchData without passing through
        // filterHttpCode.
        val dataRepository = SimpleDataSource(remoteQuest = {
            apiService.followUser(uid, type, followuid, rename)
        })

        return dataRepository.fetchData()
    }


    /**
     * Both ids are Ints and are passed positionally as uid then targetUid, so swapping them still
     * compiles.
     */
    fun userHomePage(uid: Int, targetUid: Int): Observable<UserHomePageModel> {
        val lrdata =
            SimpleDataSource(remoteQuest = { filterHttpCode(apiService.userHomePage(uid, targetUid)) })
        return lrdata.fetchData()
    }


    /**
     * 搭讪数据统计
     * @param uid
     * @param posi 位置
     * @param type 1上线会搭讪，2欢迎页搭讪，3卡片页搭讪
     */
    fun speechStatistics(uid: String, posi: String, type: String): Observable<Any> {
        // posi and type are forwarded as Strings, so a value such as type 2 must be passed as "2".
        val lrdata = SimpleDataSource(remoteQuest = {
            filterHttpCode(
                apiService.speechStatistics(uid, posi, type)
            )
        })

        return lrdata.fetchData()
    }


    /**
     * textid is the only argument, and the result is typed Any.
     */
    fun homeTextClick(textid: String): Observable<Any> {
        val lrdata = SimpleDataSource(remoteQuest = {
            filterHttpCode(
                apiService.homeTextClick(textid)
            )
        })

        return lrdata.fetchData()
    }


    /**
     * 列表、直播间点击监听及点击位置统计
     * @param uid 点击的人的uid
     * @param type list-列表统计，anchor-主播统计， view-观众统计
     * @param posi 左1 Ⅰ排1 中间2 Ⅰ排8 右3 Ⅰ排2 中左4 Ⅱ排1 中右5 Ⅱ排2 02 Ⅲ排1
     */
    fun liveListStatistics(uid: Int, type: String, posi: String): Observable<Any> {
        // uid is an Int here, while type and posi are Strings sent unchanged to
        // liveListStatistics.
        val lrdata = SimpleDataSource(remoteQuest = {
            filterHttpCode(
                apiService.liveListStatistics(uid, type, posi)
            )
        })

        return lrdata.fetchData()
    }

    /**
     * 设置用户信息
     * @param age 年龄
     * @param constellation 星座
     * @param nickname 昵称
     * @param sex 1:女, 2:男
     * @param showFlag  是否允许推送消息：1，允许， 0，不允许
     **/
    fun updateUserInfo(
        uid: Int,
        nickname: String,
        age: String,
        sign: String,
        sex: String,
        constellation: String,
        showFlag: Int,
        hideFlag: Int
    ): Observable<Any> {
        // The eight values are forwarded positionally in the declared order. age and sex are
        // Strings, while showFlag and hideFlag are Ints. For example, sex 2 is passed as the text
        // "2", but showFlag 1 is passed as the number 1.
        val lrdata = SimpleDataSource(remoteQuest = {
            filterHttpCode(
                apiService.updateUserInfo(uid, nickname, age, sign, sex, constellation, showFlag, hideFlag)
            )
        })

        return lrdata.fetchData()
    }


    /**
     * 进入直播
     * @param uid
     */
    fun enterlive(uid: Int): Observable<LiveModel> {
        // The uid goes in as an Int, and a LiveModel comes back through filterHttpCode.
        val lrdata =
            SimpleDataSource(remoteQuest = { filterHttpCode(apiService.enterlive(uid)) })
        return lrdata.fetchData()
    }

    /**
     * 个人信息
     * @param uid
     */
    fun getMultInfo(uid: Int): Observable<EditInfoBean> {
        // A single EditInfoBean is filtered out of the response for the given Int uid.
        val lrdata =
            SimpleDataSource(remoteQuest = { filterHttpCode(apiService.getMultInfo(uid)) })
        return lrdata.fetchData()
    }


    /**
     * 家族主播列表
     * @param uid
     */
    fun familyAnchorList(uid: Int): Observable<List<FamilyBean>> {
        // listFilterHttpCode is used because the result is a List<FamilyBean> rather than a single
        // bean.
        val lrdata =
            SimpleDataSource(remoteQuest = { listFilterHttpCode(apiService.familyAnchorList(uid)) })
        return lrdata.fetchData()
    }

    /**
     * 微信绑定
     */
    fun uidBindWeiXin(
        uid: Int,
        token: String,
        openid: String
    ): Observable<Any> {
        // token and openid are forwarded unchanged next to the Int uid, and the result is typed
        // Any.
        val lrdata =
            SimpleDataSource(remoteQuest = {
                filterHttpCode(
                    apiService.uidBindWeiXin(
                        uid,
                        token,
                        openid
                    )
                )
            })
        return lrdata.fetchData()
    }


    /**
     * 更新密码
     */
    fun modifyPwd(
        uid: String,
        oldpassword: String,
        newpassword: String
    ): Observable<Any> {
        // Both passwords are passed as given, in the order old then new, with no processing in
        // this class.
        val lrdata =
            SimpleDataSource(remoteQuest = {
                filterHttpCode(
                    apiService.modifyPwd(
                        uid,
                        oldpassword,
                        newpassword
                    )
                )
            })
        return lrdata.fetchData()
    }

    /**
     * 忘记密码
     */
    fun lostPasswd(
        cellphone: String,
        password: String,
        code: String,
        cid: String
    ): Observable<Any> {
        // Four Strings go through in the order cellphone, password, code, cid. Unlike modifyPwd,
        // no uid is sent.
        val lrdata =
            SimpleDataSource(remoteQuest = {
                filterHttpCode(
                    apiService.lostPasswd(
                        cellphone,
                        password,
                        code,
                        cid
                    )
                )
            })
        return lrdata.fetchData()
    }

    /**
     * 忘记密码发验证码以及 修改绑定手机 发送验证码
     */

    fun sendSms(
        cellphone: String,
        type: String
    ): Observable<SmsResult> {
        // This method has a typed result, SmsResult, while the phone-change methods below return
        // Any.
        val lrdata =
            SimpleDataSource(remoteQuest = {
                filterHttpCode(
                    apiService.sendSms(
                        cellphone,
                        type
                    )
                )
            })
        return lrdata.fetchData()
    }

    /**
     *修改绑定手机原来手机号确认
     */
    fun changePhoneCheck(
        uid: String,
        code: String,
        cellphone: String,
        smsid: String,
        type: String
    ): Observable<Any> {
        // The five Strings are forwarded in the order uid, code, cellphone, smsid, type.
        val lrdata =
            SimpleDataSource(remoteQuest = {
                filterHttpCode(
                    apiService.changePhoneCheck(
                        uid,
                        code,
                        cellphone,
                        smsid,
                        type
                    )
                )
            })
        return lrdata.fetchData()
    }

    /**
     *修改绑定手机新手机确认
     */
    fun changePhoneBind(
        uid: String,
        code: String,
        cellphone: String,
        smsid: String,
        type: String
    ): Observable<Any> {
        // The signature and argument order match changePhoneCheck; only the apiService method that
        // is called differs.
        val lrdata =
            SimpleDataSource(remoteQuest = {
                filterHttpCode(
                    apiService.changePhoneBind(
                        uid,
                        code,
                        cellphone,
                        smsid,
                        type
                    )
                )
            })
        return lrdata.fetchData()
    }

    /**
     * 确认充值
     * @param code
     * @param smsid
     */
    fun confirmRechargeSms(
        uid: String,
        code: String,
        smsid: String,
        pid: Int

    ): Observable<Any> {
        // pid is the only Int argument; code and smsid are forwarded as Strings in the declared
        // order.
        val lrdata =
            SimpleDataSource(remoteQuest = {
                filterHttpCode(
                    apiService.confirmRechargeSms(
                        uid,
                        code,
                        smsid,
                        pid
                    )
                )
            })
        return lrdata.fetchData()
    }


    /**
     * 绑定手机号
     * @param cellphone  手机号
     * @param uid 用户id
     * @param code 验证码
     * @param smsid 短信id
     */
    fun bindMobilePhone(
        uid: Int,
        cellphone: String,
        code: String,
        smsid: String,
        isforce: Int
    ): Observable<Any> {
        // isforce is an Int with no default, so every caller must choose it explicitly.
        val lrdata = SimpleDataSource(remoteQuest = {
            filterHttpCode(
                apiService.bindMobilePhone(uid, cellphone, code, smsid, isforce)
            )
        })
        return lrdata.fetchData()
    }


    /**
     * 取消绑定手机号
     * @param cellphone  手机号
     * @param uid 用户id
     * @param code 验证码
     * @param smsid 短信id
     * */
    fun cancelBindPhone(
        uid: Int,
        cellphone: String,
        code: String,
        smsid: String
    ): Observable<Any> {
        // The four arguments match bindMobilePhone except that isforce is absent.
        val lrdata =
            SimpleDataSource(remoteQuest = {
                filterHttpCode(
                    apiService.cancelBindPhone(
                        uid,
                        cellphone,
                        code,
                        smsid
                    )
                )
            })
        return lrdata.fetchData()
    }


    /**
     * 意见反馈
     * @param uid
     * @param contact
     * @param content
     */
    fun postFeedBack(uid: Int, contact: String, content: String): Observable<Any> {
        // contact and content are sent as given, after the Int uid.
        val lrdata =
            SimpleDataSource(remoteQuest = {
                filterHttpCode(
                    apiService.postFeedBack(uid, contact, content)
                )
            })
        return lrdata.fetchData()
    }

    /**
     * 签到
     * @param uid
     */
    fun signin(uid: Int): Observable<Any> {
        // The one-line form behaves exactly like the multi-line blocks above: it builds a data
        // source, wraps the call in filterHttpCode, then calls fetchData.
        val lrdata = SimpleDataSource(remoteQuest = { filterHttpCode(apiService.signin(uid)) })
        return lrdata.fetchData()
    }

    /**
     * 签到记录
     * @param uid
     */
    fun signinLog(uid: Int): Observable<SignList> {
        // A SignList is returned for the Int uid, filtered the same way as signin.
        val lrdata = SimpleDataSource(remoteQuest = { filterHttpCode(apiService.signinLog(uid)) })
        return lrdata.fetchData()
    }


    /**
     * 优质主播轮播
     * @param uid
     */
    fun fineQualityAnchor(uid: Int): Observable<LiveModel> {
        // It uses the same LiveModel result type as enterlive, but calls a different apiService
        // method.
        val lrdata = SimpleDataSource(remoteQuest = { filterHttpCode(apiService.fineQualityAnchor(uid)) })
        return lrdata.fetchData()
    }


    /**
     * 身份验证
     * @param uid
     * @param name
     * @param cardId
     * @param cellphone
     * @param isVerify 1认证，0提交
     */
    fun identityAuth(
        uid: Int,
        name: String,
        cardId: String,
        cellphone: String,
        isVerify: Int = 1
    ): Observable<Any> {
        // isVerify defaults to 1. For example, identityAuth(5, name, cardId, phone) sends 1, and
        // passing isVerify = 0 sends 0.
        val lrdata = SimpleDataSource(remoteQuest = { filterHttpCode(apiService.identityAuth(uid, name, cardId, cellphone, isVerify)) })
        return lrdata.fetchData()
    }

    /**
     * 管理拉黑列表
     * @param uid
     * @param luid
     * @param command
     */
    fun optionBlackList(
        uid: Int,
        luid: Int,
        command: String
    ): Observable<Any> {
        // luid and uid are both Ints. Passing them in swapped order still compiles, so their order
        // must be checked at the call site.
        val lrdata = SimpleDataSource(remoteQuest = { filterHttpCode(apiService.optionBlackList(uid, luid, command)) })
        return lrdata.fetchData()
    }

    /**
     * 举报
     * @param uid
     * @param adminUid 被举报的uid
     * @param reason 举报原因
     * @param is_anchor true-主播，false-观众
     */
    fun reportUser(uid: Int, adminUid: Int, reason: String, is_anchor: String = "true"): Observable<Any> {
        // is_anchor is a String that defaults to "true", not a Boolean, so the other value has to
        // be passed as the text "false".
        val lrdata = SimpleDataSource(remoteQuest = { filterHttpCode(apiService.reportUser(uid, adminUid, reason, is_anchor)) })
        return lrdata.fetchData()
    }

    /**
     * 加入工会
     * @param uid 用户id
     * @param code 公会码
     **/
    fun joinfamily(uid: Int, code: String): Observable<JoinFamilyModel> {
        // The code is forwarded as a String, and a JoinFamilyModel comes back through
        // filterHttpCode.
        val lrdata =
            SimpleDataSource(remoteQuest = { filterHttpCode(apiService.joinfamily(uid, code)) })
        return lrdata.fetchData()
    }

    /**
     * 拉黑列表
     * @param uid
     * @param requestsCount 每页条数
     * @param blackStartKey 上页最后一条消息的UidTime
     */
    fun getBlacklist(uid: Int, requestsCount: Int, blackStartKey: Long): Observable<BlackListModel> {
        // blackStartKey is a Long and requestsCount an Int, both forwarded unchanged. Paging
        // depends on the caller passing back the key taken from the previous page.
        val lrdata =
            SimpleDataSource(remoteQuest = { filterHttpCode(apiService.getBlacklist(uid, requestsCount, blackStartKey)) })
        return lrdata.fetchData()
    }

    /**
     * 挂件说明
     * @param uid
     */
    fun getVipHonor(uid: Int): Observable<ViphonorModel> {
        // A ViphonorModel is filtered out of the response for the Int uid.
        val lrdata =
            SimpleDataSource(remoteQuest = { filterHttpCode(apiService.getVipHonor(uid)) })
        return lrdata.fetchData()
    }

    /**
     * closeFlag is forwarded as an Int together with uid, and the result is typed Any.
     */
    fun startAdolescent(uid: Int, closeFlag: Int): Observable<Any> {
        val lrdata =
            SimpleDataSource(remoteQuest = { filterHttpCode(apiService.startAdolescent(uid, closeFlag)) })
        return lrdata.fetchData()
    }

    /**
     * pwdadolescentParam is an Int, so it is sent as a number rather than as text.
     */
    fun closeAdolescent(uid: Int, pwdadolescentParam: Int): Observable<Any> {
        val lrdata =
            SimpleDataSource(remoteQuest = { filterHttpCode(apiService.closeAdolescent(uid, pwdadolescentParam)) })
        return lrdata.fetchData()
    }

    /**
     * No argument is sent, and a single HttpTsBean is filtered out of the response.
     */
    fun getTSData(): Observable<HttpTsBean> {
        val lrdata = SimpleDataSource(remoteQuest = { filterHttpCode(apiService.getTSData()) })
        return lrdata.fetchData()
    }

    /**
     * 个人设置照片视频列表
     */
    fun listUserPhotoVideo(numberId: Int, praiseCount: Int, type: String, momontId: Int): Observable<List<PhotoOrVideoBeen>> {
        // All four values are forwarded in order, and listFilterHttpCode yields a
        // List<PhotoOrVideoBeen>.
        val lrdata = SimpleDataSource(remoteQuest = { listFilterHttpCode(apiService.listUserPhotoVideo(numberId, praiseCount, type, momontId)) })
        return lrdata.fetchData()
    }

    /**
     * 删除照片视频列表
     * @param type 0照片，1视频
     */
    fun delUserVideoPhoto(drawCount: Int, pass_list: String, on_list: String, type: String): Observable<Any> {
        // type is a String, so 0 and 1 must be passed as "0" and "1". pass_list and on_list are
        // forwarded as Strings.
        val lrdata = SimpleDataSource(remoteQuest = { filterHttpCode(apiService.delUserVideoPhoto(drawCount, pass_list, on_list, type)) })
        return lrdata.fetchData()
    }

    /**
     * 进入主播视频页
     */
    fun enterVideo(uid: String, targetUid: String, id: String): Observable<EnterVideo> {
        // All three ids are Strings, and the result is a single EnterVideo.
        val lrdata = SimpleDataSource(remoteQuest = { filterHttpCode(apiService.enterVideo(uid, targetUid, id)) })
        return lrdata.fetchData()
    }

    /**
     * 点赞取消
     */
    fun likeVideo(uid: String, type: Int, id: String): Observable<MomontLike> {
        // type is an Int here, unlike the String type used by reportVideo.
        val lrdata = SimpleDataSource(remoteQuest = { filterHttpCode(apiService.likeVideo(uid, type, id)) })
        return lrdata.fetchData()
    }

    /**
     * 分享视频
     */
    fun shareVideo(uid: String, id: String): Observable<VideoShare> {
        // uid and id are forwarded as Strings, and a VideoShare comes back.
        val lrdata = SimpleDataSource(remoteQuest = { filterHttpCode(apiService.shareVideo(uid, id)) })
        return lrdata.fetchData()
    }

    /**
     * 视频举报
     * @param is_anchor true-主播，false-观众
     */
    fun reportVideo(uid: Int, ruid: String, reason: String, type: String, video_id: String, is_anchor: String = "true"): Observable<Any> {
        // is_anchor defaults to the String "true", as in reportUser. The six values are forwarded
        // in declared order.
        val lrdata = SimpleDataSource(remoteQuest = { filterHttpCode(apiService.reportVideo(uid, ruid, reason, type, video_id, is_anchor)) })
        return lrdata.fetchData()
    }

    /**
     * 选择话题
     * @param uid 用户id
     */
    fun topicList(uid: String): Observable<List<TopicBean>> {
        // The list helper yields a List<TopicBean> for the String uid.
        val lrdata = SimpleDataSource(remoteQuest = { listFilterHttpCode(apiService.topicList(uid)) })
        return lrdata.fetchData()
    }

    /**
     * 发布动态
     * @param uid 用户id
     * @param content 内容
     * @param topic_id 话题id
     * @param topic_name 话题名称
     * @param address 城市
     * @param commentStatus 权限
     * @param praiseStatus 谁可以看
     */
    fun pubMoment(uid: String, content: String, topic_id: String, topic_name: String, address: String, commentStatus: Int, praiseStatus: Int): Observable<Any> {
        // The seven values are forwarded positionally; only commentStatus and praiseStatus are
        // Ints.
        val lrdata = SimpleDataSource(remoteQuest = { filterHttpCode(apiService.pubMoment(uid, content, topic_id, topic_name, address, commentStatus, praiseStatus)) })
        return lrdata.fetchData()
    }


    fun getAddress(uid: String): Observable<AddressBean> {
        // A single AddressBean is filtered out of the response for the String uid.
        val lrdata = SimpleDataSource(remoteQuest = { filterHttpCode(apiService.getAddress(uid)) })
        return lrdata.fetchData()
    }


    fun getRmCity(uid: String): Observable<SelectCityBean> {
        // The result type is SelectCityBean, and the String uid is forwarded unchanged.
        val lrdata = SimpleDataSource(remoteQuest = { filterHttpCode(apiService.getRmCity(uid)) })
        return lrdata.fetchData()
    }


    /**
     * This is the only method that uses onlyFilterHttpCode, so subscribers receive the
     * CommonParseModel<Any> wrapper itself rather than an unwrapped payload.
     */
    fun setAddress(uid: String, province: String, city: String, type: Int): Observable<CommonParseModel<Any>> {
        val lrdata = SimpleDataSource(remoteQuest = {
            onlyFilterHttpCode(
                apiService.setAddress(uid, province, city, type)
            )
        })
        return lrdata.fetchData()
    }


    fun getShareMaoInformation(): Observable<ShareMaoBean> {
        // No arguments are sent, and a ShareMaoBean is filtered out of the response.
        val lrdata =
            SimpleDataSource(remoteQuest = { filterHttpCode(apiService.getShareMaoInformation()) })
        return lrdata.fetchData()
    }


    fun getDressUpCenter(uid: String): Observable<DressUpCenterBean> {
        // The String uid is forwarded, and a DressUpCenterBean comes back.
        val lrdata =
            SimpleDataSource(remoteQuest = { filterHttpCode(apiService.getDressUpCenter(uid)) })
        return lrdata.fetchData()
    }


    fun getMedalCenter(uid: String, cateId: String): Observable<MedalCenterBean> {
        // It shares the MedalCenterBean result type and the uid-plus-cateId arguments with
        // getEffectCenter.
        val lrdata =
            SimpleDataSource(remoteQuest = { filterHttpCode(apiService.getMedalCenter(uid, cateId)) })
        return lrdata.fetchData()
    }


    fun getEffectCenter(uid: String, cateId: String): Observable<MedalCenterBean> {
        // Only the apiService method differs from getMedalCenter; the result is decoded into the
        // same MedalCenterBean type.
        val lrdata =
            SimpleDataSource(remoteQuest = { filterHttpCode(apiService.getEffectCenter(uid, cateId)) })
        return lrdata.fetchData()
    }


    fun getMyDressUp(uid: String): Observable<MyDressUpBean> {
        // The String uid is forwarded, and filterHttpCode yields a single MyDressUpBean.
        val lrdata =
            SimpleDataSource(remoteQuest = { filterHttpCode(apiService.getMyDressUp(uid)) })
        return lrdata.fetchData()
    }
}
