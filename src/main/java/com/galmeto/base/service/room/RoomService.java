/*
 * Declares the live-room HTTP API as Retrofit endpoints, each method mapping one server call to an
 * RxJava Observable. The verb, path and wire keys all come from annotations. Most calls are
 * form-encoded POSTs whose @Field names fix the keys the server sees, so a Java parameter's name
 * never reaches the wire, only its position in the call. A few are GETs that put @Query values in
 * the URL. Replies are parsed into CommonParseModel for one object or CommonListResult for a list,
 * except four Sanguo calls that parse straight into their own beans. The interface holds no state;
 * every method is tagged @RenovaceThread with observeThread set to ThreadStrategy.MAIN.
 */
package com.galmeto.base.service.room;

import com.example.basebean.bean.ActivityPlayUrlBean;
import com.example.basebean.bean.AllTaskBean;
import com.example.basebean.bean.BannerModel;
import com.example.basebean.bean.BetBean;
import com.example.basebean.bean.BuyFlowerBean;
import com.example.basebean.bean.ChristmasBean;
import com.example.basebean.bean.CoinBean;
import com.example.basebean.bean.CoinProcessBean;
import com.example.basebean.bean.DailyTask;
import com.example.basebean.bean.EndLiveModel;
import com.example.basebean.bean.FinishTaskBean;
import com.example.basebean.bean.FirstLiveBean;
import com.example.basebean.bean.FlowerFieldListBean;
import com.example.basebean.bean.FlowerFieldNoticeBean;
import com.example.basebean.bean.FlowerShopBean;
import com.example.basebean.bean.FriendPlayUrlBean;
import com.example.basebean.bean.GainFlowerBean;
import com.example.basebean.bean.GiftAnimationModel;
import com.example.basebean.bean.GiftTypeBean;
import com.example.basebean.bean.GuardWeek;
import com.example.basebean.bean.HeadViewTaskBean;
import com.example.basebean.bean.HotrankModel;
import com.example.basebean.bean.InviteModel;
import com.example.basebean.bean.IsRechargeModel;
import com.example.basebean.bean.LimitGameLvModel;
import com.example.basebean.bean.LinkMicInfoBean;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.LunboBean;
import com.example.basebean.bean.MailBoxItemBean;
import com.example.basebean.bean.MailDetailBean;
import com.example.basebean.bean.MailPropMsgBean;
import com.example.basebean.bean.MailSearchUserBean;
import com.example.basebean.bean.MailSendResultBean;
import com.example.basebean.bean.MamberModel;
import com.example.basebean.bean.MaotaiHeadBean;
import com.example.basebean.bean.MtGrabFlowBean;
import com.example.basebean.bean.MtLuckyUserBean;
import com.example.basebean.bean.MyCapitalModel;
import com.example.basebean.bean.MysteriousAndFreeGiftModel;
import com.example.basebean.bean.NoReadMailBean;
import com.example.basebean.bean.OpenGeneralBean;
import com.example.basebean.bean.PKLiveAnchorBean;
import com.example.basebean.bean.PKStateBean;
import com.example.basebean.bean.PKStreamBean;
import com.example.basebean.bean.PKValueBean;
import com.example.basebean.bean.PkProcessNewBean;
import com.example.basebean.bean.PlantBean;
import com.example.basebean.bean.PushUrlModel;
import com.example.basebean.bean.RecordBean;
import com.example.basebean.bean.RenewalBean;
import com.example.basebean.bean.ResultBean;
import com.example.basebean.bean.RewordBean;
import com.example.basebean.bean.RoomInfoBean;
import com.example.basebean.bean.RoomState;
import com.example.basebean.bean.RoomUserInfoBean;
import com.example.basebean.bean.SanguoBean;
import com.example.basebean.bean.SeedLisetBean;
import com.example.basebean.bean.SelfCameraBean;
import com.example.basebean.bean.SendMailOverBean;
import com.example.basebean.bean.SendTop;
import com.example.basebean.bean.ShareBean;
import com.example.basebean.bean.ShareModel;
import com.example.basebean.bean.ShellBean;
import com.example.basebean.bean.ShowMagicBoxBean;
import com.example.basebean.bean.StartLiveModel;
import com.example.basebean.bean.Switch;
import com.example.basebean.bean.TransBean;
import com.example.basebean.bean.UsepropConfigModel;
import com.example.basebean.bean.common.CommonListResult;
import com.example.basebean.bean.common.CommonParseModel;
import com.quararen.renovace2.thread.RenovaceThread;
import com.quararen.renovace2.thread.ThreadStrategy;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit resolves a path that starts with '/' from the host root, replacing any path on the base
 * URL, and a path without one relative to it. So '/live/groupmanage' and 'live/groupmanage' reach
 * the same endpoint only when the base URL has no path. int and long arguments are sent as decimal
 * text, so an int uid and a String uid give the same form value.
 */
public interface RoomService {
    /**
     * @param crid    房间id
     */
    @FormUrlEncoded
    @POST("/live/setnospeaking")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> setnospeaking(@Field("uid") String uid, @Field("delluid") String delluid, @Field("crid") String crid, @Field("type") String type, @Field("timespan") String timespan);

    /**
     * Takes delluid first, then uid. Calls are positional, so swapping the arguments sends each id
     * under the other key.
     */
    @FormUrlEncoded
    @POST("/q101/setnologin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> setnologin(@Field("delluid") String delluid, @Field("uid") String uid);


    /**
     * Posts to the same path as searchPKLiveAnchorList, which only adds search_uid. The int cpi
     * goes out as text, e.g. cpi 2 becomes "2".
     */
    @FormUrlEncoded
    @POST("/live/canPKLiveAnchorList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<PKLiveAnchorBean>> canPKLiveAnchorList(@Field("uid") int uid, @Field("type") int type, @Field("cpi") int cpi);

    @FormUrlEncoded
    @POST("/live/canPKLiveAnchorList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<PKLiveAnchorBean>> searchPKLiveAnchorList(@Field("uid") int uid, @Field("search_uid") String search_uid, @Field("type") int type, @Field("cpi") int cpi);


    /**
     * Sends the uid/ruid key pair that receivePKRequest and cancelPKRequest also send.
     */
    @FormUrlEncoded
    @POST("/live/sendPKRequest")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> sendPKRequest(@Field("uid") String uid, @Field("ruid") String ruid);

    /**
     * status and today_noreceive are ints sent as decimal text. They are the only keys beyond the
     * uid/ruid pair of sendPKRequest.
     */
    @FormUrlEncoded
    @POST("/live/receivePKRequest")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> receivePKRequest(@Field("uid") String uid, @Field("ruid") String ruid, @Field("status") int status, @Field("today_noreceive") int today_noreceive);

    /**
     * Carries exactly the keys of sendPKRequest. Only the path separates the two, so the method
     * chosen alone decides which endpoint receives the request.
     */
    @FormUrlEncoded
    @POST("/live/cancelPKRequest")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> cancelPKRequest(@Field("uid") String uid, @Field("ruid") String ruid);

    /**
     * Expects a CommonListResult even though the element type is Object. command, left and right
     * are Strings and pk_type is an int.
     */
    @FormUrlEncoded
    @POST("/slive/mixpkstream")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<Object>> mixpkstream(@Field("command") String command, @Field("left") String left, @Field("right") String right, @Field("pk_type") int pk_type);

    /**
     * Sends only auid and parses the reply into a PKStreamBean inside CommonParseModel.
     */
    @FormUrlEncoded
    @POST("/pk/getPKsteamurl")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<PKStreamBean>> getPKsteamurl(@Field("auid") String auid);


    /**
     * Sends uid, auid and rid as three String keys. A null one is dropped from the body rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("/live/enterexception")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> enterexception(@Field("uid") String uid, @Field("auid") String auid, @Field("rid") String rid);

    /**
     * Sent as the "auid" field. Callers must pass the anchor id here.
     */
    @FormUrlEncoded
    @POST("/live/endPKRequest")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> endPKRequest(@Field("auid") String auid, @Field("is_abnormal") String is_abnormal, @Field("get_suid") String get_suid);

    /**
     * Sits under /pk/ like getPKStatus and getPKsteamurl, while the request and end calls sit
     * under /live/. Both prefixes start with '/', so they resolve from the host root.
     */
    @FormUrlEncoded
    @POST("/pk/getPKProgress")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<PkProcessNewBean>> getPKProgress(@Field("uid") String uid, @Field("auid") String auid);

    /**
     * stage is a primitive int, so it is always present in the form. Passing 0 sends the text "0".
     */
    @FormUrlEncoded
    @POST("/pk/getPKStatus")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<PKStateBean>> getPKStatus(@Field("auid") String auid, @Field("stage") int stage);

    /**
     * The Java name and the path (needShowGetMagicBox) differ. Only the path reaches the server.
     */
    @FormUrlEncoded
    @POST("/magicbox/needShowGetMagicBox")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<ShowMagicBoxBean>> needShowMagicBox(@Field("uid") int uid);

    /**
     * auid is an int here, while most calls take it as a String. Either way it reaches the server
     * as decimal text.
     */
    @FormUrlEncoded
    @POST("/activity/getRoomChristmas")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<ChristmasBean>> getRoomChristmas(@Field("auid") int auid);

    @GET("live/heartbeat")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> heartbeat(@Query("uid") int uid, @Query("watchCount") long countL, @Query("admireCount") long admireCount, @Query("timeSpan") String timeSpan);

    /**
     * Takes suid before muid, while linkMixCancel takes muid before suid. The keys are fixed by
     * the annotations, so each call site must follow its own method's order.
     */
    @FormUrlEncoded
    @POST("/slive/mixlmstreamv2Start")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> linkMixStart(@Field("suid") String suid, @Field("muid") String muid);

    /**
     * Counterpart of linkMixStart under /slive/ with the two ids in reversed parameter order.
     */
    @FormUrlEncoded
    @POST("/slive/mixlmstreamv2Cancel")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> linkMixCancel(@Field("muid") String muid, @Field("suid") String suid);

    /**
     * Has no leading slash, so it resolves under any base URL path. finishTask and
     * finishTaskCenter send the same uid and flag keys to other paths and parse a result model
     * instead of Object.
     */
    @FormUrlEncoded
    @POST("q102/finishtasklog")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> taskReport(@Field("uid") int uid, @Field("flag") String flag);

    /**
     * Returns a SelfCameraBean. changeCameraActive and changeCameraStatus are the calls here that
     * post camera changes.
     */
    @FormUrlEncoded
    @POST("/v5/qiyu510/getAdminStatus")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<SelfCameraBean>> getAdminStatus(@Field("uid") String uid);

    /**
     * The parameter shopId is sent under shop_id, the key hanadaPlant, hanadaGain and hanadaUnlock
     * also use. num is a String, so its formatting is up to the caller.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu490/coinBuySeed")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<BuyFlowerBean>> coinBuySeed(@Field("uid") String uid, @Field("num") String num, @Field("shop_id") String shopId);


    /**
     * Sits under v5/qiyu510 and sends target_uid along with auid and type. changeCameraStatus
     * under v5/qiyu530 sends only auid and type, so the two are not interchangeable.
     */
    @FormUrlEncoded
    @POST("v5/qiyu510/changeCameraStatus")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> changeCameraActive(@Field("auid") String auid, @Field("target_uid") String target_uid, @Field("type") String type);

    /**
     * Same keys and argument order as isInBlackList. This one uses the '/' prefix and a
     * CommonParseModel reply; isInBlackList uses a relative path and CommonListResult. Which to
     * call depends on the reply shape for the command sent.
     */
    @FormUrlEncoded
    @POST("/live/groupmanage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> getGroupManage(@Field("uid") String uid, @Field("adminUid") String adminUid, @Field("command") String command, @Field("type") String type, @Field("dellUid") String dellUid, @Field("cpi") String cpi);

    /**
     * Uses the relative path, which differs from getGroupManage's only if the base URL has a path.
     * The command and type strings select the server action; this method only changes how the
     * reply is parsed.
     */
    @FormUrlEncoded
    @POST("live/groupmanage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<Object>> isInBlackList(@Field("uid") String uid, @Field("adminUid") String adminUid, @Field("command") String command, @Field("type") String type, @Field("dellUid") String dellUid, @Field("cpi") String cpi);


    /**
     * is_list and cpi are Strings, so the caller supplies the exact text. A null one is omitted
     * from the form.
     */
    @FormUrlEncoded
    @POST("live/roommember")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<MamberModel>> getRoomMember(@Field("rid") String rid, @Field("cpi") String cpi, @Field("uid") String uid, @Field("is_list") String is_list);

    /**
     * Shares the /autumnCards/ prefix with setInviteStarCard and todayIngoreInvite. It sends uid,
     * invite_uid and room_id.
     */
    @FormUrlEncoded
    @POST("/autumnCards/inviteOpenStarCard")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> inviteOpenStarCard(@Field("uid") String uid, @Field("invite_uid") String invite_uid, @Field("room_id") String room_id);


    /**
     * Returns a single AllTaskBean in CommonParseModel, not a list wrapper.
     */
    @FormUrlEncoded
    @POST("v5/qiyu510/talkList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<AllTaskBean>> talkList(@Field("auid") String auid);

    /**
     * Sends talk_logid and dell_uid. failPushLog sends these keys plus room_uid, which comes first
     * there.
     */
    @FormUrlEncoded
    @POST("v5/qiyu510/successPushLog")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> successPushLog(@Field("talk_logid") String talk_logid, @Field("dell_uid") String dell_uid);

    /**
     * Order is room_uid, talk_logid, dell_uid. failJyPushLog has the same shape under v5/qiyu530.
     */
    @FormUrlEncoded
    @POST("v5/qiyu510/failPushLog")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> failPushLog(@Field("room_uid") String room_uid, @Field("talk_logid") String talk_logid, @Field("dell_uid") String dell_uid);

    /**
     * Sends room_uid, admin_uid and dell_uid; outJyRoom sends the identical key list to another
     * path.
     */
    @FormUrlEncoded
    @POST("v5/qiyu510/outTalk")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> outTalk(@Field("room_uid") String room_uid, @Field("admin_uid") String admin_uid, @Field("dell_uid") String dell_uid);

    /**
     * Sends only room_uid and dell_uid, the same pair as applyJyRoom and renewal.
     */
    @FormUrlEncoded
    @POST("v5/qiyu510/applyTalk")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> applyTalk(@Field("room_uid") String room_uid, @Field("dell_uid") String dell_uid);

    /**
     * index travels as a String, so the caller formats it; position 3 must be passed as "3".
     */
    @FormUrlEncoded
    @POST("v5/qiyu510/changeTalkList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> changeTalkList(@Field("auid") String auid, @Field("index") String index, @Field("handle_uid") String handle_uid);

    /**
     * Sends admin_uid together with a type string. There is no Jy counterpart of this call in the
     * interface.
     */
    @FormUrlEncoded
    @POST("v5/qiyu510/sendInviteTalk")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> sendInviteTalk(@Field("room_uid") String room_uid, @Field("admin_uid") String admin_uid, @Field("dell_uid") String dell_uid, @Field("type") String type);

    /**
     * The second parameter is sent as "talk_logid". Pass the talk log id here, not a user id.
     */
    @FormUrlEncoded
    @POST("v5/qiyu510/receiveInviteTalk")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> receiveInviteTalk(@Field("room_uid") String room_uid, @Field("talk_logid") String talk_logid, @Field("status") int status);

    /**
     * Sends auid and type only. changePhone adds uid between them, so the two differ in arity.
     */
    @FormUrlEncoded
    @POST("v5/qiyu510/changePhoneStatus")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> changePhoneStatus(@Field("auid") String auid, @Field("type") String type);

    /**
     * Order is auid, uid, type; changeMicroPhone under v5/qiyu530 takes the same keys in the same
     * order.
     */
    @FormUrlEncoded
    @POST("v5/qiyu510/changePhone")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> changePhone(@Field("auid") String auid, @Field("uid") String uid, @Field("type") String type);

    /**
     * Sends auid and uid, with no admin_uid as outTalk has.
     */
    @FormUrlEncoded
    @POST("v5/qiyu510/quitTalk")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> quitTalk(@Field("auid") String auid, @Field("uid") String uid);

    /**
     * Same keys as actPhoneMsgFriend; only the path prefix differs, qiyu510 here and qiyu530
     * there.
     */
    @FormUrlEncoded
    @POST("v5/qiyu510/actPhoneMsg")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> actPhoneMsg(@Field("auid") String auid, @Field("type") String type);


    /**
     * Shares the actPhoneMsg path suffix under the qiyu530 prefix, so the Java name and prefix
     * separate the two.
     */
    @FormUrlEncoded
    @POST("v5/qiyu530/actPhoneMsg")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> actPhoneMsgFriend(@Field("auid") String auid, @Field("type") String type);

    /**
     * Absolute path under /v4/qiyu420; returns a RoomState for one uid.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu420/refreshState")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<RoomState>> refreshState(@Field("uid") String uid);


    /**
     * Sends the same room_uid/dell_uid keys as applyTalk, under v5/qiyu530.
     */
    @FormUrlEncoded
    @POST("v5/qiyu530/applyJyRoom")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> applyJyRoom(@Field("room_uid") String room_uid, @Field("dell_uid") String dell_uid);

    /**
     * As in receiveInviteTalk, the talk_logid parameter fills the "talk_logid" field, so it takes a
     * log id.
     */
    @FormUrlEncoded
    @POST("v5/qiyu530/receiveJyInviteTalk")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> receiveJyInviteTalk(@Field("room_uid") String room_uid, @Field("talk_logid") String talk_logid, @Field("status") int status);

    /**
     * Same three keys in the same order as failPushLog.
     */
    @FormUrlEncoded
    @POST("v5/qiyu530/failJyPushLog")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> failJyPushLog(@Field("room_uid") String room_uid, @Field("talk_logid") String talk_logid, @Field("dell_uid") String dell_uid);

    /**
     * Two keys only; see changeCameraActive for the three-key qiyu510 call.
     */
    @FormUrlEncoded
    @POST("v5/qiyu530/changeCameraStatus")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> changeCameraStatus(@Field("auid") String auid, @Field("type") String type);

    /**
     * Key list matches outTalk: room_uid, admin_uid, dell_uid.
     */
    @FormUrlEncoded
    @POST("v5/qiyu530/outJyRoom")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> outJyRoom(@Field("room_uid") String room_uid, @Field("admin_uid") String admin_uid, @Field("dell_uid") String dell_uid);

    /**
     * Same keys and order as changePhone, posted under v5/qiyu530.
     */
    @FormUrlEncoded
    @POST("v5/qiyu530/changeMicroPhone")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> changeMicroPhone(@Field("auid") String auid, @Field("uid") String uid, @Field("type") String type);

    /**
     * Expects a list of FriendPlayUrlBean. getActivityPlayUrl takes the same single auid key but
     * returns ActivityPlayUrlBean items.
     */
    @FormUrlEncoded
    @POST("v5/qiyu530/getJyPlayUrl")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<FriendPlayUrlBean>> getJyPlayUrl(@Field("auid") String auid);

    /**
     * Same keys as successPushLog; room_uid is not sent.
     */
    @FormUrlEncoded
    @POST("v5/qiyu530/successJyPushLog")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> successJyPushLog(@Field("talk_logid") String talk_logid, @Field("dell_uid") String dell_uid);

    /**
     * Returns a RenewalBean rather than Object, so the reply body must fit that bean to parse.
     */
    @FormUrlEncoded
    @POST("v5/qiyu530/renewal")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<RenewalBean>> renewal(@Field("room_uid") String room_uid, @Field("dell_uid") String dell_uid);

    /**
     * uid is an int and flag a String. finishTaskCenter posts the same pair to /task/finishTask
     * but parses a FinishTaskBean instead of DailyTask.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu490/finishroomtask")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<DailyTask>> finishTask(@Field("uid") int uid, @Field("flag") String flag);

    /**
     * Same request body as finishTask and taskReport; only the path and result type set them
     * apart.
     */
    @FormUrlEncoded
    @POST("/task/finishTask")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<FinishTaskBean>> finishTaskCenter(@Field("uid") int uid, @Field("flag") String flag);

    /**
     * Returns DailyTask, the model finishTask, watchLiveTask and getDailySilverTask also return.
     */
    @FormUrlEncoded
    @POST("/task/taskCenter")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<DailyTask>> getTaskCenter(@Field("uid") int uid);

    /**
     * Mixes an int uid with a String auid. Retrofit converts the int to decimal text, so both
     * reach the form as strings.
     */
    @FormUrlEncoded
    @POST("/task/watchLiveTask")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<DailyTask>> watchLiveTask(@Field("uid") int uid, @Field("auid") String auid);

    /**
     * Has no leading slash, so it resolves relative to the base URL's path.
     */
    @FormUrlEncoded
    @POST("v4/qiyu443/getDailyShell")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<ShellBean>> getDailyShell(@Field("uid") String uid);

    /**
     * The method name and the roomtask path differ; only the path decides the endpoint.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu490/roomtask")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<DailyTask>> getDailySilverTask(@Field("uid") int uid);

    /**
     * List result keyed only by auid; see getJyPlayUrl for the parallel qiyu530 call.
     */
    @FormUrlEncoded
    @POST("v5/qiyu510/getActivityPlayUrl")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<ActivityPlayUrlBean>> getActivityPlayUrl(@Field("auid") String auid);

    /**
     * Parses the reply into CoinProcessBean. mycoinremain returns a CoinBean for the same uid key.
     */
    @FormUrlEncoded
    @POST("v4/qiyu480/getDailyAnchorCoin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<CoinProcessBean>> getDailyCoin(@Field("uid") String uid);

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("q100/chooseTransfer")
    Observable<CommonListResult<TransBean>> chooseTransfer();

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/transfer")
    Observable<CommonParseModel<Object>> transfer(@Field("uid") String uid);

    /**
     * The key literally named "field" is sent beside uid, auid and contents. The reply is
     * UsepropConfigModel, the model getallprice also returns.
     */
    @FormUrlEncoded
    @POST("q100/useprop")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<UsepropConfigModel>> sendAndBuyDanmu(@Field("uid") String uid, @Field("auid") String auid, @Field("field") String field, @Field("contents") String contents);

    /**
     * 送礼
     */
    @FormUrlEncoded
    @POST("q100/buygrab")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<GiftAnimationModel.DataBean>> sendAndBuyGift(@Field("uid") int uid, @Field("auid") String auid, @Field("grabid") String grabid, @Field("num") String num, @Field("sp") String sp, @Field("order_num") int order_num, @Field("send_auids") String send_auids, @Field("room_uid") String room_uid, @Field("camp") String camp);


    /**
     * 获取免费礼物配置
     */
    @FormUrlEncoded
    @POST("q100/grabPattern")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<GiftTypeBean>> grabPattern(@Field("uid") int uid);

    /**
     * Sends an int uid, auid and an int order_num. sendMysteriousGift adds grabid, send_auids and
     * room_uid, and both parse MysteriousAndFreeGiftModel.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu430/buyPeopleGrab")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<MysteriousAndFreeGiftModel>> sendFreeGift(@Field("uid") int uid, @Field("auid") String auid, @Field("order_num") int order_num);


    /**
     * Order is uid, auid, grabid, order_num, send_auids, room_uid. sendAndBuyGift puts num and sp
     * before order_num and adds camp, so the two are not drop-in replacements.
     */
    @FormUrlEncoded
    @POST("/q100/smbuygrab")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<MysteriousAndFreeGiftModel>> sendMysteriousGift(@Field("uid") int uid, @Field("auid") String auid, @Field("grabid") String grabid, @Field("order_num") int order_num, @Field("send_auids") String send_auids, @Field("room_uid") String room_uid);


    /**
     * GET with uid in the query string; the reply is a list of Strings.
     */
    @GET("q100/announce")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<String>> getAnnounce(@Query("uid") String uid);

    /**
     * Sends an int uid and parses a FirstLiveBean.
     */
    @FormUrlEncoded
    @POST("v4/qiyu/isFirstLive")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<FirstLiveBean>> isFirstLive(@Field("uid") int uid);

    /**
     * Uses the relative prefix activity/, while getRoomChristmas uses /activity/. The two resolve
     * to the same folder only when the base URL has no path.
     */
    @FormUrlEncoded
    @POST("activity/isRecharge")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<IsRechargeModel>> isRecharge(@Field("uid") String uid);


    /**
     * The Java name and the path (isPrivateMsgAndSmPush) differ. Three int keys are sent: uid,
     * ouid and posi.
     */
    @FormUrlEncoded
    @POST("v4/qiyu/isPrivateMsgAndSmPush")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> isPrivateMsgAndLinkMac(@Field("uid") int uid, @Field("ouid") int ouid, @Field("posi") int posi);

    /**
     * Parameterless GET returning an OpenGeneralBean.
     */
    @GET("v4/qiyu/isOpenGeneral")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<OpenGeneralBean>> isOpenGeneral();

    /**
     * Returns one PKLiveAnchorBean, where canPKLiveAnchorList returns a list of them.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu423/randCanPKLiveAnchor")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<PKLiveAnchorBean>> randCanPKLiveAnchor(@Field("uid") String uid);

    /**
     * No count is sent; the reply is a list of Strings whose length is set by the server.
     */
    @FormUrlEncoded
    @POST("live/randThreeAnchor")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<String>> randThreeAnchor(@Field("uid") String uid);

    /**
     * Keyed by auid only; the reply is a PKValueBean.
     */
    @FormUrlEncoded
    @POST("/live/getPKBuyGrabTopUid")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<PKValueBean>> getPKBuyGrabTopUid(@Field("auid") String auid);

    /*三国游戏*/
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/newsgstart")
    Observable<CommonParseModel<SanguoBean>> startSanguoGame(@Field("uid") String uid);

    /**
     * Returns BetBean directly with no CommonParseModel wrapper, so the converter maps the whole
     * reply body onto BetBean. amount and ischipin are Strings the caller formats.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/newsgchipin")
    Observable<BetBean> betSanguoMoney(@Field("uid") String uid, @Field("camp") String camp, @Field("amount") String amount, @Field("ischipin") String ischipin);


    /**
     * GET on the bare path milliseconds, relative to the base URL, parsed as a list of Strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("milliseconds")
    Observable<CommonListResult<String>> getSanguoTime();

    /**
     * As in betSanguoMoney, the body parses straight into ResultBean with no wrapper.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/newsgdisplay")
    Observable<ResultBean> getSanguoResult(@Field("uid") String uid);

    /**
     * The body parses directly into RewordBean, with no common wrapper.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/newsgshowgain")
    Observable<RewordBean> getSanguoReword(@Field("uid") String uid);

    /**
     * Parameterless GET whose body maps directly onto RecordBean.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("q102/newsglog")
    Observable<RecordBean> getSanguoRecord();


    /*保镖*/
    @FormUrlEncoded
    @POST("q103/guardweek")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<GuardWeek>> getGuardState(@Field("uid") String uid);

    /**
     * Sends uid and sharer as separate String keys; the reply is a ShareModel.
     */
    @FormUrlEncoded
    @POST("q101/sharecallback")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<ShareModel>> sharecallback(@Field("uid") String uid, @Field("sharer") String sharer);

    /**
     * Sends a single int uid; the payload type is Object.
     */
    @FormUrlEncoded
    @POST("q101/zscallback")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> zscallback(@Field("uid") int uid);

    /**
     * posi comes before auid; both are Strings.
     */
    @FormUrlEncoded
    @POST("v4/qiyu/wxShareTitle")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<ShareBean>> wxShareTitle(@Field("posi") String posi, @Field("auid") String auid);

    /**
     * uid is an int and is_send a String sent as given.
     */
    @FormUrlEncoded
    @POST("q103/whisperStatistics")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> whisperStatistics(@Field("uid") int uid, @Field("is_send") String is_send);

    /**
     * Order is uid then invited_uid; the reply parses into InviteModel.
     */
    @FormUrlEncoded
    @POST("/q103/inviteOrganize")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<InviteModel>> inviteOrganize(@Field("uid") String uid, @Field("invited_uid") String invited_uid);

    /**
     * Posts uid and auid to v4/qiyu430/isSendWhisper and expects a list of Strings. isSendWhisper
     * posts only uid to q103/isSendWhisper and expects an object.
     */
    @FormUrlEncoded
    @POST("v4/qiyu430/isSendWhisper")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<String>> isSendWhisperToHost(@Field("uid") String uid, @Field("auid") String auid);

    /**
     * Single uid key; see isSendWhisperToHost for the two-key list call.
     */
    @FormUrlEncoded
    @POST("q103/isSendWhisper")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> isSendWhisper(@Field("uid") String uid);

    /*游戏礼物金额的获取*/

    @FormUrlEncoded
    @POST("q100/allprice")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<UsepropConfigModel>> getallprice(@Field("uid") int uid);

    /**
     * Returns a MyCapitalModel for the uid.
     */
    @FormUrlEncoded
    @POST("q100/mycapital")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<MyCapitalModel>> mycapital(@Field("uid") String uid);

    /**
     * Returns a CoinBean; compare getDailyCoin, which parses CoinProcessBean.
     */
    @FormUrlEncoded
    @POST("q101/mycoinremain")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<CoinBean>> mycoinremain(@Field("uid") String uid);

    /**
     * The Java name drops the set prefix of the setHanadaAdStatistic path. A list wrapper is
     * expected even though elements are Object.
     */
    @FormUrlEncoded
    @POST("v4/qiyu490/setHanadaAdStatistic")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<Object>> hanadaAdStatistic(@Field("uid") String uid, @Field("type") String type);

    /**
     * type is a String chosen by the caller; the reply is a list of SendTop entries.
     */
    @FormUrlEncoded
    @POST("v4/qiyu490/giveGiftList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<SendTop>> giveGiftList(@Field("uid") String uid, @Field("type") String type);

    /**
     * Order is uid then ouid; anchorlmcorresponding takes ouid first, then uid, then status.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu/userlmlaunch")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> userlmlaunch(@Field("uid") String uid, @Field("ouid") String ouid);

    /**
     * Argument order is reversed from userlmlaunch; status is a String.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu/anchorlmcorresponding")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> anchorlmcorresponding(@Field("ouid") String ouid, @Field("uid") String uid, @Field("status") String status);

    /**
     * Both uid and auid are ints. liverEndLive posts to live/endlive with a different set of keys.
     */
    @FormUrlEncoded
    @POST("/slive/agentEndlive")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> agentEndlive(@Field("uid") int uid, @Field("auid") int auid);

    /**
     * Returns a list of LinkMicInfoBean for the given uid.
     */
    @FormUrlEncoded
    @POST("live/getmixlminfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<LinkMicInfoBean>> getmixlminfo(@Field("uid") String uid);

    /*新主播王者榜*/
    @FormUrlEncoded
    @POST("q102/newhotrank")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<HotrankModel>> getHotRank(@Field("uid") String uid);

    /**
     * Returns a LunboBean. getBanner is a separate GET on q100/lunbo returning BannerModel items.
     */
    @FormUrlEncoded
    @POST("v5/qiyu530/lunboConfig")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<LunboBean>> lunboConfig(@Field("uid") String uid);
    /**
     * Returns a list of LiveModel, the same item type as getAllLiveRoom.
     */
    @FormUrlEncoded
    @POST("live/familyliver")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<LiveModel>> getFamilyliver(@Field("uid") String uid);

    /**
     * GET with uid (int), posi and auth as query parameters. A null posi or auth is left out of
     * the URL.
     */
    @GET("q100/lunbo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<BannerModel>> getBanner(@Query("uid") int uid, @Query("posi") String posi, @Query("auth") String auth);


    /**
     * The parameter named ownId is sent as muid. getSmallPlayUrl has the same path, keys and
     * types, so the request depends only on the values passed.
     */
    @FormUrlEncoded
    @POST("/slive/rtmpaccurl")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<PushUrlModel>> getBigPlayUrl(@Field("muid") String ownId, @Field("suid") String suid, @Field("user") String user);

    /**
     * For equal arguments this builds exactly the same request as getBigPlayUrl; the two names
     * only separate call sites.
     */
    @FormUrlEncoded
    @POST("/slive/rtmpaccurl")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<PushUrlModel>> getSmallPlayUrl(@Field("muid") String ownId, @Field("suid") String suid, @Field("user") String user);


    /**
     * Same muid and suid keys as the rtmpaccurl calls, with cross in place of user, posted to
     * /slive/smpushurl.
     */
    @FormUrlEncoded
    @POST("/slive/smpushurl")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<PushUrlModel>> getLinkPushUrl(@Field("muid") String muid, @Field("suid") String suid, @Field("cross") String cross);

    /**
     * The only field sent is "uid".
     */
    @FormUrlEncoded
    @POST("/slive/mypushurl")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<PushUrlModel>> mypushurl(@Field("uid") String uid);

    /**
     * Eleven String keys in a fixed order, all positional, so a value in the wrong slot goes out
     * under another key. Passing null for longitude, latitude or address leaves that key out of
     * the form.
     */
    @FormUrlEncoded
    @POST("/live/startlive")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<StartLiveModel>> startlive(@Field("uid") String uid, @Field("username") String username, @Field("avatar") String avatar, @Field("secret") String secret, @Field("title") String title, @Field("cover") String cover, @Field("chatRoomId") String chatRoomId, @Field("avRoomId") String avRoomId, @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("address") String address);

    /**
     * uid is an int while the counts and timeSpan are Strings. heartbeat sends its counts as long
     * query values instead. v is sent as given.
     */
    @FormUrlEncoded
    @POST("live/endlive")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<EndLiveModel>> liverEndLive(@Field("uid") int uid, @Field("watchCount") String watchCount, @Field("timeSpan") String timeSpan, @Field("admireCount") String admireCount, @Field("v") String v);

    /**
     * Parameterless GET returning a list of Strings.
     */
    @GET("live/getKeySpeech")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<String>> getKeySpeech();

    /**
     * A GET whose path starts with '/', so it ignores any base URL path; uid goes in the query.
     */
    @GET("/q103/getLimitGameLv")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<LimitGameLvModel>> getLimitGameLv(@Query("uid") int uid);

    /**
     * Posts uid to /task/everydayanchortask and parses a HeadViewTaskBean.
     */
    @FormUrlEncoded
    @POST("/task/everydayanchortask")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<HeadViewTaskBean>> getLiveHeadTask(@Field("uid") String uid);

    /**
     * Four int keys. page and bar are sent as in getLuckyUserList, with position and flag added
     * here.
     */
    @FormUrlEncoded
    @POST("/maotai/grabFlow")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<MtGrabFlowBean>> getGrabFlow(@Field("page") int page, @Field("bar") int bar, @Field("position") int position, @Field("flag") int flag);

    /**
     * Sends only page and bar; no uid is sent.
     */
    @FormUrlEncoded
    @POST("/maotai/luckyUserList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<MtLuckyUserBean>> getLuckyUserList(@Field("page") int page, @Field("bar") int bar);

    /**
     * Sends an int uid; the reply is a MaotaiHeadBean.
     */
    @FormUrlEncoded
    @POST("/maotai/maotaiPageHeadInfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<MaotaiHeadBean>> maotaiPageHeadInfo(@Field("uid") int uid);


    /**
     * posi comes before the int uid; the reply is the Switch model.
     */
    @FormUrlEncoded
    @POST("q100/switchs")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Switch>> switchState(@Field("posi") String posi, @Field("uid") int uid);

    /**
     * Expects a CommonParseModel whose payload is a String.
     */
    @FormUrlEncoded
    @POST("live/destroyGroup")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<String>> destroyGroup(@Field("uid") String uid);

    /**
     * Sends uid and auid as Strings; the reply is a RoomInfoBean.
     */
    @FormUrlEncoded
    @POST("/live/getRoomInfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<RoomInfoBean>> getRoomInfo(@Field("uid") String uid, @Field("auid") String auid);

    /**
     * Sends only uid, whereas getRoomInfo also sends auid.
     */
    @FormUrlEncoded
    @POST("/live/getRoomUserInfo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<RoomUserInfoBean>> getRoomUserInfo(@Field("uid") String uid);

    /**
     * Returns SeedLisetBean items for uid; hanadaShopList returns FlowerShopBean items for the
     * same key.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu490/seedList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<SeedLisetBean>> seedList(
            @Field("uid") String uid
    );

    /**
     * Returns one FlowerFieldListBean inside CommonParseModel, not a list wrapper.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu490/hanadaList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<FlowerFieldListBean>> hanadaList(
            @Field("uid") String uid
    );

    /**
     * Sends uid, hanada_id and shop_id; hanadaGain sends these same keys plus plant_log_id.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu490/hanadaPlant")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<PlantBean>> hanadaPlant(
            @Field("uid") String uid,
            @Field("hanada_id") String hanada_id,
            @Field("shop_id") String shop_id
    );

    /**
     * Four String keys in the order uid, hanada_id, shop_id, plant_log_id; the reply is
     * GainFlowerBean.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu490/hanadaGain")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<GainFlowerBean>> hanadaGain(
            @Field("uid") String uid,
            @Field("hanada_id") String hanada_id,
            @Field("shop_id") String shop_id,
            @Field("plant_log_id") String plant_log_id
    );

    /**
     * Sends uid only; the reply is a FlowerFieldNoticeBean.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu490/hanadaNotice")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<FlowerFieldNoticeBean>> hanadaNotice(
            @Field("uid") String uid
    );

    /**
     * Same single uid key as seedList, parsed as FlowerShopBean items.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu490/hanadaShopList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<FlowerShopBean>> hanadaShopList(
            @Field("uid") String uid
    );

    /**
     * Sends uid and shop_id, the shop_id key coinBuySeed and hanadaPlant also use.
     */
    @FormUrlEncoded
    @POST("/v4/qiyu490/hanadaUnlock")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> hanadaUnlock(
            @Field("uid") String uid,
            @Field("shop_id") String shop_id
    );

    /**
     * The Java name is revceiveMail while the path is receiveMail; only the path reaches the
     * server. The int mail_id is the only key.
     */
    @FormUrlEncoded
    @POST("/mail/receiveMail")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> revceiveMail(
            @Field("mail_id") int mail_id
    );

    /**
     * mail_id and is_sender are ints; deleteAllMail sends is_sender without a mail_id.
     */
    @FormUrlEncoded
    @POST("/mail/deleteMail")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> deleteMail(
            @Field("mail_id") int mail_id,
            @Field("is_sender") int is_sender
    );

    /**
     * Neither uid nor mail_id is sent; is_sender is the only key in the form.
     */
    @FormUrlEncoded
    @POST("/mail/deleteAllMail")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> deleteAllMail(
            @Field("is_sender") int is_sender
    );

    /**
     * Returns NoReadMailBean, the model setStatus is also declared to return.
     */
    @FormUrlEncoded
    @POST("/mail/haveNotReadMail")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<NoReadMailBean>> haveNotReadMail(
            @Field("uid") int uid
    );

    /**
     * ruid is an int and prop_msg a String the caller builds; the reply is MailSendResultBean.
     */
    @FormUrlEncoded
    @POST("/mail/sendMail")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<MailSendResultBean>> sendMail(
            @Field("ruid") int ruid,
            @Field("prop_msg") String prop_msg
    );

    /**
     * Sends uid as a String and cpi as an int; sendMailList uses the same two keys on
     * /mail/sendMailList.
     */
    @FormUrlEncoded
    @POST("/mail/receiveMailList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<MailBoxItemBean>> getInBoxMailList(
            @Field("uid") String uid,
            @Field("cpi") int cpi
    );

    /**
     * Same keys as getInBoxMailList; items parse into SendMailOverBean.
     */
    @FormUrlEncoded
    @POST("/mail/sendMailList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<SendMailOverBean>> sendMailList(
            @Field("uid") String uid,
            @Field("cpi") int cpi
    );

    /**
     * Returns a list of MailPropMsgBean for uid.
     */
    @FormUrlEncoded
    @POST("/mail/myCanSendMailProp")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<MailPropMsgBean>> getMyCanSendMailProp(
            @Field("uid") String uid
    );

    /**
     * search_uid is the only key, so the caller's own uid is not sent.
     */
    @FormUrlEncoded
    @POST("/mail/searchUserByUid")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<MailSearchUserBean>> searchUserByUid(
            @Field("search_uid") String search_uid
    );

    /**
     * Sends an int mail_id; the reply is MailDetailBean.
     */
    @FormUrlEncoded
    @POST("/mail/mailDetail")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<MailDetailBean>> getMailDetail(
            @Field("mail_id") int mail_id
    );

    /**
     * Four Strings in the order posi, v, cpi, uid. A null among them is dropped from the form.
     */
    @FormUrlEncoded
    @POST("/live/livelist")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<LiveModel>> getAllLiveRoom(
            @Field("posi") String posi, @Field("v") String v, @Field("cpi") String cpi, @Field("uid") String uid
    );

    /**
     * Sends int uid and int status; the reply is declared as NoReadMailBean, shared with
     * haveNotReadMail.
     */
    @FormUrlEncoded
    @POST("/live/setUserOnlineStatus")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<NoReadMailBean>> setStatus(
            @Field("uid") int uid, @Field("status") int status
    );

    /**
     * log_id is a String and type an int; the call shares the /autumnCards/ prefix with
     * inviteOpenStarCard.
     */
    @FormUrlEncoded
    @POST("/autumnCards/setInvite")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> setInviteStarCard(
            @Field("uid") String uid, @Field("log_id") String log_id, @Field("type") int type
    );

    /**
     * Sends the int ingore under exactly that key name, beside uid.
     */
    @FormUrlEncoded
    @POST("/autumnCards/todayIngoreInvite")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> todayIngoreInvite(
            @Field("uid") String uid, @Field("ingore") int ingore
    );

    /**
     * Sends uid, rid and an int order_num. The method name adds get, but the path is
     * /live/outroom.
     */
    @FormUrlEncoded
    @POST("/live/outroom")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> getOutroom(@Field("uid") String uid, @Field("rid") String rid, @Field("order_num") int order_num);

}
