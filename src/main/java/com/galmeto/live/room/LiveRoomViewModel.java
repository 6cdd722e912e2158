/*
 * Runs the live-room screen's server calls and hands their results to the UI through public
 * MutableLiveData fields. Each public method calls a repository, subscribes, and a small success
 * handler sets the matching LiveData, while its error handler prints, logs, toasts, or publishes a
 * fallback value. reportEnterException, leaveRoom and loadAnchorLinkMic ignore both result and
 * error. Entering a room is a chain: enterLive fetches a LiveModel, checkGroupManage searches the
 * host's blacklist, and handleGroupManage then publishes blockedResult or secretLiveModel, or
 * calls enterRoom, which publishes enterRoomWrap. The current user's id is read from
 * UserInfoManager on each call rather than stored here.
 */
package com.galmeto.live.room;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.example.basebean.bean.EntenModel;
import com.example.basebean.bean.IsRechargeModel;
import com.example.basebean.bean.LinkMicInfoBean;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.PushUrlModel;
import com.example.basebean.bean.RoomUserInfoBean;
import com.example.basebean.bean.UinfoModelWrap;
import com.example.basebean.bean.UnlockGoldAnchorBean;
import com.example.basebean.bean.UserInfo;
import com.example.basebean.bean.common.CommonListResult;
import com.example.basebean.bean.common.CommonParseModel;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.comvm.EnterRoomVm;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.config.ConfigReposity;
import com.galmeto.base.service.live.LiveReposity;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.live.room.listener.NewChatRoomView;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomViewModel extends BaseViewModel {

    /**
     * Fetches the room's link-mic list; on failure onLinkMicError publishes an empty list instead,
     * so observers of linkMicList get a value either way.
     */
    public void loadMixLinkMicInfo(String roomId) {
        getRepo(RoomReposity.class).getmixlminfo(roomId).subscribe(this::postLinkMicList, this::onLinkMicError);
    }

    /**
     * Filled by loadSmallPlayUrl; a failed request leaves the previous value in place.
     */
    public MutableLiveData<PushUrlModel> smallPlayUrl = new MutableLiveData<>();

    public MutableLiveData<UinfoModelWrap> uinfoWrap = new MutableLiveData<>();
    /**
     * Receives the constant "ok" when destroyCurrentGroup succeeds; the server's own reply string
     * is discarded.
     */
    public MutableLiveData<String> groupDestroyed = new MutableLiveData<>();
    public MutableLiveData<PushUrlModel> myPushUrl = new MutableLiveData<>();

    /**
     * Holds the latest link-mic list, or an empty list after a failed load.
     */
    public MutableLiveData<List<LinkMicInfoBean>> linkMicList = new MutableLiveData<>();
    public MutableLiveData<RoomUserInfoBean> roomUserInfo = new MutableLiveData<>();


    /**
     * Receives whatever object the unlock call returns; failures only log, so any emission here
     * means the call succeeded.
     */
    public MutableLiveData<Object> unlockGoldResult = new MutableLiveData<>();
    /**
     * Gets a new bean built in loadUnlockGoldAnchor in which only hasLockNum and times are set,
     * not either raw server reply.
     */
    public MutableLiveData<UnlockGoldAnchorBean> unlockGoldAnchor = new MutableLiveData<>();
    /**
     * Set in place of entering directly when the room to enter is secret, so the UI can handle
     * that case itself.
     */
    public MutableLiveData<LiveModel> secretLiveModel = new MutableLiveData<>();
    /**
     * Set to an empty string when the host's blacklist search returns entries; the value carries
     * no data, only the event.
     */
    public MutableLiveData<Object> blockedResult = new MutableLiveData<>();
    /**
     * Final result of the enter-room chain, pairing the LiveModel with the server's EntenModel.
     */
    public MutableLiveData<EnterRoomVm.EnterRoomWrap> enterRoomWrap = new MutableLiveData<>();

    public MutableLiveData<PushUrlModel> linkPushUrl = new MutableLiveData<>();
    public MutableLiveData<PushUrlModel> bigPlayUrl = new MutableLiveData<>();
    /**
     * true when the blacklist search for the anchor reports a nonzero count.
     */
    public MutableLiveData<Boolean> inBlackList = new MutableLiveData<>();
    /**
     * Set to null when loadEntenModel fails, so observers must handle null as the failure case.
     */
    public MutableLiveData<EntenModel> entenModel = new MutableLiveData<>();
    public MutableLiveData<IsRechargeModel> rechargeModel = new MutableLiveData<>();

    public LiveRoomViewModel(Application application, Bundle extras) {
        super(application, extras);
    }

    /**
     * Success handler that discards the anchor link-mic reply.
     */
    private static void ignoreParseResult(CommonParseModel model) throws Exception {
    }

    private static void onCorrespondingError(Throwable throwable) throws Exception {
    }

    /**
     * Sends the current user's uid with both anchor ids; result and errors are dropped, so callers
     * get no feedback. getUid is called directly on the stored user info, so a logged-in user is
     * required.
     */
    public void loadAnchorLinkMic(String thisAnchorId, String anchorId) {
        getRepo(RoomReposity.class)
                .anchorlmcorresponding(UserInfoManager.INSTANCE.getUserInfo().getUid(), thisAnchorId, anchorId)
                .subscribe(LiveRoomViewModel::ignoreParseResult, LiveRoomViewModel::onCorrespondingError);
    }

    /**
     * Requests the small-window play URL, passing the literal "suid" beside the uid; on failure
     * only the stack trace is printed.
     */
    public void loadSmallPlayUrl(String roomId, String uid) {
        getRepo(RoomReposity.class).getSmallPlayUrl(roomId, uid, "suid")
                .subscribe(this::postSmallPlayUrl, LiveRoomViewModel::onSmallPlayUrlError);
    }

    private void postSmallPlayUrl(PushUrlModel pushUrlModel) throws Exception {
        smallPlayUrl.setValue(pushUrlModel);
    }

    private static void onSmallPlayUrlError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * The uid argument is both the queried user and, through postUinfo, stamped onto the reply so
     * observers can tell which user a wrap belongs to.
     */
    public void loadUinfo(String uid) {
        getRepo(UserReposity.class).getUinfo(uid, UserInfoManager.INSTANCE.getUserId())
                .subscribe(uinfoModelWrap -> {
                    postUinfo(uid, uinfoModelWrap);
                }, LiveRoomViewModel::onUinfoError);
    }


    /**
     * Queries the current user's recharge state, with the id turned into text by string
     * concatenation; errors are only printed.
     */
    public void loadRechargeState() {
        getRepo(RoomReposity.class).isRecharge("" + UserInfoManager.INSTANCE.getUserId())
                .subscribe(this::postRechargeState, LiveRoomViewModel::onRechargeStateError);
    }

    private static void onRechargeStateError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    private void postRechargeState(IsRechargeModel model) throws Exception {
        rechargeModel.setValue(model);
    }

    /**
     * Sets the requested uid on the reply before publishing it.
     */
    private void postUinfo(String uid, UinfoModelWrap uinfoModelWrap) throws Exception {
        uinfoModelWrap.setUid(uid);
        uinfoWrap.setValue(uinfoModelWrap);
    }

    private static void onUinfoError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Destroys the group keyed by the current user's uid; needs a logged-in user for the same
     * reason as loadAnchorLinkMic.
     */
    public void destroyCurrentGroup() {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        getRepo(RoomReposity.class).destroyGroup(userInfo.getUid())
                .subscribe(this::onGroupDestroyed, LiveRoomViewModel::onDestroyGroupError);
    }

    private void onGroupDestroyed(String any) throws Exception {
        groupDestroyed.setValue("ok");
    }

    private static void onDestroyGroupError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Unlike most loaders here, a failure shows the error message in a toast.
     */
    public void loadMyPushUrl() {
        getRepo(RoomReposity.class).mypushurl(UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(this::postMyPushUrl, LiveRoomViewModel::onMyPushUrlError);
    }

    private void postMyPushUrl(PushUrlModel pushUrlModel) throws Exception {
        myPushUrl.setValue(pushUrlModel);
    }

    private static void onMyPushUrlError(Throwable throwable) throws Exception {
        ToastUtil.show(AppCache.getContext(), throwable.getMessage());
    }

    /**
     * Same shape as loadSmallPlayUrl but passes "muid" and fills bigPlayUrl.
     */
    public void loadBigPlayUrl(String roomId, String uid) {
        getRepo(RoomReposity.class).getBigPlayUrl(roomId, uid, "muid")
                .subscribe(this::postBigPlayUrl, LiveRoomViewModel::onBigPlayUrlError);
    }

    private void postBigPlayUrl(PushUrlModel model) throws Exception {
        bigPlayUrl.setValue(model);
    }

    private void postLinkPushUrl(PushUrlModel model) throws Exception {
        linkPushUrl.setValue(model);
    }

    private static void onBigPlayUrlError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    private static void onLinkPushUrlError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Passes the literal "0" as the third argument and fills linkPushUrl.
     */
    public void loadLinkPushUrl(String roomId, String uid) {
        getRepo(RoomReposity.class).getLinkPushUrl(roomId, uid, "0")
                .subscribe(this::postLinkPushUrl, LiveRoomViewModel::onLinkPushUrlError);
    }

    /**
     * The repository receives anchorId first and rid second, the reverse of this method's order;
     * result and errors are both ignored.
     */
    public void reportEnterException(String rid, String anchorId, String onLineNums) {
        getRepo(RoomReposity.class).enterexception(anchorId, rid, onLineNums).subscribe(result -> {
        }, throwable -> {
        });
    }

    /**
     * Delivers the room list straight to chatRoomView rather than through LiveData, so the
     * callback keeps a reference to that view until the request ends. A null type and "sjtj" both
     * become "zx": jumpToNext(v, "sjtj", 1, m) requests type "zx". The "28" and "1" arguments are
     * the same on every call.
     */
    public void jumpToNext(NewChatRoomView chatRoomView, String type, int iswhat, LiveModel model) {
        if (type == null) type = "zx";
        if (type.equals("sjtj")) {
            type = "zx";
        }
        LogUtil.info("jumpToNext TYPE--> " + type);
        final String finalType = type;
        getRepo(RoomReposity.class).getAllLiveRoom(finalType, "28", "1", "" + UserInfoManager.INSTANCE.getUserId()).subscribe(
                userListDatas -> deliverRoomList(chatRoomView, iswhat, model, userListDatas),
                LiveRoomViewModel::onAllLiveRoomError
        );
    }

    private static void deliverRoomList(NewChatRoomView chatRoomView, int iswhat, LiveModel model, List userListDatas) throws Exception {
        chatRoomView.showUserList(userListDatas, iswhat, model);
    }

    private static void onAllLiveRoomError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Reports leaving roomId with the given state for the current user; result and errors are
     * ignored.
     */
    public void leaveRoom(String roomId, int state) {
        getRepo(RoomReposity.class).getOutroom("" + UserInfoManager.INSTANCE.getUserId(), roomId, state).subscribe(result -> {
        }, throwable -> {
        });
    }

    public void checkInBlackList(String anchorId) {
        // anchorId fills both of the first two parameters. Errors are only printed.
        getRepo(RoomReposity.class).isInBlackList(anchorId, anchorId, "blacklist", "search", "" + UserInfoManager.INSTANCE.getUserId(), "0").subscribe(this::postBlackListState, Throwable::printStackTrace);
    }

    /**
     * Any nonzero countNum, including a negative one, is treated as blacklisted.
     */
    private void postBlackListState(CommonListResult model) throws Exception {
        if (model.countNum == 0) {
            inBlackList.setValue(false);
        } else {
            inBlackList.setValue(true);
        }
    }

    /**
     * Passes roomId for both of the first two parameters and an empty string for the third,
     * whereas enterRoom sends the host uid, the AV room id and a password there.
     */
    public void loadEntenModel(String roomId, String orderNum, String pwd) {
        getRepo(LiveReposity.class).getEntenModel(
                roomId,
                roomId,
                "",
                UserInfoManager.INSTANCE.getUserId(),
                orderNum,
                pwd
        ).subscribe(this::postEntenModel, this::onEntenModelError);
    }

    private void postEntenModel(EntenModel model) throws Exception {
        entenModel.setValue(model);
    }

    /**
     * Clears entenModel to null before the toast, so an observer waiting on entenModel also learns
     * of the failure.
     */
    private void onEntenModelError(Throwable throwable) throws Exception {
        entenModel.setValue(null);
        ToastUtil.show(AppCache.getContext(), throwable.getMessage());
        throwable.printStackTrace();
    }

    private void postLinkMicList(List<LinkMicInfoBean> linkMicInfoBeans) throws Exception {
        linkMicList.setValue(linkMicInfoBeans);
    }

    /**
     * Publishes an empty list so the UI can drop stale link-mic entries; the error message is only
     * logged.
     */
    private void onLinkMicError(Throwable throwable) throws Exception {

        linkMicList.setValue(new ArrayList<>());
        LogUtil.error(throwable.getMessage());

    }

    /**
     * The error handler is empty, so a failure leaves roomUserInfo at its previous value.
     */
    public void loadRoomUserInfo() {
        getRepo(RoomReposity.class).getRoomUserInfo(UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(this::postRoomUserInfo, LiveRoomViewModel::onRoomUserInfoError);
    }

    private static void onRoomUserInfoError(Throwable throwable) throws Exception {

    }

    private void postRoomUserInfo(RoomUserInfoBean roomUserInfoBean) throws Exception {
        roomUserInfo.setValue(roomUserInfoBean);
    }


    /**
     * zip waits for one reply from each request and combines them pairwise; if either fails, the
     * whole call fails and onUnlockGoldAnchorError only logs.
     */
    public void loadUnlockGoldAnchor() {
        Observable.zip(
                getRepo(ConfigReposity.class).getUnlockGoldAnchor("" + UserInfoManager.INSTANCE.getUserId()),
                getRepo(ConfigReposity.class).getUnlockGoldTimes("" + UserInfoManager.INSTANCE.getUserId()),
                new BiFunction<UnlockGoldAnchorBean, UnlockGoldAnchorBean, UnlockGoldAnchorBean>() {
                    @Override
                    public UnlockGoldAnchorBean apply(UnlockGoldAnchorBean anchorList, UnlockGoldAnchorBean unlockTimes) throws Exception {
                        UnlockGoldAnchorBean combined = new UnlockGoldAnchorBean();
                        // A null list counts as zero locked anchors; a list of 3 gives hasLockNum
                        // 3.
                        combined.setHasLockNum(anchorList.getList() == null ? 0 : anchorList.getList().size());
                        // Only the times value is taken from the second reply.
                        combined.setTimes(unlockTimes.getTimes());
                        return combined;
                    }
                }
        ).subscribe(this::postUnlockGoldAnchor, LiveRoomViewModel::onUnlockGoldAnchorError);
    }

    private void postUnlockGoldAnchor(UnlockGoldAnchorBean combined) throws Exception {
        unlockGoldAnchor.setValue(combined);
    }

    /**
     * A null message is logged as the text "null".
     */
    private static void onUnlockGoldAnchorError(Throwable throwable) throws Exception {
        Log.d("zxb", String.valueOf(throwable.getMessage()));
    }

    /**
     * Success is signalled through unlockGoldResult; failure is only logged, leaving that LiveData
     * untouched.
     */
    public void unlockGoldAnchorById(int id) {
        getRepo(ConfigReposity.class).unlockGoldAnchor("" + UserInfoManager.INSTANCE.getUserId(), id).subscribe(
                this::postUnlockGoldResult, LiveRoomViewModel::onUnlockGoldError
        );
    }

    private void postUnlockGoldResult(Object o) throws Exception {
        unlockGoldResult.setValue(o);
    }

    private static void onUnlockGoldError(Throwable throwable) throws Exception {
        Log.d("unLockGoldAnchor -->", String.valueOf(throwable.getMessage()));
    }

    /**
     * Starts the enter-room chain: the LiveModel fetched for orderNum goes on to checkGroupManage
     * along with pwd.
     */
    public void enterLive(int orderNum, String pwd) {
        getRepo(UserReposity.class).enterlive(orderNum).subscribe(
                liveModel -> continueEnterLive(pwd, liveModel), LiveRoomViewModel::onEnterLiveError
        );
    }

    private void continueEnterLive(String pwd, LiveModel liveModel) throws Exception {
        checkGroupManage(liveModel, pwd);
    }

    private static void onEnterLiveError(Throwable throwable) throws Exception {
        Log.d("unLockGoldAnchor -->", String.valueOf(throwable.getMessage()));
    }

    /**
     * Searches the host's blacklist for the current user, with the host uid in both id slots and 0
     * as the first argument; a failure shows a toast and ends the chain.
     */
    private void checkGroupManage(LiveModel model, String pwd) {
        getRepo(LiveReposity.class).getGroupManage(
                0,
                model.getHost().getUid(),
                model.getHost().getUid(),
                "blacklist",
                "search",
                UserInfoManager.INSTANCE.getUserId()
        ).subscribe(commonListResult -> handleGroupManage(model, pwd, commonListResult), LiveRoomViewModel::onGroupManageError);
    }

    /**
     * Three outcomes: any blacklist hit publishes blockedResult; otherwise a secret room goes to
     * secretLiveModel and a public room is entered at once. For example, countNum 0 with isSecret
     * false calls enterRoom.
     */
    private void handleGroupManage(LiveModel model, String pwd, CommonListResult commonListResult) throws Exception {
        if (commonListResult.countNum == 0) {
            if (model.isSecret()) {
                secretLiveModel.setValue(model);
            } else {
                enterRoom(model, "", pwd);
            }
        } else {
            blockedResult.setValue("");
        }
    }

    private static void onGroupManageError(Throwable throwable) throws Exception {
        ToastUtil.show(AppCache.getContext(), throwable.getMessage());
    }

    /**
     * Sends the host uid, the AV room id, pwd, the current user id, the model's order number as
     * text, and order_num; on success the model and reply are wrapped together in enterRoomWrap.
     */
    public void enterRoom(LiveModel model, String pwd, String order_num) {
        getRepo(LiveReposity.class).getEntenModel(
                model.getHost().getUid(),
                model.getAvRoomId(),
                pwd,
                UserInfoManager.INSTANCE.getUserId(),
                String.valueOf(model.getOrder_num()),
                order_num
        ).subscribe(entenModel -> postEnterRoom(model, entenModel), LiveRoomViewModel::onEnterRoomError);
    }

    private void postEnterRoom(LiveModel model, EntenModel entenModel) throws Exception {
        enterRoomWrap.setValue(new EnterRoomVm.EnterRoomWrap(model, entenModel));
    }

    private static void onEnterRoomError(Throwable throwable) throws Exception {
        ToastUtil.show(AppCache.getContext(), throwable.getMessage());
    }


}
