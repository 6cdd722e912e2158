/*
 * Exposes each ConfigService endpoint to the rest of the app as an RxJava Observable, one method
 * per call. Every method follows the same path: a lambda calls apiService with its arguments
 * unchanged and passes the raw response to filterHttpCode or one of its list variants.
 * SimpleDataSource takes that lambda as its remoteQuest and produces the Observable through
 * fetchData(). The class declares no fields, so its methods share no state and may be called in
 * any order.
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
import com.example.basebean.bean.config.FirstChangeConfig
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

/**
 * apiService is not declared in this class, so it is reached through the
 * BaseReposity<ConfigService> supertype; each method builds a new SimpleDataSource per call and
 * keeps nothing between calls.
 */
class ConfigReposity : BaseReposity<ConfigService>() {

    /**
     * Takes no arguments, so the request depends only on apiService and not on any caller input.
     */
    fun getBootImg(): Observable<BootImg> {
        // The service call sits inside the remoteQuest lambda, so it is not made while this line
        // constructs the SimpleDataSource; it runs only when SimpleDataSource invokes the lambda.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getBootImg())
        }).fetchData()
    }

    //设备统计
    fun deviceStatic(imei: String): Observable<Any> {
        // imei is forwarded as given, and the Observable's element type is Any, so subscribers get
        // no typed payload from this call.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.deviceStatic(imei))
        }).fetchData()
    }

    /**
     * The caller's url reaches ConfigService.getHostConfig unchanged; this class adds no host of
     * its own.
     */
    fun getHostConfig(url: String): Observable<HostConfig> {
        // filterHttpCode is applied to the raw response before SimpleDataSource sees it, and its
        // result supplies the HostConfig element type of the returned Observable.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getHostConfig(url))
        }).fetchData()
    }


    //检查更新
    fun getVersion(os: String, app: String, ative: String): Observable<UpDataModel> =

        SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getVersion(os, app, ative))

        }).fetchData()

    //检查热更
    fun getActiveModel(id: Int): Observable<ActiveModel> = SimpleDataSource(remoteQuest = {
        filterHttpCode(apiService.getActiveModel(id))

    }).fetchData()


    /**
     * id, posi and v are passed positionally, so their order here must match
     * ConfigService.getSwitchs. A single Switch bean is emitted, not a list.
     */
    fun getSwitchs(id: Int, posi: String, v: String): Observable<Switch> = SimpleDataSource(remoteQuest = {
        filterHttpCode(apiService.getSwitchs(id, posi, v))
    }).fetchData()


    /**
     * No bounds are checked here, so a zero or negative page or pageSize reaches the service as
     * is; listFilterHttpCode is used because the element type is List<RechargeListBean>.
     */
    fun getRechargeList(page: Int, pageSize: Int): Observable<List<RechargeListBean>> = SimpleDataSource(remoteQuest = {
        listFilterHttpCode(apiService.getRechargeList(page, pageSize))
    }).fetchData()

    /**
     * All eight arguments, including bury_type and coupon_id, are forwarded in declaration order.
     * A swapped pair of String parameters would still compile, so this order must be kept in step
     * with ConfigService.submitorder.
     */
    fun submitorder(id: Int, uid: String, auid: String, category: String, paychannel: String, type: String, bury_type: String, coupon_id: String): Observable<SubmitorderBean> = SimpleDataSource(remoteQuest = {
        filterHttpCode(apiService.submitorder(id, uid, auid, category, paychannel, type, bury_type, coupon_id))
    }).fetchData()


    /**
     * Same argument shape as submitorder, except that the third and fourth slots are named liverId
     * and frm; the result is a WxPayBean instead of a SubmitorderBean.
     */
    fun wxpaytradeapi(id: Int, uid: String, liverId: String, frm: String, paychannel: String, type: String, bury_type: String, coupon_id: String): Observable<WxPayBean> = SimpleDataSource(remoteQuest = {
        filterHttpCode(apiService.wxpaytradeapi(id, uid, liverId, frm, paychannel, type, bury_type, coupon_id))
    }).fetchData()


    /**
     * Returns the IsRechargeModel for id; nothing is cached here, so each call builds a new
     * SimpleDataSource.
     */
    fun isRecharge(id: Int): Observable<IsRechargeModel> = SimpleDataSource(remoteQuest = {
        filterHttpCode(apiService.isRecharge(id))
    }).fetchData()

//新手引导
fun isMaotai(id: Int):Observable<MaoTaiGuideBean>  = SimpleDataSource(remoteQuest = {
    filterHttpCode(apiService.isMaotai(id))
}).fetchData()


//活动月榜
    fun activeColumn(id: Int, cpi: String): Observable<List<ActiveTabModel>> = SimpleDataSource(remoteQuest = {
        listFilterHttpCode(apiService.activeColumn(id, cpi))
    }).fetchData()

    /**
     * Unlike activeColumn and the other list methods, this one uses listOnlyFilterHttpCode, and
     * the Observable carries the whole CommonListResult<Any> rather than an unwrapped List.
     */
    fun qyWeiXin(id: Int): Observable<CommonListResult<Any>> = SimpleDataSource(remoteQuest = {
        listOnlyFilterHttpCode(apiService.qyWeiXin(id))
    }).fetchData()

    // 我的金库(我的钱包)
    fun myWealthBox(id: Int): Observable<WealthBoxBean> = SimpleDataSource(remoteQuest = {
        filterHttpCode(apiService.myWealthBox(id))
    }).fetchData()

    // 设置钱包密码
    fun lockBox(id: Int, pwd: String, re_pwd: String): Observable<Any> = SimpleDataSource(remoteQuest = {
        filterHttpCode(apiService.lockBox(id, pwd, re_pwd))
    }).fetchData()

    // 存币
    fun saveCoin(id: Int, save_coin: String): Observable<Any> = SimpleDataSource(remoteQuest = {
        filterHttpCode(apiService.saveCoin(id, save_coin))
    }).fetchData()

    // 取币
    fun takeoutCoin(id: Int, save_coin: String, pwd: String): Observable<Any> = SimpleDataSource(remoteQuest = {
        filterHttpCode(apiService.takeoutCoin(id, save_coin, pwd))
    }).fetchData()

    // 找回金库密码
    fun findBoxPwd(id: Int, cellphone: String, password: String, code: String, cid: String): Observable<Any> = SimpleDataSource(remoteQuest = {
        filterHttpCode(apiService.findBoxPwd(id, cellphone, password, code, cid))
    }).fetchData()

    //用户通用配置
    fun commonUserConfig(id: Int): Observable<ConfigBean> = SimpleDataSource(remoteQuest = {
        filterHttpCode(apiService.commonUserConfig(id))
    }).fetchData()


    //豪华签到
    fun luxurySignIn(uid: String): Observable<SignBean> = SimpleDataSource(remoteQuest = {
        filterHttpCode(apiService.luxurySignIn(uid))
    }).fetchData()


    //登出接口
    fun logout(id: Int): Observable<Any> = SimpleDataSource(remoteQuest = {
        filterHttpCode(apiService.logout(id))
    }).fetchData()

    //旧版资源接口
    fun getResources(): Observable<ResourcesModel> {
        // Takes no arguments; newRemoteres below is keyed by resKey and module and emits a list
        // instead of one ResourcesModel.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getResources())
        }).fetchData()
    }

    /**
     * resKey and module pass through unchanged in that order, and listFilterHttpCode gives the
     * List<RemoteRes> element type.
     */
    fun newRemoteres(resKey: String, module: String): Observable<List<RemoteRes>> {
        return SimpleDataSource(remoteQuest = {
            listFilterHttpCode(apiService.newRemoteres(resKey, module))
        }).fetchData()
    }


    //首次充值开关
    fun getFirstChangeConfig(id: Int): Observable<FirstChangeConfig> {

        // Keyed by the Int id, like the other config reads here that take id rather than a String
        // uid.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getFirstChangeConfig(id))
        }).fetchData()
    }
    //自拍

    fun getAndroidSelfUid(uid:String):Observable<SelfCameraBean>{
        // uid is a String here; one SelfCameraBean is emitted per call, produced by filterHttpCode
        // from the response.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getAndroidSelfUid(uid))
        }).fetchData()
    }


    //统计
    fun xrtjAndFirstEnter(uid: String,id:Int, action: String): Observable<Any> {
        // uid, id and action reach xrtjAndFirstEnter in that order; the Any element type carries
        // no typed result back to the caller.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.xrtjAndFirstEnter(uid, id,action))
        }).fetchData()
    }


    //购买统计
    fun buytnStatistic(uid: String,type:String): Observable<Any> {
        // type is a free String passed unchanged; this class defines no allowed values for it.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.buytnStatistic(uid,type))
        }).fetchData()
    }

    //礼包统计
    fun spreeStatistic(uid: String,type:String): Observable<Any> {
        // Same argument shape as buytnStatistic but routed to spreeStatistic. Calling one in place
        // of the other would compile and send the data to the other endpoint.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.spreeStatistic(uid,type))
        }).fetchData()
    }

    /**
     * Takes no arguments and emits a List<String> through listFilterHttpCode.
     */
    fun needRefreshLists(): Observable<List<String>> {
        return SimpleDataSource(remoteQuest = {
            listFilterHttpCode(apiService.needRefreshLists())
        }).fetchData()
    }

    //疆域分享
    fun jyShare(uid: String, auid: String): Observable<JYShareBean> {
        // uid and auid are both Strings, so a swap would still compile; their order must match
        // ConfigService.jyShare.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.jyShare(uid, auid))
        }).fetchData()
    }


    /**
     * cash stays a String, so no numeric parsing or range check happens before it reaches
     * rechargeQuota.
     */
    fun rechargeQuota(uid: String, cash: String): Observable<RechargeBean> {
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.rechargeQuota(uid, cash))
        }).fetchData()
    }


    /**
     * Takes no parameters; the AliPayActivity is requested anew on each call, since nothing is
     * stored here.
     */
    fun getAlipayActivity(): Observable<AliPayActivity> {
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getAlipayActivity())
        }).fetchData()
    }

    //获取所有账号列表
    fun accountRelationPage(uid: String): Observable<AccountSwitchBean> {
        // Emits one AccountSwitchBean, not a List, for the given uid.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.accountRelationPage(uid))
        }).fetchData()
    }

    //删除账号列表
    fun delAccountRelation(uid: String, del_uid: String): Observable<Any> {
        // Both ids are Strings passed positionally, so keeping uid before del_uid matters; a swap
        // would still compile.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.delAccountRelation(uid, del_uid))
        }).fetchData()
    }

    //选择账号登录
    fun switchLogin(uid: String): Observable<LoginModel> {
        // The emitted LoginModel is the only output. This class keeps no session, so anything done
        // with the switched account happens in the subscriber.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.switchLogin(uid))
        }).fetchData()
    }

    //获取礼包列表
    fun getUserGiftBag(uid: String): Observable<UserGiftBagBean> {
        // One UserGiftBagBean is emitted per call, with uid as the only key.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getUserGiftBag(uid))
        }).fetchData()
    }

    //获取茅台大礼包礼包
    fun getMaoTaiInformation(): Observable<MaoTaiBagInformation> {
        // Takes no arguments, so no user id is sent by this method.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getMaoTaiInformation())
        }).fetchData()
    }

    /**
     * Seven String arguments are forwarded positionally to aliPay. weixPay below takes the same
     * values plus frm in the fourth slot, so argument order differs between the two methods.
     */
    fun aliPay(uid: String, pay_type: String, buy_type: String, paychannel: String, app: String, tune: String, auid: String): Observable<AliPayResultBean> {
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.aliPay(uid, pay_type, buy_type, paychannel, app, tune, auid))
        }).fetchData()
    }

    /**
     * The same values as aliPay, with frm inserted after buy_type; the result type is
     * WeiPayResultBean.
     */
    fun weixPay(uid: String, pay_type: String, buy_type: String, frm: String, paychannel: String, app: String, tune: String, auid: String): Observable<WeiPayResultBean> {
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.weixPay(uid, pay_type, buy_type, frm, paychannel, app, tune, auid))
        }).fetchData()
    }

    /**
     * uid comes before id, and the result type is Any. The two methods below take only uid and
     * return UnlockGoldAnchorBean.
     */
    fun unlockGoldAnchor(uid: String, id: Int): Observable<Any> {
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.unlockGoldAnchor(uid, id))
        }).fetchData()
    }

    /**
     * Returns the same bean type as getUnlockGoldTimes; the two differ only in which ConfigService
     * method they call.
     */
    fun getUnlockGoldAnchor(uid: String): Observable<UnlockGoldAnchorBean> {
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getUnlockGoldAnchor(uid))
        }).fetchData()
    }
    /**
     * Shares UnlockGoldAnchorBean with getUnlockGoldAnchor, so the element type alone does not
     * show which endpoint produced a value.
     */
    fun getUnlockGoldTimes(uid: String): Observable<UnlockGoldAnchorBean> {
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getUnlockGoldTimes(uid))
        }).fetchData()
    }

    //通用埋点
    fun buryStatistic(uid: String, id: Int): Observable<Any> {
        // Takes uid then id, the same order as unlockGoldAnchor; the Any element type carries no
        // typed result.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.buryStatistic(uid, id))
        }).fetchData()
    }



    //获取直播间
    fun getFitRoom(uid: String): Observable<LiveModel> = SimpleDataSource(remoteQuest = {
        filterHttpCode(apiService.getFitRoom(uid))
    }).fetchData()

    //请求新人礼包

    fun getWxUserGuideGift(uid: String, id: Int): Observable<NewWxUserGetGiftBean> {
        // uid and id are forwarded in that order, and filterHttpCode yields one
        // NewWxUserGetGiftBean.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getWxUserGuideGift(uid, id))
        }).fetchData()
    }

    //获取换肤数据
    fun getSkin(): Observable<SkinBean> {
        // Takes no arguments and emits a single SkinBean through filterHttpCode, like the other
        // single-object calls.
        return SimpleDataSource(remoteQuest = {
            filterHttpCode(apiService.getSkin())
        }).fetchData()
    }
}
