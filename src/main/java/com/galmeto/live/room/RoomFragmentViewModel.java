/*
 * Live-room view model that fetches room, user, task and gift data through RoomReposity and
 * UserReposity and publishes each result into a public MutableLiveData field that the room screen
 * observes. A typical load method subscribes to a repository call, sets the matching LiveData on
 * success, and prints, toasts or ignores failures. Gift sending is the longest path: an addiction
 * check runs first, then the gift goes out over the socket or over HTTP, and the reply is turned
 * into SendGiftBean objects published through sendGiftList, or through sendGift for a free gift.
 * Some results reach outside the view model, such as the static EnvironmentConfig.tsSwitch, and a
 * balance failure is routed through toastMessage instead of a direct toast.
 */
package com.galmeto.live.room;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.BannerModel;
import com.example.basebean.bean.ChristmasBean;
import com.example.basebean.bean.CoinProcessBean;
import com.example.basebean.bean.DailyTask;
import com.example.basebean.bean.FollowResponse;
import com.example.basebean.bean.GiftAnimationModel;
import com.example.basebean.bean.GiftMemberBean;
import com.example.basebean.bean.GrabValueBean;
import com.example.basebean.bean.GuardWeek;
import com.example.basebean.bean.HaveNewMailBean;
import com.example.basebean.bean.HeadViewTaskBean;
import com.example.basebean.bean.HotrankModel;
import com.example.basebean.bean.HttpTsBean;
import com.example.basebean.bean.IsRechargeModel;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.LunboBean;
import com.example.basebean.bean.MamberModel;
import com.example.basebean.bean.MysteriousAndFreeGiftModel;
import com.example.basebean.bean.NoReadMailBean;
import com.example.basebean.bean.RoomInfoBean;
import com.example.basebean.bean.SendGiftBean;
import com.example.basebean.bean.ShellBean;
import com.example.basebean.bean.ShowMagicBoxBean;
import com.example.basebean.bean.Switch;
import com.example.basebean.bean.common.CommonListResult;
import com.example.basebean.bean.common.CommonParseModel;
import com.google.gson.reflect.TypeToken;
import com.fenrinor.addiction.PreventAddictionView;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.base.widget.SocketIOUtilsNew;
import com.galmeto.live.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间view model
 */

public class RoomFragmentViewModel extends BaseViewModel {
    public MutableLiveData<Boolean> flag = new MutableLiveData<>();
    public MutableLiveData<CommonListResult<LiveModel>> familyList = new MutableLiveData<>();

    public RoomFragmentViewModel(Application application, Bundle bundle) {
        super(application, bundle);
    }

    // 家族列表
    public void loadFamilyList(String room) {
        getRepo(RoomReposity.class)
                .getFamilyliver(room)
                .subscribe(
                        t1 -> {
                            // A reply whose message is "data empty" is dropped before it reaches
                            // familyList, so observers keep the list they last received instead of
                            // seeing an empty result.
                            if (t1.message.equals("data empty")) {
                                LogUtil.info("家族列表为空");
                                return;
                            }
                            familyList.setValue(t1);
                        });
    }

    /**
     * 守护状态
     */
    public MutableLiveData<GuardWeek> guardWeek = new MutableLiveData<>();

    /**
     * 查询守护状态
     */
    public void loadGuardState(String liver) {
        getRepo(RoomReposity.class)
                .getGuardState(liver)
                .subscribe(t -> {
                    guardWeek.setValue(t);
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * 挂件 房间轮播
     */
    public MutableLiveData<LunboBean> lunboConfig = new MutableLiveData<>();

    /**
     * 挂件 房间轮播
     */
    public void loadLunboConfig() {
        // The query is keyed only by the current user id, sent as a String; no room id is passed.
        getRepo(RoomReposity.class)
                .lunboConfig(String.valueOf(UserInfoManager.INSTANCE.getUserId()))
                .subscribe(t -> {
                    lunboConfig.setValue(t);
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * 查询房间可抽奖的礼物类别
     */
    public MutableLiveData<Integer> giftType = new MutableLiveData<>();

    /**
     * 查询房间可抽奖的礼物类别
     */
    public void loadGrabPattern() {
        getRepo(RoomReposity.class)
                .grabPattern(UserInfoManager.INSTANCE.getUserId())
                .subscribe(t -> {
                    // Only the type number is kept from the grab pattern reply; the rest of the
                    // bean is discarded.
                    int type = t.getType();
                    giftType.setValue(type);
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * 热力值榜单
     */
    public MutableLiveData<CommonParseModel<HotrankModel>> hotRank = new MutableLiveData<>();

    /**
     * 查询热力榜单
     */
    public void loadHotRank(String liverId) {
        getRepo(RoomReposity.class)
                .getHotRank(liverId)
                .subscribe(t -> {
                    hotRank.setValue(t);
                });
    }

    /**
     * 每日贝壳
     */
    public MutableLiveData<CommonParseModel<ShellBean>> dailyShell = new MutableLiveData<>();

    /**
     * 每日贝壳
     */
    public void loadDailyShell(String roomId) {
        getRepo(RoomReposity.class)
                .getDailyShell(roomId)
                .subscribe(t -> {
                    dailyShell.setValue(t);
                });
    }

    /**
     * 每日金币
     */
    public MutableLiveData<CommonParseModel<CoinProcessBean>> dailyCoin = new MutableLiveData<>();

    /**
     * 每日金币
     */
    public void loadRoomDailyCoin(String roomId) {
        getRepo(RoomReposity.class)
                .getDailyCoin(roomId)
                .subscribe(t -> {
                    dailyCoin.setValue(t);
                });
    }


    /**
     * 房间成员
     */
    public MutableLiveData<CommonListResult<MamberModel>> roomMembers = new MutableLiveData<>();

    /**
     * 获取房间成员
     *
     * @param roomId room id
     */
    public void loadRoomMembers(String roomId) {
        // First page of members: page "1" with the last flag "0". getRoomMembersPage sends the
        // same request with the caller's page and flag "1", and both write into roomMembers, so
        // observers cannot tell which call produced a value.
        getRepo(RoomReposity.class)
                .getRoomMember(roomId, "1", roomId, "0")
                .subscribe(t -> {
                    // A frequence of 0 in the reply is replaced by 10 before publishing, so
                    // observers never receive 0 there; any other value passes through unchanged.
                    if (t.frequence == 0) {
                        t.frequence = 10;
                    }
                    roomMembers.setValue(t);
                });
    }

    /**
     * 获取房间成员page
     *
     * @param roomId room id
     * @param page   页码
     */
    public void getRoomMembersPage(String roomId, String page) {
        getRepo(RoomReposity.class)
                .getRoomMember(roomId, page, roomId, "1")
                .subscribe(t -> {
                    if (t.frequence == 0) {
                        t.frequence = 10;
                    }
                    roomMembers.setValue(t);
                }, e -> {
                    // On failure roomMembers is set to null, so observers of the paged load must
                    // handle a null value; loadRoomMembers has no such branch.
                    roomMembers.setValue(null);
                    e.printStackTrace();
                });
    }

    public MutableLiveData<FollowResponse> follow = new MutableLiveData<>();

    public MutableLiveData<List<BannerModel>> banners = new MutableLiveData<>();

    /**
     * 获取banner
     */
    public void loadBanners(String liver) {
        // Banners are requested for the current user with the fixed arguments "room" and "1".
        getRepo(RoomReposity.class)
                .getBanner(UserInfoManager.INSTANCE.getUserId(), "room", "1")
                .subscribe(t -> {
                    banners.setValue(t);
                }, e -> {
                    e.printStackTrace();
                });

    }

    /**
     * 我的关注
     */
    public MutableLiveData<Boolean> myConcern = new MutableLiveData<>();

    public void loadUserHomePage(String liver) {
        // An empty or null liver returns at once without a request. Otherwise liver must parse as
        // an integer, because Integer.valueOf throws NumberFormatException before anything is
        // subscribed.
        if (TextUtils.isEmpty(liver))
            return;

        getRepo(UserReposity.class).userHomePage(Integer.valueOf(liver), UserInfoManager.INSTANCE.getUserId())
                .subscribe(t -> {
                    // Only the follow flag is kept from the home page reply; failures go to the
                    // empty handler, so myConcern keeps its last value.
                    boolean myconcern = t.isMyconcern();
                    myConcern.setValue(myconcern);
                }, e -> {
                });
    }


    /**
     * 发送礼物
     */
    public MutableLiveData<SendGiftBean> sendGift = new MutableLiveData<>();
    public MutableLiveData<List<SendGiftBean>> sendGiftList = new MutableLiveData<>();


    /**
     * toastMessage is set only to the balance-failure message from the paid gift paths; every
     * other gift error is toasted directly.
     */
    public MutableLiveData<String> toastMessage = new MutableLiveData<>();

    /**
     * 房间公告
     */
    public MutableLiveData<List<String>> announce = new MutableLiveData<>();

    /**
     * 房间公告
     *
     * @param liver
     */
    public void loadAnnounce(String liver) {

        getRepo(RoomReposity.class)
                .getAnnounce(liver)
                .subscribe(t -> {
                    announce.setValue(t);
                }, e -> {
                    e.printStackTrace();
                });

    }

    public MutableLiveData<String> taskReportResult = new MutableLiveData<>();
    public MutableLiveData<Integer> taskCount = new MutableLiveData<>();

    public MutableLiveData<NoReadMailBean> noReadMail = new MutableLiveData<>();

    /**
     * 是否有未读邮件
     */
    public void loadNoReadMail() {
        getRepo(RoomReposity.class)
                .haveNotReadMail(UserInfoManager.INSTANCE.getUserId())
                .subscribe(t -> {
                    noReadMail.setValue(t);
                }, e -> {
                    ToastUtil.show(AppCache.getContext(), e.getMessage());
                });
    }

    public MutableLiveData<HaveNewMailBean> haveNewMail = new MutableLiveData<>();

    public MutableLiveData<IsRechargeModel> rechargeState = new MutableLiveData<>();

    /**
     * 是否充值
     */
    public void isRecharge() {
        // The user id is turned into a String by appending it to an empty string, so 1234 becomes
        // "1234".
        String myUid = UserInfoManager.INSTANCE.getUserId() + "";
        getRepo(RoomReposity.class)
                .isRecharge(myUid)
                .subscribe(t -> {
                    rechargeState.setValue(t);
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * 是否显示魔盒弹框
     */
    public MutableLiveData<ShowMagicBoxBean> magicBox = new MutableLiveData<>();

    /**
     * 是否显示魔盒弹框
     */
    public void loadMagicBox() {
        getRepo(RoomReposity.class)
                .needShowMagicBox(UserInfoManager.INSTANCE.getUserId())
                .subscribe(t -> {
                    magicBox.setValue(t);
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * 任务上报
     */
    public void reportTask(String keyArray) {
        getRepo(RoomReposity.class)
                .taskReport(UserInfoManager.INSTANCE.getUserId(), keyArray)
                .subscribe(t -> {
                    // taskReportResult receives the keyArray that was reported, not the server
                    // reply, so an observer learns which keys the successful report covered.
                    taskReportResult.setValue(keyArray);
                }, e -> {
                    e.printStackTrace();
                });
    }

    public void checkWhisperToHost(String uid, String auid) {

        // The reply is not stored anywhere; only a failure leaves a trace, as a printed stack
        // trace.
        getRepo(RoomReposity.class)
                .isSendWhisperToHost(uid, auid)
                .subscribe(t -> {
                }, e -> {
                    e.printStackTrace();
                });
    }

    public void mycapital(String auth) {

        // As with checkWhisperToHost, the reply is not stored; only errors are printed.
        getRepo(RoomReposity.class)
                .mycapital(auth)
                .subscribe(t -> {
                }, e -> {
                    e.printStackTrace();
                });
    }

    public void loadTaskCenter() {
              getRepo(RoomReposity.class)
                .getTaskCenter(UserInfoManager.INSTANCE.getUserId())
                .subscribe(t -> {
                    // taskCount counts tasks whose status is 1 across both the daily and the
                    // once-only lists, and null or empty lists add nothing. For daily statuses [1,
                    // 0, 1] and once statuses [1, 2] the count is 3.
                    int useCount = 0;
                    if (t.getDailyTask() != null && t.getDailyTask().size() > 0) {
                        for (int i = 0; i < t.getDailyTask().size(); i++) {
                            if (t.getDailyTask().get(i).getStatus() == 1) {
                                useCount++;
                            }
                        }
                    }

                    if (t.getOnceTask() != null && t.getOnceTask().size() > 0) {
                        for (int i = 0; i < t.getOnceTask().size(); i++) {
                            if (t.getOnceTask().get(i).getStatus() == 1) {
                                useCount++;
                            }
                        }
                    }
                    taskCount.setValue(useCount);
                }, e -> {
                    // A failure shows the error message as a toast and leaves taskCount unchanged.
                    ToastUtil.show(AppCache.getContext(), e.getMessage());
                });
    }

    /**
     * 举报
     */
    public void reportUser(int uid, String auid, String content) {
        // auid must be numeric because Integer.parseInt runs before the request and throws on
        // anything else; the "true" flag is sent as a fixed string.
        getRepo(UserReposity.class)
                .reportUser(uid, Integer.parseInt(auid), content, "true")
                .subscribe(t -> {
                    ToastUtil.show(AppCache.getContext(), AppCache.getContext().getString(R.string.dialog_report_success));
                }, e -> {
                    ToastUtil.show(AppCache.getContext(), e.getMessage());
                });
    }

    public MutableLiveData<HttpTsBean> tsData = new MutableLiveData<>();

    /**
     * 查看挂机信息
     */
    public void loadTsData() {
        getRepo(UserReposity.class)
                .getTSData()
                .subscribe(t -> {
                    tsData.setValue(t);
                }, e -> {
                    ToastUtil.show(AppCache.getContext(), e.getMessage());
                });
    }


    public MutableLiveData<ChristmasBean> christmas = new MutableLiveData<>();

    public void loadChristmas(String roomId) {

        // roomId must be numeric for Integer.valueOf; request errors go to the empty handler,
        // leaving christmas unchanged.
        getRepo(RoomReposity.class)
                .getRoomChristmas(Integer.valueOf(roomId))
                .subscribe(t -> {
                    christmas.setValue(t);
                }, e -> {
                });
    }

    public MutableLiveData<RoomInfoBean> roomInfo = new MutableLiveData<>();

    public void loadRoomInfo(String roomId){
        // The uid is taken from the full user info object, and errors go to ignoreRoomInfoError,
        // so a failed load leaves roomInfo unchanged without any log.
        getRepo(RoomReposity.class)
                .getRoomInfo(UserInfoManager.INSTANCE.getUserInfo().getUid(), roomId)
                .subscribe(t -> onRoomInfoLoaded(t), e -> ignoreRoomInfoError(e));
    }

    private void onRoomInfoLoaded(RoomInfoBean bean) throws Exception {
        roomInfo.setValue(bean);
    }

    public void switchTsState(){
        getRepo(RoomReposity.class)
                .switchState("ts_switch", UserInfoManager.INSTANCE.getUserId())
                .subscribe(t -> applyTsSwitch(t), e -> logSwitchError(e));
    }

    private static void applyTsSwitch(Switch t) throws Exception {
        // The switch result is written to the static EnvironmentConfig.tsSwitch rather than to a
        // LiveData, so any code reading that field sees the new value without observing this view
        // model.
        EnvironmentConfig.tsSwitch = t.isSwitchs();
    }

    private static void logSwitchError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    public void sendFreeGift(String roomId, int giftId){
        // A free gift goes straight to the repository with the user id, room id and gift id; there
        // is no addiction check and no socket path, unlike sendGift.
        getRepo(RoomReposity.class)
                .sendFreeGift(UserInfoManager.INSTANCE.getUserId(), roomId, giftId)
                .subscribe(t -> onFreeGiftSent(roomId, t), e -> showFreeGiftError(e));
    }

    private void onFreeGiftSent(String roomId, CommonParseModel t) throws Exception {
        SendGiftBean bean = new SendGiftBean();
        GrabValueBean grabBean = new GrabValueBean();
        GiftAnimationModel.DataBean dataBean = new GiftAnimationModel.DataBean();

        // The free gift reply carries a MysteriousAndFreeGiftModel, so t.data is cast to it and
        // its grab info and purchase data are copied into fresh beans; a reply of another type
        // would throw ClassCastException.
        fillGiftData(dataBean,grabBean, ((MysteriousAndFreeGiftModel) t.data).getBuygrab(),((MysteriousAndFreeGiftModel) t.data).getGrabinfo());
        bean.setGrabsBean(grabBean);
        bean.setDataBean(dataBean);
        // Number and count are fixed at 1, the room id serves as both receiver and current room,
        // and sendToLiver is forced true for every free gift.
        bean.setGiftNub(1);
        bean.setSendToLiver(true);
        bean.setGiftCount(1);
        bean.setReceiveId(roomId);
        bean.setCurrentRoomId(roomId);
        publishFreeGift(roomId, bean, t);
    }

    /**
     * The error is printed and toasted; no LiveData is touched.
     */
    private static void showFreeGiftError(Throwable e) throws Exception {
        e.printStackTrace();
        ToastUtil.show(AppCache.getContext(), e.getMessage());
    }

    private void publishFreeGift(String roomId, SendGiftBean bean, CommonParseModel t) {
        // Any server message is toasted before the bean is published, and the bean goes to
        // sendGift as a single value, not into sendGiftList.
        if (!TextUtils.isEmpty(t.message)) {
            ToastUtil.show(AppCache.getContext(), t.message);
        }
        sendGift.setValue(bean);
    }

    /**
     * Copies the grab info fields into grabBean one by one and the purchase fields into dataBean.
     * Mutil and Number_remain are turned into Strings with String.valueOf, so a mutil of 5 becomes
     * "5".
     */
    private void fillGiftData(GiftAnimationModel.DataBean dataBean, GrabValueBean grabBean, MysteriousAndFreeGiftModel.BuygrabBean buygrab,  MysteriousAndFreeGiftModel.GrabinfoBean grabinfo) {
        grabBean.setCategory(grabinfo.getCategory());
        grabBean.setCharge_assign(grabinfo.getCharge_assign());
        grabBean.setCid(grabinfo.getCid());
        grabBean.setComment(grabinfo.getComment());
        grabBean.setId(grabinfo.getId());
        grabBean.setGrab_name(grabinfo.getGrab_name());
        grabBean.setGrab_price(grabinfo.getGrab_price());
        grabBean.setGetcoin(grabinfo.getGetcoin());
        grabBean.setImg(grabinfo.getImg());
        grabBean.setSilver(grabinfo.getSilver());
        grabBean.setIs_luck(grabinfo.getIs_luck());
        grabBean.setWeight(grabinfo.getWeight());
        grabBean.setWebp(grabinfo.getWebp());

        dataBean.setShowMsg(buygrab.getShowMsg());
        dataBean.setChargeAssign(buygrab.getChargeAssign());
        dataBean.setMedals(buygrab.getMedals());
        dataBean.setMutil(String.valueOf(buygrab.getMutil()));
        dataBean.setRemainCoins(buygrab.getRemainCoins());
        dataBean.setNumber_remain(String.valueOf(buygrab.getNumber_remain()));
    }


    /**
     * Sends a paid gift. The addiction check decides asynchronously whether anything is sent: only
     * a non-null true result proceeds, and both false and null drop the request without a message.
     */
    public void sendGift(final String currentRoomId, final String roomName, final String liverId, final GrabValueBean bean, boolean isSplit,
                         final int giftNub, int amounts, int count, ArrayList<GiftMemberBean> mamberBeans, String sendPattern
    ) {
        // 防沉迷校验通过后才送礼
        PreventAddictionView.Companion.checkAddiction("" + UserInfoManager.INSTANCE.getUserId(),
                hasAddiction -> {
                    if (hasAddiction != null
                            && hasAddiction) {
                        // Receiver uids are joined with commas and no trailing comma, so members
                        // with uids 7, 8 and 9 give "7,8,9"; a null or empty member list gives "".
                        StringBuilder receiveUids = new StringBuilder();
                        if (null != mamberBeans && mamberBeans.size() > 0) {
                            for (int i = 0; i < mamberBeans.size(); i++) {
                                if (i == mamberBeans.size() - 1) {
                                    receiveUids.append(mamberBeans.get(i).getUid());
                                } else {
                                    receiveUids.append(mamberBeans.get(i).getUid() + ",");
                                }
                            }
                        }
                        // The socket path is taken only when maxSlots is 1 or 2 and the socket
                        // reports itself authenticated. Otherwise the same gift goes over HTTP,
                        // which also sends the user id and the gift's silver value. Both paths end
                        // in distributeGifts.
                        if ((ConstantCacha.maxSlots == 2 || ConstantCacha.maxSlots == 1) && SocketIOUtilsNew.getInstance().getAuthed()) {
                            SocketIOUtilsNew.getInstance().sendGift(liverId, bean.getId(), "" + giftNub, count,
                                    receiveUids.toString(), sendPattern,
                                    bean.getCamp(), new SocketIOUtilsNew.GiftListener() {
                                        @Override
                                        public void OnGiftInfo(String info) {
                                            // The socket reply arrives as a raw JSON string and is
                                            // handed to handleGiftResponse, which parses it on the
                                            // UI thread.
                                            handleGiftResponse(currentRoomId, info, bean, amounts, giftNub, liverId, isSplit, roomName, mamberBeans);
                                        }
                                    });

                        } else {
                            // The HTTP reply arrives already parsed into a CommonParseModel;
                            // onGiftResponse toasts any message and then distributes the gifts.
                            getRepo(RoomReposity.class)
                                    .sendAndBuyGift(UserInfoManager.INSTANCE.getUserId(), liverId, bean.getId(), "" + giftNub, bean.getSilver(), count,
                                            receiveUids.toString(),
                                            sendPattern, bean.getCamp())
                                    .subscribe(t -> onGiftResponse(bean, giftNub, currentRoomId, mamberBeans, roomName, amounts, t), e -> onGiftError(e));
                        }
                    }
                    // The callback's return value carries no result; null only satisfies its
                    // signature once the send has been started.
                    return null;
                }
        );

    }


    /**
     * Unlike the socket path, a message here does not stop distribution: the toast shows with "!"
     * appended and gifts are still published from t.data, which must be a
     * GiftAnimationModel.DataBean.
     */
    private void onGiftResponse(GrabValueBean bean, int giftNub, final String currentRoomId, ArrayList<GiftMemberBean> mamberBeans, String roomName, int amounts, CommonParseModel t) throws Exception {
        if (!TextUtils.isEmpty(t.message)) {
            ToastUtil.show(AppCache.getContext(), t.message + "!");
        }
        distributeGifts((GiftAnimationModel.DataBean) t.data, bean, giftNub, currentRoomId, mamberBeans, roomName, amounts);
    }

    private void onGiftError(Throwable e) throws Exception {
        String message = e.getMessage();
        // The literal is compared with getMessage, so an error with a null message falls through
        // to the toast.
        if ("余额不足请充值".equals(message)) {
            toastMessage.setValue(message);
        } else {
            ToastUtil.show(AppCache.getContext(), message);
        }
        e.printStackTrace();
    }

    /**
     * Parses a socket reply. A non-empty message means failure: the balance message goes to
     * toastMessage, anything else is toasted, and no gifts are published. Only a reply with no
     * message and a data string longer than ten characters is parsed again into gift data, so a
     * data of "{}" publishes nothing.
     */
    private void handleGiftResponse(final String currentRoomId, final String info, GrabValueBean bean, int amounts, int giftNub, String liverId, boolean isSplit, String roomName, ArrayList<GiftMemberBean> mamberBeans) {
        // The work is posted to the UI thread so that the LiveData.setValue calls inside it run on
        // the main thread, as LiveData requires.
        MainThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsb = new JSONObject(info);
                    String message = jsb.optString("message");
                    String data = jsb.optString("data");
                    if (!TextUtils.isEmpty(message)) {
                        if (message.equals("余额不足请充值")) {
                            toastMessage.setValue(message);
                        } else {
                            ToastUtil.show(AppCache.getContext(), message);
                        }
                    } else {
                        if (!TextUtils.isEmpty(data) && data.length() > 10) {

                            Type dataBean = new TypeToken<CommonParseModel<GiftAnimationModel.DataBean>>() {
                            }.getType();
                            // The whole reply is parsed again with a TypeToken so that Gson builds
                            // the data field as GiftAnimationModel.DataBean, which the cast below
                            // relies on.
                            CommonParseModel model = JsonUtil.fromJson(info, dataBean);
                            distributeGifts((GiftAnimationModel.DataBean) model.data, bean, giftNub, currentRoomId, mamberBeans, roomName, amounts);
                        }

                    }
                } catch (JSONException e) {
                    // Malformed JSON publishes null to sendGiftList, so observers must accept a
                    // null list.
                    sendGiftList.setValue(null);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds one SendGiftBean for the main receiver in bean and one for each entry of
     * bean.getOther(). All of them share the same grab bean, gift number and amount, and the list
     * is published once, so a reply with two others yields three beans.
     */
    private void distributeGifts(GiftAnimationModel.DataBean bean, GrabValueBean grabBean, int giftNub, String currentRoomId, ArrayList<GiftMemberBean> greatBean, String roomName, int amounts) {
        ArrayList<SendGiftBean> giftsList = new ArrayList<SendGiftBean>();
        SendGiftBean sendGiftBean = new SendGiftBean();
        sendGiftBean.setGrabsBean(grabBean);
        sendGiftBean.setGiftNub(giftNub);
        sendGiftBean.setDataBean(bean);
        // sendToLiver is true only when the receiver uid equals the current room id: with room
        // "100", a receiver auid of "100" gives true and "200" gives false.
        sendGiftBean.setSendToLiver(currentRoomId.equals(bean.getAuid()));

        // With a member list, the receiver name is looked up by uid and stays unset when no member
        // matches; without a list, the room name is used.
        if (greatBean != null && greatBean.size() > 0) {
            for (GiftMemberBean receiver : greatBean) {
                if (receiver.getUid().equals(bean.getAuid())) {
                    sendGiftBean.setReceiveName(receiver.getNickName());
                    break;
                }
            }
        } else {
            sendGiftBean.setReceiveName(roomName);
        }
        sendGiftBean.setReceiveId(bean.getAuid());
        sendGiftBean.setGiftCount(amounts);
        sendGiftBean.setCurrentRoomId(currentRoomId);
        giftsList.add(sendGiftBean);
        // Extra receivers come from getOther. Their names are looked up in the same member list,
        // and the room-name fallback is not applied to them.
        if (bean.getOther() != null) {
            for (GiftAnimationModel.DataBean otherBean : bean.getOther()) {
                SendGiftBean other = new SendGiftBean();
                other.setGrabsBean(grabBean);
                other.setGiftNub(giftNub);
                other.setDataBean(otherBean);
                other.setSendToLiver(currentRoomId.equals(otherBean.getAuid()));
                for (GiftMemberBean mamberBean : greatBean) {
                    if (mamberBean.getUid().equals(otherBean.getAuid())) {
                        other.setReceiveName(mamberBean.getNickName());
                        break;
                    }
                }

                other.setReceiveId(otherBean.getAuid());
                other.setGiftCount(amounts);
                other.setCurrentRoomId(currentRoomId);
                giftsList.add(other);
            }
        }
        sendGiftList.setValue(giftsList);
    }

    public void watchLiveTask(String liverId){
        // The daily task reply is discarded through ignoreDailyTask; only errors are printed.
        getRepo(RoomReposity.class).watchLiveTask(UserInfoManager.INSTANCE.getUserId(), liverId)
                .subscribe(t -> ignoreDailyTask(t), e -> logWatchTaskError(e));
    }

    private static void logWatchTaskError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    public MutableLiveData<HeadViewTaskBean> headTask = new MutableLiveData<>();

    public void loadLiveHeadTask(String roomId){
        // The head task result goes to headTask; errors are printed and leave it unchanged.
        getRepo(RoomReposity.class).getLiveHeadTask(roomId)
                .subscribe(t -> onHeadTaskLoaded(t), e -> logHeadTaskError(e));
    }

    private void onHeadTaskLoaded(HeadViewTaskBean bean) throws Exception {
        headTask.setValue(bean);
    }

    private static void logHeadTaskError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    /**
     * Uses the same addiction check and receiver string as sendGift, but always goes over HTTP
     * through sendMysteriousGift, and the reply is mapped by onMysteriousGiftResponse instead of
     * distributeGifts. giftId, giftName and conut are sent, while svga and mp4 are kept only for
     * building the result beans.
     */
    public void sendMysteriousGift(String roomId, String giftId, String giftName, int amounts,
                                   boolean isSplit, int giftNub, String roomName,
                                   String svga, String mp4, int conut,
                                   ArrayList<GiftMemberBean> mamberBeans, String sendPattern) {
        // 防沉迷校验通过后才送礼
        PreventAddictionView.Companion.checkAddiction("" + UserInfoManager.INSTANCE.getUserId(),
                hasAddiction -> {
                    if (hasAddiction != null
                            && hasAddiction) {
                        StringBuilder receiveUids = new StringBuilder();
                        if (null != mamberBeans && mamberBeans.size() > 0) {
                            receiveUids = new StringBuilder();
                            for (int i = 0; i < mamberBeans.size(); i++) {
                                if (i == mamberBeans.size() - 1) {
                                    receiveUids.append(mamberBeans.get(i).getUid());
                                } else {
                                    receiveUids.append(mamberBeans.get(i).getUid() + ",");
                                }
                            }
                        }
                        getRepo(RoomReposity.class)
                                .sendMysteriousGift(UserInfoManager.INSTANCE.getUserId(),
                                        giftId, giftName, (conut), receiveUids.toString(), sendPattern)
                                .subscribe(t -> onMysteriousGiftResponse(giftName, svga, mp4, giftNub, roomId, mamberBeans, roomName, amounts, t), e -> onMysteriousGiftError(e));
                    }
                    return null;
                }
        );

    }


    private static void onMysteriousGiftError(Throwable e) throws Exception {
        ToastUtil.show(AppCache.getContext(), e.getMessage());
    }

    /**
     * Builds the result from a MysteriousAndFreeGiftModel: the main entry comes from t.data, plus
     * one entry per getOther item, each with its own grab and data beans filled by
     * fillReasureGiftData. Unlike the paid path, the server message is toasted after the list is
     * published.
     */
    private void onMysteriousGiftResponse(String giftName, String svga, String mp4, int giftNub, final String roomId,
                                          ArrayList<GiftMemberBean> mamberBeans, String roomName, int amounts,
                                          CommonParseModel t) throws Exception {
        GrabValueBean grabBean = new GrabValueBean();
        GiftAnimationModel.DataBean dataBean = new GiftAnimationModel.DataBean();
        fillReasureGiftData(giftName, dataBean, grabBean,
                ((MysteriousAndFreeGiftModel) t.data).getBuygrab(),
                ((MysteriousAndFreeGiftModel) t.data).getGrabinfo(),
                svga,
                mp4);
        // reasure_gift_svga takes the svga from the server grab info, while fillReasureGiftData
        // puts the caller's svga in reasure_open_svga, so each bean carries both values.
        grabBean.setReasure_gift_svga(((MysteriousAndFreeGiftModel) t.data).getGrabinfo().getSvga());

        ArrayList<SendGiftBean> giftsList = new ArrayList<SendGiftBean>();
        SendGiftBean sendGiftBean = new SendGiftBean();
        sendGiftBean.setGrabsBean(grabBean);
        sendGiftBean.setGiftNub(giftNub);
        sendGiftBean.setDataBean(dataBean);
        sendGiftBean.setSendToLiver(roomId.equals(dataBean.getAuid()));

        // Receiver names follow the same rules as distributeGifts: a member lookup by uid when a
        // list is given, otherwise the room name for the main entry only.
        if (mamberBeans != null && mamberBeans.size() > 0) {
            for (GiftMemberBean receiver : mamberBeans) {
                if (receiver.getUid().equals(dataBean.getAuid())) {
                    sendGiftBean.setReceiveName(receiver.getNickName());
                    break;
                }
            }
        } else {
            sendGiftBean.setReceiveName(roomName);
        }
        sendGiftBean.setReceiveId(dataBean.getAuid());
        sendGiftBean.setGiftCount(amounts);
        sendGiftBean.setCurrentRoomId(roomId);
        giftsList.add(sendGiftBean);

        if (((MysteriousAndFreeGiftModel) t.data).getOther() != null) {

            for (MysteriousAndFreeGiftModel other : ((MysteriousAndFreeGiftModel) t.data).getOther()) {

                GrabValueBean otherBean = new GrabValueBean();
                GiftAnimationModel.DataBean dataOther = new GiftAnimationModel.DataBean();

                // Each extra receiver gets its own grab bean filled from its own grab info, unlike
                // distributeGifts, where every bean shares one grab bean.
                fillReasureGiftData(giftName, dataOther, otherBean, other.getBuygrab(), other.getGrabinfo(), svga, mp4);
                otherBean.setReasure_gift_svga(other.getGrabinfo().getSvga());
                SendGiftBean sendBean = new SendGiftBean();

                sendBean.setGrabsBean(otherBean);
                sendBean.setGiftNub(giftNub);
                sendBean.setDataBean(dataOther);
                sendBean.setSendToLiver(roomId.equals(dataOther.getAuid()));
                for (GiftMemberBean mamberBean : mamberBeans) {
                    if (mamberBean.getUid().equals(dataOther.getAuid())) {
                        sendBean.setReceiveName(mamberBean.getNickName());
                        break;
                    }
                }

                sendBean.setReceiveId(dataOther.getAuid());
                sendBean.setGiftCount(amounts);
                sendBean.setCurrentRoomId(roomId);
                giftsList.add(sendBean);
            }
        }
        sendGiftList.setValue(giftsList);
        if (!TextUtils.isEmpty(t.message)) {
            ToastUtil.show(AppCache.getContext(), t.message);
        }

    }

    /**
     * Fills a treasure-flagged grab bean and its data bean from the server models plus the
     * caller's animation files. The first argument is stored as the data bean's grabid, and both
     * callers pass the gift name there.
     */
    private void fillReasureGiftData(String grabid,
                                     GiftAnimationModel.DataBean data ,
                                     GrabValueBean bean,
                                     MysteriousAndFreeGiftModel.BuygrabBean buygrab,
                                     MysteriousAndFreeGiftModel.GrabinfoBean grabinfo,
                                     String svga, String mp4) {
        bean.setIs_reasure(true);
        bean.setReasure_open_mp4(mp4);
        bean.setReasure_open_svga(svga);
        bean.setCategory(grabinfo.getCategory());
        bean.setCharge_assign(grabinfo.getCharge_assign());
        bean.setCid(grabinfo.getCid());
        bean.setComment(grabinfo.getComment());
        bean.setId(grabinfo.getId());
        bean.setGrab_name(grabinfo.getGrab_name());
        bean.setGrab_price(grabinfo.getGrab_price());
        bean.setGetcoin(grabinfo.getGetcoin());
        bean.setImg(grabinfo.getImg());
        bean.setSilver(grabinfo.getSilver());
        bean.setIs_luck(grabinfo.getIs_luck());
        bean.setWeight(grabinfo.getWeight());
        bean.setWebp(grabinfo.getWebp());
        bean.setSvga(grabinfo.getSvga());
        // grab_shell_price is set from the same charge_assign value that was copied into
        // charge_assign above.
        bean.setGrab_shell_price(grabinfo.getCharge_assign());
        bean.setAnimation(grabinfo.getAnimation());

        data.setShowMsg(buygrab.getShowMsg());
        data.setChargeAssign(buygrab.getChargeAssign());
        data.setMedals(buygrab.getMedals());
        data.setMutil(String.valueOf(buygrab.getMutil()));
        data.setRemainCoins(buygrab.getRemainCoins());
        data.setGrabid(grabid);
        data.setDailyShell(buygrab.getDailyShell());
        data.setDay(buygrab.getDay());
        // The receiver uid comes from the purchase data, and this is the value that sendToLiver
        // and the name lookups compare against.
        data.setAuid(buygrab.getAuid());
        // safetyNotWin is set to -1 on every bean built here.
        data.setSafetyNotWin(-1);
    }

    /**
     * Room info failures are dropped without logging.
     */
    private static void ignoreRoomInfoError(Throwable e) throws Exception {
    }

    /**
     * Daily task replies are accepted and discarded.
     */
    private static void ignoreDailyTask(DailyTask task) throws Exception {
    }
}
