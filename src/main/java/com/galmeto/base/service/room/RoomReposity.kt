/*
 * Exposes the live-room network calls as RxJava Observables: each method forwards its arguments in
 * order to the same-named method on apiService, the RoomService handle inherited from
 * BaseReposity, and wraps that call in a lambda passed to SimpleDataSource as remoteQuest,
 * returning fetchData(). Most methods pipe the service response through one of four extensions
 * from com.galmeto.base.ext. The declared return types show the difference: filterHttpCode and
 * listFilterHttpCode yield a bare payload or a List, while onlyFilterHttpCode and
 * listOnlyFilterHttpCode keep a CommonParseModel or CommonListResult envelope. The class holds no
 * fields of its own, so calls share no state here and no call order is enforced; any sequence,
 * such as talk or PK flows, is left to callers. The methods carry no open modifier, so subclasses
 * can add calls but cannot override these.
 */
package com.galmeto.base.service.room

import com.example.basebean.bean.ActivityPlayUrlBean
import com.example.basebean.bean.AllTaskBean
import com.example.basebean.bean.BannerModel
import com.example.basebean.bean.BetBean
import com.example.basebean.bean.BuyFlowerBean
import com.example.basebean.bean.ChristmasBean
import com.example.basebean.bean.CoinBean
import com.example.basebean.bean.CoinProcessBean
import com.example.basebean.bean.DailyTask
import com.example.basebean.bean.EndLiveModel
import com.example.basebean.bean.FinishTaskBean
import com.example.basebean.bean.FirstLiveBean
import com.example.basebean.bean.FlowerFieldListBean
import com.example.basebean.bean.FlowerFieldNoticeBean
import com.example.basebean.bean.FlowerShopBean
import com.example.basebean.bean.FriendPlayUrlBean
import com.example.basebean.bean.GainFlowerBean
import com.example.basebean.bean.GiftAnimationModel
import com.example.basebean.bean.GiftTypeBean
import com.example.basebean.bean.GuardWeek
import com.example.basebean.bean.HeadViewTaskBean
import com.example.basebean.bean.HotrankModel
import com.example.basebean.bean.InviteModel
import com.example.basebean.bean.IsRechargeModel
import com.example.basebean.bean.LimitGameLvModel
import com.example.basebean.bean.LinkMicInfoBean
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.LunboBean
import com.example.basebean.bean.MailBoxItemBean
import com.example.basebean.bean.MailDetailBean
import com.example.basebean.bean.MailPropMsgBean
import com.example.basebean.bean.MailSearchUserBean
import com.example.basebean.bean.MailSendResultBean
import com.example.basebean.bean.MamberModel
import com.example.basebean.bean.MaotaiHeadBean
import com.example.basebean.bean.MtGrabFlowBean
import com.example.basebean.bean.MtLuckyUserBean
import com.example.basebean.bean.MyCapitalModel
import com.example.basebean.bean.MysteriousAndFreeGiftModel
import com.example.basebean.bean.NoReadMailBean
import com.example.basebean.bean.OpenGeneralBean
import com.example.basebean.bean.PKLiveAnchorBean
import com.example.basebean.bean.PKStateBean
import com.example.basebean.bean.PKStreamBean
import com.example.basebean.bean.PKValueBean
import com.example.basebean.bean.PkProcessNewBean
import com.example.basebean.bean.PlantBean
import com.example.basebean.bean.PushUrlModel
import com.example.basebean.bean.RecordBean
import com.example.basebean.bean.RenewalBean
import com.example.basebean.bean.ResultBean
import com.example.basebean.bean.RewordBean
import com.example.basebean.bean.RoomInfoBean
import com.example.basebean.bean.RoomState
import com.example.basebean.bean.RoomUserInfoBean
import com.example.basebean.bean.SanguoBean
import com.example.basebean.bean.SeedLisetBean
import com.example.basebean.bean.SelfCameraBean
import com.example.basebean.bean.SendMailOverBean
import com.example.basebean.bean.SendTop
import com.example.basebean.bean.ShareBean
import com.example.basebean.bean.ShareModel
import com.example.basebean.bean.ShellBean
import com.example.basebean.bean.ShowMagicBoxBean
import com.example.basebean.bean.StartLiveModel
import com.example.basebean.bean.Switch
import com.example.basebean.bean.TransBean
import com.example.basebean.bean.UsepropConfigModel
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
 *desc    liveRoom 接口数据交互
 */
open class RoomReposity:BaseReposity<RoomService>(){
    /**
     * 获取视频审核url
     * @param liverId 主播uid
     */
    fun getBigPlayUrl(liverId:String,viewerId:String,muid:String): Observable<PushUrlModel>
            = SimpleDataSource(remoteQuest = { apiService.getBigPlayUrl(liverId,viewerId,muid).filterHttpCode() }).fetchData()
    /**
     * 获取视频审核url
     * @param liverId 主播uid
     */
    fun getSmallPlayUrl(liverId:String,viewerId:String,suid:String): Observable<PushUrlModel>
            = SimpleDataSource(remoteQuest = { apiService.getSmallPlayUrl(liverId,viewerId,suid).filterHttpCode() }).fetchData()

    /**
     * 获取自己的连麦stream
     * @param liverId 主播uid
     */
    fun getLinkPushUrl(liverId:String,viewerId:String,cross:String): Observable<PushUrlModel>
            = SimpleDataSource(remoteQuest = { apiService.getLinkPushUrl(liverId,viewerId,cross).filterHttpCode() }).fetchData()

    /**
     * 连麦接口
     */
    fun anchorlmcorresponding(userId:String,liverId:String,result:String):Observable<CommonParseModel<Any>>
            = SimpleDataSource(remoteQuest = { apiService.anchorlmcorresponding(userId,liverId,result).onlyFilterHttpCode() }).fetchData()
    /**
     * 拉取活动播流地址
     * @param liverId 主播uid
     */
    fun getActivityPlayUrl(liverId:String): Observable<List<ActivityPlayUrlBean>>
            = SimpleDataSource(remoteQuest = { apiService.getActivityPlayUrl(liverId).listFilterHttpCode() }).fetchData()

    /**
     * 获取交友房播流地址
     * @param liverId 主播uid
     */
    fun getJyPlayUrl(liverId:String): Observable<List<FriendPlayUrlBean>>
            = SimpleDataSource(remoteQuest = { apiService.getJyPlayUrl(liverId).listFilterHttpCode() }).fetchData()
    /**
     * Requests the lunbo configuration for uid. filterHttpCode makes the Observable emit the
     * LunboBean payload itself rather than a CommonParseModel envelope, as the declared type
     * shows.
     */
    fun lunboConfig(uid:String): Observable<LunboBean>
            = SimpleDataSource(remoteQuest = { apiService.lunboConfig(uid).filterHttpCode() }).fetchData()
    /**
     * Forwards room_uid, admin_uid and dell_uid in that order. All three are Strings, so swapping
     * two of them still compiles. The result is typed Any, so callers can rely only on success or
     * error, not on payload contents.
     */
    fun outTalk(room_uid:String,admin_uid:String,dell_uid:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.outTalk(room_uid,admin_uid,dell_uid).filterHttpCode() }).fetchData()
    /**
     * Sends auid and type to actPhoneMsg. actPhoneMsgFriend below takes the same two arguments but
     * forwards to a separate RoomService method, so the two calls are not interchangeable.
     */
    fun actPhoneMsg(auid:String,type:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.actPhoneMsg(auid,type).filterHttpCode() }).fetchData()
    /**
     * Takes a talk_logid, as receiveInviteTalk and failPushLog also do. The id is passed through
     * untouched, so the caller must supply the value it already holds for that talk.
     */
    fun successPushLog(talk_logid:String,dell_uid:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.successPushLog(talk_logid,dell_uid).filterHttpCode() }).fetchData()
    /**
     * Unlike successPushLog, this call also needs room_uid, placed first. The argument order is
     * room_uid, talk_logid, dell_uid, and the compiler will not catch a mix-up between these
     * String values.
     */
    fun failPushLog(room_uid:String,talk_logid:String,dell_uid:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.failPushLog(room_uid,talk_logid,dell_uid).filterHttpCode() }).fetchData()
    /**
     * Passes auid, uid and type unchanged. changeMicroPhone below has the identical signature but
     * calls a different RoomService method, so switching between the two changes only the endpoint
     * reached.
     */
    fun changePhone(auid:String,uid:String,type:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.changePhone(auid,uid,type).filterHttpCode() }).fetchData()
    /**
     * Has the same argument shape as changePhone. The type string is forwarded as given with no
     * range check here, so any validation of its values lies outside this method.
     */
    fun changeMicroPhone(auid:String,uid:String,type:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.changeMicroPhone(auid,uid,type).filterHttpCode() }).fetchData()
    /**
     * Counterpart of actPhoneMsg with the same auid and type parameters. The response goes through
     * filterHttpCode and is exposed as Any.
     */
    fun actPhoneMsgFriend(auid:String,type:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.actPhoneMsgFriend(auid,type).filterHttpCode() }).fetchData()
    /**
     * Takes only auid and type and carries no target user, unlike changeCameraActive below.
     */
    fun changeCameraStatus(auid:String,type:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.changeCameraStatus(auid,type).filterHttpCode() }).fetchData()
    /**
     * Adds target_uid between auid and type. The three Strings must be passed in exactly that
     * order to reach the matching RoomService parameters.
     */
    fun changeCameraActive(auid:String,target_uid:String,type:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.changeCameraActive(auid,target_uid,type).filterHttpCode() }).fetchData()
    /**
     * Emits an AllTaskBean for the given auid. filterHttpCode hands back the bean itself, so
     * callers read its fields directly with no envelope to unwrap.
     */
    fun talkList(auid:String): Observable<AllTaskBean>
            = SimpleDataSource(remoteQuest = { apiService.talkList(auid).filterHttpCode() }).fetchData()

    /**
     * A phone-related call alongside changePhone and actPhoneMsg. It takes only auid and type and
     * yields Any.
     */
    fun changePhoneStatus(auid:String,type:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.changePhoneStatus(auid,type).filterHttpCode() }).fetchData()
    /**
     * Sends room_uid, then dell_uid. applyJyRoom further down has the same two parameters but
     * returns the CommonParseModel envelope via onlyFilterHttpCode instead of a bare Any.
     */
    fun applyTalk(room_uid:String,dell_uid:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.applyTalk(room_uid,dell_uid).filterHttpCode() }).fetchData()

    /**
     * Takes auid and uid. The result type is Any, so success shows only as the Observable
     * emitting, not as fields in a payload.
     */
    fun quitTalk(auid:String,uid:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.quitTalk(auid,uid).filterHttpCode() }).fetchData()
    /**
     * index is a String, not an Int, so the caller must convert a numeric position before it is
     * sent along with auid and handle_uid.
     */
    fun changeTalkList(auid:String,index:String,handle_uid:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.changeTalkList(auid,index,handle_uid).filterHttpCode() }).fetchData()
    /**
     * status is an Int, while liverId and talk_logid are Strings. Despite the multi-line lambda
     * body, it still makes exactly one filtered RoomService call, like its neighbours.
     */
    fun receiveInviteTalk(liverId: String, talk_logid: String, status: Int): Observable<Any>
            = SimpleDataSource(remoteQuest = {
        apiService.receiveInviteTalk(liverId, talk_logid, status).filterHttpCode()
    }).fetchData()

    /**
     * Takes three String ids in a fixed order: userId, liverId, roomId. The response is reduced to
     * Any, so only completion or error reaches the subscriber.
     */
    fun enterexception(userId:String,liverId:String,roomId:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.enterexception(userId,liverId,roomId).filterHttpCode() }).fetchData()
    /**
     * listFilterHttpCode makes the Observable emit a plain List of LiveModel. Contrast
     * getFamilyliver, which returns the same element type inside a CommonListResult via
     * listOnlyFilterHttpCode.
     */
    fun getAllLiveRoom(posi:String,v:String,cpi:String,uid:String): Observable<List<LiveModel>>
            = SimpleDataSource(remoteQuest = {
        apiService.getAllLiveRoom(posi, v, cpi, uid).listFilterHttpCode()
    }).fetchData()

    /**
     * orderNum is the only Int argument and is forwarded unchanged after uid and rid.
     */
    fun getOutroom(uid:String,rid:String,orderNum:Int):Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.getOutroom(uid,rid,orderNum).filterHttpCode() }).fetchData()

    /**
     * 获取视频审核推流地址
     *
     * @param uid        主播uid
     */
    fun mypushurl(uid:String): Observable<PushUrlModel>
            = SimpleDataSource(remoteQuest = { apiService.mypushurl(uid).filterHttpCode() }).fetchData()
    /**
     * Eleven String parameters are passed positionally to apiService.startlive in the declared
     * order. Because all share one type, a reordered call site compiles silently, so keep named
     * arguments or the exact order when editing. The result is the StartLiveModel payload.
     */
    fun  startlive(uid : String,   username : String,    avatar : String,   secret : String,   title : String,   cover : String
                   ,    chatRoomId : String,   avRoomId : String,   longitude : String,   latitude : String,   address : String
    ): Observable<StartLiveModel>
            = SimpleDataSource(remoteQuest = {
        apiService.startlive(uid, username, avatar, secret, title, cover, chatRoomId, avRoomId, longitude, latitude, address).filterHttpCode()
    }).fetchData()
    /**
     * timespan arrives as a String and is forwarded as is. uid, delluid, crid and type precede it,
     * matching the RoomService parameter order.
     */
    fun setnospeaking(uid:String, delluid:String, crid:String, type:String,timespan:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.setnospeaking(uid,delluid,crid,type,timespan).filterHttpCode() }).fetchData()
    /**
     * Shares its six-parameter shape with isInBlackList below. Here filterHttpCode reduces the
     * response to Any, while isInBlackList keeps a CommonListResult envelope.
     */
    fun getGroupManage(uid:String, adminUid:String, command:String, type:String,dellUid:String,cpi:String): Observable<Any>
            = SimpleDataSource(remoteQuest = {
        apiService.getGroupManage(uid,adminUid,command,type,dellUid,cpi).filterHttpCode()
    }).fetchData()
    /**
     * onlyFilterHttpCode keeps the CommonParseModel wrapper, so callers receive the envelope
     * around an Any payload rather than the payload alone.
     */
    fun inviteOpenStarCard(uid:String, inviteUid:String, roomId:String): Observable<CommonParseModel<Any>>
            = SimpleDataSource(remoteQuest = { apiService.inviteOpenStarCard(uid,inviteUid,roomId).onlyFilterHttpCode() }).fetchData()

    /**
     * ingore is an Int forwarded unchanged with uid; no conversion from a Boolean is done here.
     */
    fun todayIngoreInvite(uid:String, ingore:Int): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.todayIngoreInvite(uid,ingore).filterHttpCode() }).fetchData()

    /**
     * Takes a logId and an Int type and sends both straight to RoomService with no local checks.
     */
    fun setInviteStarCard(uid:String, logId:String, type:Int): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.setInviteStarCard(uid,logId,type).filterHttpCode() }).fetchData()

    /**
     * Note the order: delluid comes before uid here, the reverse of most neighbours. Both are
     * Strings, so swapped arguments still compile.
     */
    fun setnologin(delluid:String, uid:String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.setnologin(delluid,uid).filterHttpCode() }).fetchData()
    /**
     * Returns the InviteModel payload, unwrapped by filterHttpCode, for the uid and invited_uid
     * pair.
     */
    fun inviteOrganize(uid:String, invited_uid:String): Observable<InviteModel>
            = SimpleDataSource(remoteQuest = { apiService.inviteOrganize(uid,invited_uid).filterHttpCode() }).fetchData()

    /**
     * Emits a CoinBean for uid. Compare mycapital further down, which returns a MyCapitalModel for
     * a String uid.
     */
    fun mycoinremain(uid:String): Observable<CoinBean>
            = SimpleDataSource(remoteQuest = { apiService.mycoinremain(uid).filterHttpCode() }).fetchData()
    /**
     * The only method here typed Observable<String>: filterHttpCode yields the payload as a String
     * rather than a bean.
     */
    fun destroyGroup(uid:String): Observable<String>
            = SimpleDataSource(remoteQuest = { apiService.destroyGroup(uid).filterHttpCode() }).fetchData()
    /***app是第一次充值，进入房间弹窗提示***/
    fun isRecharge(uid:String): Observable<IsRechargeModel>
            = SimpleDataSource(remoteQuest = { apiService.isRecharge(uid).filterHttpCode() }).fetchData()
    /**
     * listOnlyFilterHttpCode keeps the CommonListResult envelope around Any elements, so callers
     * inspect the wrapper rather than receiving a bare list.
     */
    fun isInBlackList(uid:String, adminUid:String, command:String, type:String,dellUid:String,cpi:String): Observable<CommonListResult<Any>>
            = SimpleDataSource(remoteQuest = {
        apiService.isInBlackList(uid,adminUid,command,type,dellUid,cpi).listOnlyFilterHttpCode()
    }).fetchData()
    /** 获取 房间公告 */
    fun getAnnounce(uid:String): Observable<List<String>>
            = SimpleDataSource(remoteQuest = { apiService.getAnnounce(uid).listFilterHttpCode() }).fetchData()
    /**
     * Returns a List of String via listFilterHttpCode. The elements have no type beyond String, so
     * callers interpret the entries themselves.
     */
    fun isSendWhisperToHost(uid:String, auid:String): Observable<List<String>>
            = SimpleDataSource(remoteQuest = {
        apiService.isSendWhisperToHost(uid, auid).listFilterHttpCode()
    }).fetchData()
    /***守护状态返回***/
    fun getGuardState(liverID:String): Observable<GuardWeek>
            = SimpleDataSource(remoteQuest = { apiService.getGuardState(liverID).filterHttpCode() }).fetchData()
    /*** 开关接口返回 **/
    fun switchState(posi:String ,uid:Int): Observable<Switch>
            = SimpleDataSource(remoteQuest = { apiService.switchState(posi,uid).filterHttpCode() }).fetchData()
    /** 获取抢pk的配置 **/
    fun grabPattern(uid:Int): Observable<GiftTypeBean>
            = SimpleDataSource(remoteQuest = { apiService.grabPattern(uid).filterHttpCode() }).fetchData()
    /** 获取对应等级的配置 **/
    fun isOpenGeneral(): Observable<OpenGeneralBean>
            = SimpleDataSource(remoteQuest = { apiService.isOpenGeneral().filterHttpCode() }).fetchData()
    /** 获取对应限制等级的配置 **/
    fun getLimitGameLv(uid:Int): Observable<LimitGameLvModel>
            = SimpleDataSource(remoteQuest = { apiService.getLimitGameLv(uid).filterHttpCode() }).fetchData()
    /*** 查询用户在直播间是否应该处于 摄像头，弹幕，麦，扣留等 禁言状态**/
    fun refreshState(uid:String): Observable<CommonParseModel<RoomState>>
            = SimpleDataSource(remoteQuest = {
        apiService.refreshState(uid).onlyFilterHttpCode()
    }).fetchData()
    /**
     * Has the same element type as getAllLiveRoom but is wrapped in CommonListResult through
     * listOnlyFilterHttpCode. Whatever the envelope carries besides the list stays available to
     * callers.
     */
    fun getFamilyliver(uid:String): Observable<CommonListResult<LiveModel>>
            = SimpleDataSource(remoteQuest = { apiService.getFamilyliver(uid).listOnlyFilterHttpCode() }).fetchData()
    /**
     * 获取榜单数据
     */
    fun getHotRank(liverId: String): Observable<CommonParseModel<HotrankModel>>
            = SimpleDataSource(remoteQuest = { apiService.getHotRank(liverId).onlyFilterHttpCode() }).fetchData()

    /**
     * Wraps ShellBean in CommonParseModel via onlyFilterHttpCode. getDailyCoin below follows the
     * same pattern for CoinProcessBean with the same liverId argument.
     */
    fun getDailyShell(liverId: String): Observable<CommonParseModel<ShellBean>>
            = SimpleDataSource(remoteQuest = { apiService.getDailyShell(liverId).onlyFilterHttpCode() }).fetchData()

    /**
     * Parallel to getDailyShell: one liverId goes in, and a CommonParseModel of CoinProcessBean
     * comes out.
     */
    fun getDailyCoin(liverId: String): Observable<CommonParseModel<CoinProcessBean>>
            = SimpleDataSource(remoteQuest = { apiService.getDailyCoin(liverId).onlyFilterHttpCode() }).fetchData()
    /**
     * 在线列表接口
     */
    fun getRoomMember(rid: String,cpi:String,auid:String,is_list:String): Observable<CommonListResult<MamberModel>>
            = SimpleDataSource(remoteQuest = {
        apiService.getRoomMember(rid, cpi, auid,is_list).listOnlyFilterHttpCode()
    }).fetchData()



    /**
     * 获取 banner
     * @param uid
     */
    fun getBanner(uid: Int, posi: String, auth: String): Observable<List<BannerModel>>
            = SimpleDataSource(remoteQuest = { apiService.getBanner(uid, posi, auth).listFilterHttpCode() }).fetchData()
    /**
     * 分享回调
     * @param uid
     */
    fun sharecallback(uid: String, sharer: String): Observable<ShareModel>
            = SimpleDataSource(remoteQuest = { apiService.sharecallback(uid, sharer).filterHttpCode() }).fetchData()
    /**
     * 获取时间
     */
    fun getSanguoTime(): Observable<CommonListResult<String>>
            = SimpleDataSource(remoteQuest = { apiService.getSanguoTime().listOnlyFilterHttpCode() }).fetchData()
    /**
     * 下注
     */
    fun betSanguoMoney(uid: String, camp: String, amount: String, ischipin: String): Observable<BetBean>
            = SimpleDataSource(remoteQuest = ({apiService.betSanguoMoney(uid, camp, amount, ischipin)})).fetchData()
    /**
     * 获取结果
     */
    fun getSanguoResult(uid: String): Observable<ResultBean>
            = SimpleDataSource(remoteQuest = ({apiService.getSanguoResult(uid)})).fetchData()
    /**
     * 获取奖励
     */
    fun getSanguoReword(uid: String): Observable<RewordBean>
            = SimpleDataSource(remoteQuest = ({apiService.getSanguoReword(uid)})).fetchData()
    /**
     * 历史记录
     */
    fun getSanguoRecord(): Observable<RecordBean>
            = SimpleDataSource(remoteQuest = ({apiService.getSanguoRecord()})).fetchData()
    /**
     * betSanguoMoney, getSanguoResult, getSanguoReword and getSanguoRecord just above hand the
     * RoomService Observable to SimpleDataSource with no filter extension. This call applies
     * onlyFilterHttpCode and returns the CommonParseModel envelope of SanguoBean.
     */
    fun startSanguoGame(uid: String): Observable<CommonParseModel<SanguoBean>>
            = SimpleDataSource(remoteQuest = ({apiService.startSanguoGame(uid).onlyFilterHttpCode()})).fetchData()

    /**
     * 主播结束直播
     */
    fun liverEndLive(uid: Int, watchCount: String, timeSpan: String,admireCount:String="0",v: String = "v1"):
            Observable<EndLiveModel> = SimpleDataSource(remoteQuest = {apiService.liverEndLive(uid, watchCount, timeSpan,admireCount,v).filterHttpCode()}).fetchData()

    /** 搭讪统计 */
    fun whisperStatistics(uid:Int,is_send:String): Observable<Any>
            = SimpleDataSource(remoteQuest = ({apiService.whisperStatistics(uid, is_send).filterHttpCode()})).fetchData()

    /**  返回 灵感值  **/
    fun getallprice(uid:Int):Observable<UsepropConfigModel>
            = SimpleDataSource(remoteQuest = ({apiService.getallprice(uid).filterHttpCode()})).fetchData()

    /*****  选择传递传输***/
    fun chooseTransfer(): Observable<List<TransBean>>
            = SimpleDataSource(remoteQuest = ({apiService.chooseTransfer().listFilterHttpCode()})).fetchData()
    /**
     * 发送礼物
     */
    fun sendAndBuyGift(uid: Int, receiveId: String, giftId:String, giftNub:String,
                       sp: String,orderNum:Int,send_auids:String,room_uid:String,camp:String)
            : Observable<CommonParseModel<GiftAnimationModel.DataBean>>
            = SimpleDataSource(remoteQuest = {apiService.sendAndBuyGift(uid,receiveId, giftId,giftNub, sp,orderNum,send_auids,room_uid,camp)
            .onlyFilterHttpCode() }).fetchData()

    /**
     * 发送盲盒礼物
     */
    fun sendMysteriousGift(uid: Int,receiveId: String,giftId:String,order_num:Int,send_auids:String,room_uid:String): Observable<CommonParseModel<MysteriousAndFreeGiftModel>>
            = SimpleDataSource(remoteQuest = {apiService.sendMysteriousGift(uid,receiveId,giftId,order_num,send_auids,room_uid).onlyFilterHttpCode() }).fetchData()

    /**
     * 发送免费礼物
     */
    fun sendFreeGift(uid: Int, receiveId: String, order_num:Int): Observable<CommonParseModel<MysteriousAndFreeGiftModel>>
            = SimpleDataSource(remoteQuest = {apiService.sendFreeGift(uid, receiveId,order_num).onlyFilterHttpCode() }).fetchData()

    /**
     * 获取任务列表
     */
    fun getDailySilverTask(uid:Int):Observable<DailyTask>
            =SimpleDataSource(remoteQuest = {apiService.getDailySilverTask(uid).filterHttpCode()}).fetchData()

    /** 模拟任务完成 **/
    fun finishTask(uid:Int,flag:String):Observable<DailyTask>
            =SimpleDataSource(remoteQuest = {apiService.finishTask(uid,flag).filterHttpCode()}).fetchData()

    /** 添加 任务 */
    fun taskReport(uid:Int,flag:String):Observable<Any>
            =SimpleDataSource(remoteQuest = {apiService.taskReport(uid,flag).filterHttpCode()}).fetchData()
    /**
    发送免费弹幕
     */
    fun sendAndBuyDanmu(uid: String, liverId: String, field: String, contents: String):Observable<UsepropConfigModel>
            = SimpleDataSource(remoteQuest = {apiService.sendAndBuyDanmu(uid, liverId,field, contents).filterHttpCode() }).fetchData()

    /** 是否可以发送私聊 */
    fun isSendWhisper(uid: String):Observable<Any>
            = SimpleDataSource(remoteQuest = {apiService.isSendWhisper(uid).filterHttpCode() }).fetchData()

    /***迁移接口**/
    fun transfer(uid: String): Observable<Any> = SimpleDataSource(remoteQuest = {apiService.transfer(uid).filterHttpCode()}).fetchData()

    /**直播间心跳接口**/
    fun heartbeat(uid: Int,watchCount:Long,admireCount:Long,timeSpan:String): Observable<Any>
            = SimpleDataSource(remoteQuest = {apiService.heartbeat(uid,watchCount,admireCount,timeSpan).filterHttpCode()}).fetchData()

    /**用户点击直播间回调**/
    fun zscallback(uid: Int): Observable<Any>
            = SimpleDataSource(remoteQuest = {apiService.zscallback(uid).filterHttpCode()}).fetchData()

    /**获取自己的资产列表 **/
    fun mycapital(uid: String): Observable<MyCapitalModel>
            = SimpleDataSource(remoteQuest = {apiService.mycapital(uid).filterHttpCode()}).fetchData()

    /** 全车道花费成功， 分享转发链接 **/
    fun wxShareTitle(posi: String, auid : String): Observable<ShareBean> =
            SimpleDataSource(remoteQuest = {apiService.wxShareTitle(posi, auid).filterHttpCode()}).fetchData()

    /**
    * 主播随机三个主播
    */
    fun randThreeAnchor(uid : String): Observable<List<String>> =
            SimpleDataSource(remoteQuest = {apiService.randThreeAnchor(uid).listFilterHttpCode()}).fetchData()

    /**
     * 第一次上播礼物
     */
    fun isFirstLive(uid: Int): Observable<FirstLiveBean>
            = SimpleDataSource(remoteQuest = ({apiService.isFirstLive(uid).filterHttpCode()})).fetchData()

    /**
     * All three arguments are Ints, forwarded as uid, ouid, posi. The CommonParseModel envelope is
     * kept, so callers get it around an Any payload.
     */
    fun isPrivateMsgAndLinkMac(uid: Int, ouid: Int, posi: Int): Observable<CommonParseModel<Any>>
            = SimpleDataSource(remoteQuest = { apiService.isPrivateMsgAndLinkMac(uid, ouid, posi).onlyFilterHttpCode() }).fetchData()
    /**
     * cpi is an Int here, whereas getAllLiveRoom takes it as a String. The anchors come back
     * inside a CommonListResult of PKLiveAnchorBean.
     */
    fun canPKLiveAnchorList(uid: Int, type: Int, cpi: Int): Observable<CommonListResult<PKLiveAnchorBean>>
            = SimpleDataSource(remoteQuest = {
        apiService.canPKLiveAnchorList(uid, type, cpi).listOnlyFilterHttpCode()
    }).fetchData()
    /**
     * Has the same result shape as canPKLiveAnchorList, with an extra search_uid String placed
     * second. uid, type and cpi stay Ints.
     */
    fun searchPKLiveAnchorList(uid: Int, search_uid: String, type: Int, cpi : Int): Observable<CommonListResult<PKLiveAnchorBean>>
            = SimpleDataSource(remoteQuest = {
        apiService.searchPKLiveAnchorList(uid, search_uid, type, cpi).listOnlyFilterHttpCode()
    }).fetchData()
    /**
     * Pairs with cancelPKRequest and receivePKRequest, which take the same uid and ruid Strings in
     * the same order. Each of the three reduces its result to Any.
     */
    fun sendPKRequest(uid: String,ruid: String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.sendPKRequest(uid, ruid).filterHttpCode() }).fetchData()


    /**
     * Has the same signature as sendPKRequest; only the RoomService endpoint differs, so calling
     * the wrong one of the two would still compile.
     */
    fun cancelPKRequest(uid: String,ruid: String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.cancelPKRequest(uid, ruid).filterHttpCode() }).fetchData()


    /**
     * Adds two Ints, status and today_noreceive, after uid and ruid. Both are forwarded here
     * without interpretation.
     */
    fun receivePKRequest(uid: String,ruid: String,status:Int,today_noreceive: Int): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.receivePKRequest(uid, ruid, status,today_noreceive).filterHttpCode() }).fetchData()
    /**
     * 混流 pk stream
     */
    fun mixpkstream(command: String, selfUid: String, peerUid : String,pk_type:Int): Observable<List<Any>>
            = SimpleDataSource(remoteQuest = { apiService.mixpkstream(command, selfUid, peerUid,pk_type).listFilterHttpCode() }).fetchData()
    /**
     * Emits a PkProcessNewBean for uid and auid. The braced lambda body holds a single filtered
     * RoomService call, the same as in the one-line methods.
     */
    fun getPKProgress(uid: String,auid: String): Observable<PkProcessNewBean>
            = SimpleDataSource(remoteQuest = {
        apiService.getPKProgress(uid, auid).filterHttpCode()
    }).fetchData()
    /**
     * Takes only auid and emits the PKStreamBean payload through filterHttpCode.
     */
    fun getPKsteamurl(auid: String): Observable<PKStreamBean>
            = SimpleDataSource(remoteQuest = {
        apiService.getPKsteamurl(auid).filterHttpCode()
    }).fetchData()
    /**
    * 获取当前pk的状态
    */
    fun getPKStatus(auid: String,stage:Int): Observable<PKStateBean> =
            SimpleDataSource(remoteQuest = {apiService.getPKStatus(auid,stage).filterHttpCode()}).fetchData()
    /**
    *pk获取抢了谁的大hi
    */
    fun getPKBuyGrabTopUid(liverId: String): Observable<PKValueBean>
            = SimpleDataSource(remoteQuest = {
        apiService.getPKBuyGrabTopUid(liverId).filterHttpCode()
    }).fetchData()
    /**
     * 主播pk时断开，访问接口取消pk,自己的pk请求和收到的请求都取消
     */
    fun endPKRequest(liverId: String, is_abnormal: String, get_suid : String): Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.endPKRequest(liverId, is_abnormal, get_suid).filterHttpCode() }).fetchData()

    /**游客或者主播（自己或者对方）发起连麦接口*/
    fun linkMixStart(userId:String, liverId: String): Observable<Any>
            = SimpleDataSource(remoteQuest = {apiService.linkMixStart(userId, liverId).filterHttpCode()}).fetchData()

    /**取消连麦接口*/
    fun linkMixCancel(liverId: String,userId:String): Observable<Any>
            = SimpleDataSource(remoteQuest = {apiService.linkMixCancel(liverId, userId).filterHttpCode()}).fetchData()

    /**连麦中游客是否都在房间中  */
    fun userlmlaunch(userId:String,liverId: String): Observable<Any>
            = SimpleDataSource(remoteQuest = {apiService.userlmlaunch(userId, liverId).filterHttpCode()}).fetchData()

    /** 连麦信息**/
    fun getmixlminfo(liverID :String):Observable<List<LinkMicInfoBean>>
            = SimpleDataSource(remoteQuest = {apiService.getmixlminfo(liverID).listFilterHttpCode()}).fetchData()
    /**
     * PK 随机房主
     */
    fun randCanPKLiveAnchor(uid :String):Observable<PKLiveAnchorBean>
            = SimpleDataSource(remoteQuest = {apiService.randCanPKLiveAnchor(uid).filterHttpCode()}).fetchData()
    /**
     * 体验场异常处理 liverid, auid
     */
    fun agentEndlive(uid : Int, auid : Int):Observable<Any>
            = SimpleDataSource(remoteQuest = {apiService.agentEndlive(uid, auid).filterHttpCode()}).fetchData()
    /** 获取圣诞树信息 */
    fun getRoomChristmas(auid:Int):Observable<ChristmasBean>
            = SimpleDataSource(remoteQuest = {apiService.getRoomChristmas(auid).filterHttpCode()}).fetchData()
    /**
     * Starts the hanada calls, all of which take uid as a String first. This one emits a
     * FlowerFieldNoticeBean.
     */
    fun hanadaNotice(uid:String):Observable<FlowerFieldNoticeBean>
            = SimpleDataSource(remoteQuest = { apiService.hanadaNotice(uid).filterHttpCode() }).fetchData()
    /**
     * Emits a FlowerFieldListBean as a single object, unlike hanadaShopList, which returns a List.
     */
    fun hanadaList(uid:String):Observable<FlowerFieldListBean>
            = SimpleDataSource(remoteQuest = { apiService.hanadaList(uid).filterHttpCode() }).fetchData()
    /**
     * listFilterHttpCode turns the response into a plain List of FlowerShopBean. This method makes
     * no check for an empty list.
     */
    fun hanadaShopList(uid:String):Observable<List<FlowerShopBean>>
            = SimpleDataSource(remoteQuest = { apiService.hanadaShopList(uid).listFilterHttpCode() }).fetchData()
    /**
     * num is a String, so the caller must format a quantity before it is sent between uid and
     * shop_id. The BuyFlowerBean payload is emitted.
     */
    fun coinBuySeed(uid:String,num:String,shop_id:String):Observable<BuyFlowerBean>
            = SimpleDataSource(remoteQuest = { apiService.coinBuySeed(uid, num, shop_id).filterHttpCode() }).fetchData()
    /**
     * Takes uid and shop_id and yields Any. The same shop_id parameter appears in coinBuySeed,
     * hanadaPlant and hanadaGain.
     */
    fun hanadaUnlock(uid:String,shop_id:String):Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.hanadaUnlock(uid, shop_id).filterHttpCode() }).fetchData()
    /**
     * Emits a List of SeedLisetBean for uid via listFilterHttpCode.
     */
    fun seedList(uid:String):Observable<List<SeedLisetBean>>
            = SimpleDataSource(remoteQuest = { apiService.seedList(uid).listFilterHttpCode() }).fetchData()
    /**
     * Takes hanada_id and shop_id after uid and emits a PlantBean. hanadaGain takes the same three
     * plus plant_log_id.
     */
    fun hanadaPlant(uid:String,hanada_id:String,shop_id:String):Observable<PlantBean>
            = SimpleDataSource(remoteQuest = { apiService.hanadaPlant(uid, hanada_id, shop_id).filterHttpCode() }).fetchData()
    /**
     * Needs plant_log_id in addition to the hanada_id and shop_id that hanadaPlant takes. The four
     * Strings are forwarded in order, and the GainFlowerBean payload is emitted.
     */
    fun hanadaGain(uid:String,hanada_id:String,shop_id:String,plant_log_id:String):Observable<GainFlowerBean>
            = SimpleDataSource(remoteQuest = { apiService.hanadaGain(uid, hanada_id, shop_id, plant_log_id).filterHttpCode() }).fetchData()
    /**
     * 交友房 获取临时文案
     */
    fun getKeySpeech():Observable<List<String>>
            = SimpleDataSource(remoteQuest = { apiService.getKeySpeech().listFilterHttpCode() }).fetchData()


    /** 房间内发送礼物排行 **/
    fun giveGiftList(uid:String,type:String):Observable<CommonListResult<SendTop>>
            = SimpleDataSource(remoteQuest = { apiService.giveGiftList(uid, type).listOnlyFilterHttpCode() }).fetchData()

    /** 房间内花活动中 投递统计 排行**/
    fun hanadaAdStatistic(uid:String,type:String):Observable<CommonListResult<Any>>
            = SimpleDataSource(remoteQuest = { apiService.hanadaAdStatistic(uid, type).listOnlyFilterHttpCode() }).fetchData()
/////////////////////////////////////////////////////////////////////////////////////////////////////////
    /** 用户/房主 发起连麦通知 */
    fun sendInviteTalk(room_uid: String,admin_uid: String,dell_uid: String,type: String):
            Observable<CommonParseModel<Any>>
            = SimpleDataSource(remoteQuest = { apiService.sendInviteTalk(room_uid, admin_uid, dell_uid,type).onlyFilterHttpCode() }).fetchData()
    /** 用户申请接口 */
    fun applyJyRoom(room_uid: String,dell_uid: String):
            Observable<CommonParseModel<Any>>
            = SimpleDataSource(remoteQuest = { apiService.applyJyRoom(room_uid, dell_uid).onlyFilterHttpCode() }).fetchData()
    /** 续费 **/
    fun renewal(room_uid: String,dell_uid: String):
            Observable<CommonParseModel<RenewalBean>>
            = SimpleDataSource(remoteQuest = { apiService.renewal(room_uid, dell_uid).onlyFilterHttpCode() }).fetchData()
    /** 用户/房主 同意连麦通知 status：1 同意 2其他 */
    fun receiveJyInviteTalk(room_uid: String,talk_logid: String,status: Int):
            Observable<CommonParseModel<Any>>
            = SimpleDataSource(remoteQuest = { apiService.receiveJyInviteTalk(room_uid, talk_logid, status).onlyFilterHttpCode() }).fetchData()


    /** 推流房主与用户的流 推流成功 **/
    fun successJyPushLog(talk_logid: String, dell_uid: String):
            Observable<CommonParseModel<Any>>
            = SimpleDataSource(remoteQuest = { apiService.successJyPushLog(talk_logid, dell_uid).onlyFilterHttpCode() }).fetchData()

    /** 推流房主与用户的流 推流失败 **/
    fun failJyPushLog(room_uid: String,talk_logid: String, dell_uid: String):
            Observable<CommonParseModel<Any>>
            = SimpleDataSource(remoteQuest = { apiService.failJyPushLog(room_uid,talk_logid, dell_uid).onlyFilterHttpCode() }).fetchData()

    /** 用户/房主 退出通话 **/
    fun outJyRoom(room_uid: String,admin_uid: String,dell_uid :String):
            Observable<CommonParseModel<Any>>
            = SimpleDataSource(remoteQuest = { apiService.outJyRoom(room_uid,admin_uid,dell_uid ).onlyFilterHttpCode() }).fetchData()

    /** 计费房信息查询 **/
    fun getRoomInfo(uid:String,auid:String):
            Observable<RoomInfoBean>
            = SimpleDataSource(remoteQuest = { apiService.getRoomInfo(uid,auid).filterHttpCode() }).fetchData()

    /** 查询房主、用户信息 **/
    fun getRoomUserInfo(uid:String):
            Observable<RoomUserInfoBean>
            = SimpleDataSource(remoteQuest = { apiService.getRoomUserInfo(uid).filterHttpCode() }).fetchData()
    /** 查询房主、用户摄像头信息 **/
    fun getAdminStatus(uid:String):
            Observable<SelfCameraBean>
            = SimpleDataSource(remoteQuest = { apiService.getAdminStatus(uid).filterHttpCode() }).fetchData()

    /**
     * 获取收件箱列表
     * @param uid :
     * @param cpi : 0:代表最新 其他：正常
     */
    fun getInBoxMailList(uid :String,cpi : Int):Observable<List<MailBoxItemBean>>
    = SimpleDataSource(remoteQuest = { apiService.getInBoxMailList(uid, cpi ).listFilterHttpCode() }).fetchData()


    /**
     * 获取发件箱列表
     * @param uid :
     * @param cpi : 0:代表最新 其他：正常
     */
    fun sendMailList(uid :String,cpi : Int):Observable<List<SendMailOverBean>>
            = SimpleDataSource(remoteQuest = { apiService.sendMailList(uid, cpi ).listFilterHttpCode() }).fetchData()
    /**
     * 获取信件详情
     * @param mailUid :
     *
     */
    fun getMailDetail(mailUid :Int):Observable<MailDetailBean>
            = SimpleDataSource(remoteQuest = { apiService.getMailDetail(mailUid ).filterHttpCode() }).fetchData()

    /**
     * 领取信件里面的附件
     * @param mailId :
     *
     */
    fun revceiveMail(mailId :Int):Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.revceiveMail(mailId ).filterHttpCode() }).fetchData()

    /**
     * 删除信件
     * @param mailId :
     * @param is_sender :  0：删除收件箱信件 1: 删除发件箱信件
     *
     */
    fun deleteMail(mailId :Int,is_sender: Int):Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.deleteMail(mailId,is_sender).filterHttpCode() }).fetchData()

    /**
     * 删除全部信件
     * @param is_sender :  0：删除收件箱信件 1: 删除发件箱信件
     *
     */
    fun deleteAllMail(is_sender: Int):Observable<Any>
            = SimpleDataSource(remoteQuest = { apiService.deleteAllMail(is_sender ).filterHttpCode() }).fetchData()
    /**
     * 通过Uid查询用户
     * @param searchUid :searchUid 输入 uid ,id，昵称 模糊查询。
     *
     */
    fun searchUserByUid(searchUid: String):Observable<MailSearchUserBean>
            = SimpleDataSource(remoteQuest = { apiService.searchUserByUid(searchUid ).filterHttpCode() }).fetchData()
    /**
     * 获取可发送的道具
     * @param uid :uid
     *
     */
    fun getMyCanSendMailProp(uid :String):Observable<List<MailPropMsgBean>>
            = SimpleDataSource(remoteQuest = { apiService.getMyCanSendMailProp(uid ).listFilterHttpCode() }).fetchData()

    /**
     * 发送信件
     * @param ruid :ruid
     * @param prop_msg :prop_msg
     *
     */
    fun sendMail(ruid: Int,prop_msg: String):Observable<MailSendResultBean>
            = SimpleDataSource(remoteQuest = { apiService.sendMail(ruid,prop_msg ).filterHttpCode() }).fetchData()

    /**
     * 设置公屏
     * @param uid :uid
     * @param status :当前公屏状态
     *
     */
    fun setStatus(uid: Int,status: Int):Observable<NoReadMailBean>
            = SimpleDataSource(remoteQuest = { apiService.setStatus(uid,status ).filterHttpCode() }).fetchData()

    /**
     * 是否有未读信件
     * @param uid :uid
     *
     */
    fun haveNotReadMail(uid: Int):Observable<NoReadMailBean>
            = SimpleDataSource(remoteQuest = {
        apiService.haveNotReadMail(uid ).filterHttpCode() }).fetchData()

    /**
     * 获取 抢瓶流水
     * @param page :
     * @param bar :
     *
     */
    fun getGrabFlow(page:Int,bar:Int,position:Int,flag:Int):
            Observable<List<MtGrabFlowBean>>
            = SimpleDataSource(remoteQuest = { apiService.getGrabFlow(page,bar,position,flag ).listFilterHttpCode() }).fetchData()

    /**
     * 中奖记录
     * @param page :
     * @param bar :
     *
     */
    fun getLuckyUserList(page:Int,bar:Int):
            Observable<List<MtLuckyUserBean>>
            = SimpleDataSource(remoteQuest = { apiService.getLuckyUserList(page,bar ).listFilterHttpCode() }).fetchData()

    /**
     * 首页头部信息
     * @param uid :uid
     */
    fun maotaiPageHeadInfo(uid:Int):
            Observable<MaotaiHeadBean>
            = SimpleDataSource(remoteQuest = { apiService.maotaiPageHeadInfo(uid ).filterHttpCode() }).fetchData()

    /** 任务中心 **/
    fun getTaskCenter(uid:Int):Observable<DailyTask>
            = SimpleDataSource(remoteQuest = {
        apiService.getTaskCenter(uid).filterHttpCode()
    }).fetchData()

    /** 完成任务中心任务 **/
    fun finishTaskCenter(uid:Int,flag:String):Observable<FinishTaskBean>
            = SimpleDataSource(remoteQuest = {
        apiService.finishTaskCenter(uid,flag).filterHttpCode()
    }).fetchData()

    /** 观看直播任务 **/
    fun watchLiveTask(uid:Int,auid:String):Observable<DailyTask>
            = SimpleDataSource(remoteQuest = {
        apiService.watchLiveTask(uid,auid).filterHttpCode()
    }).fetchData()

    /** 主播头部任务 **/
    fun getLiveHeadTask(uid:String):Observable<HeadViewTaskBean>
            = SimpleDataSource(remoteQuest = {
        apiService.getLiveHeadTask(uid).filterHttpCode()
    }).fetchData()

    /**
     * 是否显示盲盒
     */
    fun needShowMagicBox(uid: Int):Observable<ShowMagicBoxBean>
        = SimpleDataSource(remoteQuest = {apiService.needShowMagicBox(uid).filterHttpCode()}).fetchData()

}
