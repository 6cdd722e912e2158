/*
 * Runs the actions of a room profile card against the user, guild and room repositories and
 * reports outcomes through LiveData fields or toasts. Each public method starts one request by
 * subscribing at once; success handlers publish to a field, and error handlers mostly toast the
 * throwable's message. Several fields carry a value chosen here rather than the server reply: the
 * mute duration, a fixed ban text, or the caller's isJustSee flag. Because results go through
 * setValue, the repository streams have to deliver on the main thread.
 */
package com.galmeto.live.room.dialog;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.example.basebean.bean.FollowResponse;
import com.example.basebean.bean.InviteModel;
import com.example.basebean.bean.ManagerModel;
import com.example.basebean.bean.UinfoModel;
import com.example.basebean.bean.common.CommonParseModel;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.logger.LogUtil;
import com.quararen.renovace2.RenovaceException;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.constants.HttpConstanceKt;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.guild.GuildReposity;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;

import io.reactivex.functions.Function;

public class PersonalInfoViewModel extends BaseViewModel {

    MutableLiveData<UinfoModel> userInfo = new MutableLiveData<>();

    MutableLiveData<FollowResponse> followResult = new MutableLiveData<>();

    MutableLiveData<InviteModel> inviteResult = new MutableLiveData<>();

    /**
     * Holds the mute duration string that was sent, not the server response.
     */
    MutableLiveData<String> noSpeakingState = new MutableLiveData<>();

    /**
     * Set to a fixed success text when the ban request succeeds.
     */
    MutableLiveData<String> banResult = new MutableLiveData<>();

    MutableLiveData<Object> manageResult = new MutableLiveData<>();

    /**
     * Carries the isJustSee flag passed to manageGroup, so observers learn which kind of call
     * finished, not what changed.
     */
    MutableLiveData<Boolean> manageSuccess = new MutableLiveData<>();

    /**
     * Empty string after a successful talk invite, the error message after a failed one.
     */
    MutableLiveData<String> inviteMessage = new MutableLiveData<>();

    public PersonalInfoViewModel(Application application) {
        super(application);
    }

    /**
     * Sends the current user's id along with the room and the target uid; the result arrives in
     * userInfo.
     */
    public void loadRoomUserInfo(String roomId, String uid) {
        getRepo(UserReposity.class).getRoomUserInfo(roomId, UserInfoManager.INSTANCE.getUserId(), uid)
                .subscribe(this::onUserInfoLoaded, PersonalInfoViewModel::onUserInfoError);
    }

    private void onUserInfoLoaded(UinfoModel result) throws Exception {
        userInfo.setValue(result);
    }

    private static void onUserInfoError(Throwable t) throws Exception {
        ToastUtil.show(AppCache.getContext(), t.getMessage());
        t.printStackTrace();
    }

    public void followUser(String subId, String obId) {
        getRepo(UserReposity.class).followUser(
                UserInfoManager.INSTANCE.getUserId(), subId, obId, ""
        ).map(new Function<FollowResponse, FollowResponse>() {
            @Override
            public FollowResponse apply(FollowResponse followResponse) throws Exception {
                // A reply whose code differs from CODE_OK becomes a RenovaceException, so
                // server-side refusals reach onFollowError and are toasted instead of posted to
                // followResult.
                if (HttpConstanceKt.getCODE_OK() != followResponse.getCode()) {
                    throw new RenovaceException(followResponse.getCode(), followResponse.getMessage());
                }
                return followResponse;
            }
        }).subscribe(this::onFollowSuccess, PersonalInfoViewModel::onFollowError);
    }

    private void onFollowSuccess(FollowResponse result) throws Exception {
        followResult.setValue(result);
    }

    private static void onFollowError(Throwable t) throws Exception {
        ToastUtil.show(AppCache.getContext(), t.getMessage());
        t.printStackTrace();
    }

    public void inviteOrganize(int groupId, String obId) {
        // obId must be a decimal integer: Integer.parseInt throws NumberFormatException here,
        // before any request, for text such as "" or "12a".
        getRepo(GuildReposity.class).inviteOrganize(groupId, Integer.parseInt(obId))
                .subscribe(this::onInviteOrganizeSuccess, PersonalInfoViewModel::onInviteOrganizeError);
    }

    private void onInviteOrganizeSuccess(InviteModel result) throws Exception {
        inviteResult.setValue(result);
    }

    private static void onInviteOrganizeError(Throwable t) throws Exception {
        ToastUtil.show(AppCache.getContext(), t.getMessage());
    }

    public void sendInviteTalk(String rid, String obId, String ovId) {
        getRepo(RoomReposity.class).sendInviteTalk(
                rid,
                UserInfoManager.INSTANCE.getUserInfo().getUid(),
                obId,
                ovId
        ).subscribe(this::onSendInviteTalkSuccess, this::onSendInviteTalkError);
    }

    private void onSendInviteTalkSuccess(CommonParseModel result) throws Exception {
        // The empty string is posted first so observers see success even when the server sends no
        // message; a non-empty message is toasted as well.
        inviteMessage.setValue("");
        if (!TextUtils.isEmpty(result.message)) {
            ToastUtil.show(getApplication(), result.message);
        }
    }

    private void onSendInviteTalkError(Throwable t) throws Exception {
        inviteMessage.setValue(t.getMessage());
    }

    public void setNoSpeaking(String rid, String operateId, String userId, String longtime, String state) {
        getRepo(RoomReposity.class).setnospeaking(
                rid, operateId, userId, longtime, state
        ).subscribe((o) -> onSetNoSpeakingSuccess(longtime, o), this::onSetNoSpeakingError);
    }

    /**
     * Receives the longtime value captured by setNoSpeaking and publishes it; the response object
     * o is unused.
     */
    private void onSetNoSpeakingSuccess(String value, Object o) throws Exception {
        noSpeakingState.setValue(value);
    }

    private void onSetNoSpeakingError(Throwable t) throws Exception {
        ToastUtil.show(getApplication(), t.getMessage());
    }

    // 封号
    public void setNoLogin(String uid, String rid) {
        // The repository takes the room id first, so the order is swapped relative to this
        // method's parameters.
        getRepo(RoomReposity.class).setnologin(rid, uid)
                .subscribe((o) -> onSetNoLoginSuccess(o), this::onSetNoLoginError);
    }

    private void onSetNoLoginSuccess(Object o) throws Exception {
        banResult.setValue("封号成功");
    }

    private void onSetNoLoginError(Throwable t) throws Exception {
        ToastUtil.show(getApplication(), t.getMessage());
    }

    public void addGroupAdmin(int groupId, String userId) {
        // An empty userId sends nothing and gives no feedback; a null one throws
        // NullPointerException.
        if (userId.isEmpty()) return;
        // Concatenating with "" turns the current user's id into a String for the call.
        getRepo(UserReposity.class).addGroupadmin(
                "" + UserInfoManager.INSTANCE.getUserId(), userId, groupId, "add"
        ).subscribe(this::onAddGroupAdminSuccess, this::onAddGroupAdminError);
    }

    private void onAddGroupAdminSuccess(ManagerModel result) throws Exception {
        ToastUtil.show(getApplication(), "设置房间管理员成功");
    }

    private void onAddGroupAdminError(Throwable t) throws Exception {
        ToastUtil.show(getApplication(), t.getMessage());
    }

    public void reportUser(int type, String userId, String content) {
        // Same parse rule as inviteOrganize: userId must be an integer string, or
        // NumberFormatException is thrown before the request.
        getRepo(UserReposity.class).reportUser(
                type, Integer.parseInt(userId), content, "true"
        ).subscribe((o) -> onReportSuccess(o), this::onReportError);
    }

    private void onReportSuccess(Object o) throws Exception {
        ToastUtil.show(getApplication(), getApplication().getString(com.galmeto.live.R.string.dialog_report_success));
    }

    private void onReportError(Throwable t) throws Exception {
        ToastUtil.show(getApplication(), t.getMessage());
    }

    public void addNoWords(String rid, String targetuid) {
        // A fixed mute-add request: manage type nowords, action add and source "1", issued as the
        // current user.
        getRepo(RoomReposity.class).getGroupManage(
                rid, UserInfoManager.INSTANCE.getUserInfo().getUid(),
                "nowords", "add", targetuid, "1"
        ).subscribe((o) -> onAddNoWordsSuccess(o), this::onAddNoWordsError);
    }

    private void onAddNoWordsSuccess(Object o) throws Exception {
        manageResult.setValue(o);
    }

    private void onAddNoWordsError(Throwable t) throws Exception {
        ToastUtil.show(getApplication(), t.getMessage());
    }

    /**
     * 包括禁言和黑名单
     */
    public void manageGroup(String source, String rid, String uid, int manageType, int type, String targetuid, boolean isJustSee) {
        // manageType 1 selects the blacklist and every other value selects the mute list. type 1,
        // 2 and 3 map to add, del and get, and any other type leaves search. Example: manageType 1
        // with type 2 sends blacklist/del, while manageType 0 with type 7 sends nowords/search.
        String manageTypeStr = manageType == 1 ? "blacklist" : "nowords";
        String manageStr = "search";
        switch (type) {
            case 1:
                manageStr = "add";
                break;
            case 2:
                manageStr = "del";
                break;
            case 3:
                manageStr = "get";
                break;
        }
        getRepo(RoomReposity.class).getGroupManage(
                rid, uid, manageTypeStr, manageStr, targetuid, source
        ).subscribe((o) -> onManageGroupSuccess(isJustSee, o), this::onManageGroupError);
    }

    private void onManageGroupSuccess(boolean isJustSee, Object o) throws Exception {
        // Publishes isJustSee rather than the response, so manageSuccess also fires with false
        // after a successful call.
        manageSuccess.setValue(isJustSee);
    }

    private void onManageGroupError(Throwable t) throws Exception {
        ToastUtil.show(getApplication(), t.getMessage());
    }

    public void inviteOpenStarCard(String rid, String obId) {
        getRepo(RoomReposity.class).inviteOpenStarCard(
                UserInfoManager.INSTANCE.getUserInfo().getUid(),
                rid, obId
        ).subscribe(this::onInviteOpenStarCardSuccess, this::onInviteOpenStarCardError);
    }

    /**
     * Nothing is published; the only feedback is a toast when the server message is non-empty.
     */
    private void onInviteOpenStarCardSuccess(CommonParseModel result) throws Exception {
        if (!TextUtils.isEmpty(result.message)) {
            ToastUtil.show(getApplication(), result.message);
        }
    }

    private void onInviteOpenStarCardError(Throwable t) throws Exception {
        ToastUtil.show(getApplication(), t.getMessage());
    }

    public void ignoreInviteToday(int status) {
        getRepo(RoomReposity.class).todayIngoreInvite(
                UserInfoManager.INSTANCE.getUserInfo().getUid(),
                status
        ).subscribe((o) -> onIgnoreInviteSuccess(o), this::onIgnoreInviteError);
    }

    /**
     * Success is only logged.
     */
    private static void onIgnoreInviteSuccess(Object o) throws Exception {
        LogUtil.warn("设置不再提示");
    }

    private void onIgnoreInviteError(Throwable t) throws Exception {
        ToastUtil.show(getApplication(), t.getMessage());
    }


    public void setInviteStarCard(String obId, int foreverRefused) {
        getRepo(RoomReposity.class).setInviteStarCard(
                UserInfoManager.INSTANCE.getUserInfo().getUid(),
                obId, foreverRefused
        ).subscribe((o) -> onSetInviteStarCardSuccess(foreverRefused, o), this::onSetInviteStarCardError);
    }

    private void onSetInviteStarCardSuccess(int foreverRefused, Object o) throws Exception {
        // Only the refuse action gets a toast; other values of foreverRefused succeed silently.
        if (foreverRefused == InviteStarCardDialog.Companion.getActionRefuse()) {
            ToastUtil.show(getApplication(), "已拒绝");
        }
    }

    private void onSetInviteStarCardError(Throwable t) throws Exception {
        ToastUtil.show(getApplication(), t.getMessage());
    }


}
