/*
 * Combines three slot views (a host slot, a guest slot and a viewer slot) inflated from one layout
 * into a single linked-room screen, and turns their UI events into RoomReposity requests for
 * microphone, camera, renewal, leaving and push logging. Server messages such as down-mic, mute,
 * camera and renewal updates come in through the public methods and are routed to the guest slot
 * or the viewer slot by their type or identity field. playUrlList is shared by updatePlayUrls,
 * removeGuest and getGiftMembers, and pushId is set by closeGuestMic or closeViewerMic before the
 * slots report a push result. setLiveModel must run before any slot callback fires, because those
 * handlers read liveModel's host uid and show dialogs through fragmentManager.
 */
package com.galmeto.live.room.view.friendRoom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.example.basebean.bean.ActivityPlayUrlBean;
import com.example.basebean.bean.CameraFriendBean;
import com.example.basebean.bean.DownMicBean;
import com.example.basebean.bean.EntenModel;
import com.example.basebean.bean.FriendPlayUrlBean;
import com.example.basebean.bean.GiftMemberBean;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.PhoneMuteBean;
import com.example.basebean.bean.RenewImBean;
import com.example.basebean.bean.UserInfo;
import com.example.basebean.bean.WebTransportModel;
import com.quararen.beautify.BaseRender;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import web.WebDialogFragment;

/**
 * 闺蜜房视图组合类
 */
public class FriendRoomView extends RelativeLayout implements View.OnClickListener {


    /**
     * Child slot views, looked up once in initView. Every routing method below assumes they are
     * non-null.
     */
    LiverFriendView liverFriendView;
    ViewerFriendView viewerFriendView;
    GuestFriendView guestFriendView;
    LiveModel liveModel;

    /**
     * 一些公共的操作弹窗的操作等
     */
    FragmentManager fragmentManager;
    /**
     * The last list passed to updatePlayUrls, kept by reference. removeGuest removes entries from
     * it in place, and getGiftMembers reads it. It stays null until the first update.
     */
    List<FriendPlayUrlBean> playUrlList;
    /**
     * The renewal reminder dialog. It is kept so that handleDownMic can dismiss it while it is
     * still showing.
     */
    CommonTipDialog tipDialog;
    Callback callback;
    /**
     * Push id from the latest closeGuestMic or closeViewerMic call. The success and failure
     * push-log requests send it.
     */
    String pushId;


    /**
     * Each constructor calls initView, so the child views and their callbacks are wired whichever
     * constructor the layout inflater uses.
     */
    public FriendRoomView(Context context) {
        super(context);
        initView(context);
    }

    public FriendRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FriendRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Both values are read lazily by the callbacks wired in initView. If this is called late, a
     * slot event that arrives first fails on the null liveModel or fragmentManager.
     */
    public void setLiveModel(LiveModel liveModel, FragmentManager fragmentManager) {
        this.liveModel = liveModel;
        this.fragmentManager = fragmentManager;
    }


    private void initView(Context context) {
        // Passing true attaches the layout to this RelativeLayout, so the findViewById calls that
        // follow can find the three slots.
        LayoutInflater.from(context).inflate(R.layout.friend_room_view, this, true);
        viewerFriendView = findViewById(R.id.viewerFriendView);
        liverFriendView = findViewById(R.id.liverFriendView);
        guestFriendView = findViewById(R.id.guestFriendView);
        // A guest click on the host slot goes to the outer callback's onPushError with the clicked
        // uid. Without a callback set, the click is dropped.
        liverFriendView.setCallback(new LiverFriendView.Callback() {
            @Override
            public void onGuestClick(String targetUid) {
                if (callback != null) {
                    callback.onPushError(targetUid);
                }
            }
        });

        viewerFriendView.setCallback(new ViewerFriendView.Callback() {
            @Override
            public void onTargetClick(String targetUid) {
                showDownMicDialog(5);
            }

            @Override
            public void onVoiceToggle(Boolean open, String targetUid) {
                // The switch is updated before the request. On success the mute state is applied,
                // and on failure the switch is reverted. For example, open=true followed by a
                // failed request ends with setVoiceEnabled(false) and a toast.
                viewerFriendView.setVoiceEnabled(open);
                ReposityManager.getInstance().getReposity(RoomReposity.class)
                        .changeMicroPhone(liveModel.getHost().getUid(), UserInfoManager.INSTANCE.getUserInfo().getUid(), open ? "open" : "close")
                        .subscribe(o -> {
                            viewerFriendView.setMute(open);
                        }, throwable -> {
                            viewerFriendView.setVoiceEnabled(!open);
                            ToastUtil.show(AppCache.getContext(), throwable.getMessage());
                        });
            }

            @Override
            public void onBeautyClick(BaseRender beautyRender) {
                BeautySettingDialog beautySettingDialog = new BeautySettingDialog();


                // The dialog gets the viewer slot's current camera-closed flag, so the camera
                // toggle it shows starts from the slot's state.
                beautySettingDialog.setCameraOpen2(viewerFriendView.isCameraClose);
                // The beauty option is hidden when the viewer slot belongs to someone other than
                // the local user.
                if (!viewerFriendView.uid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                    beautySettingDialog.setBeautyVisible(false);
                }

                beautySettingDialog.setCallBack(new BeautySettingDialog.Callback() {
                    @Override
                    public void onCameraToggled(boolean open) {
                        // Turning the camera off needs confirmation in a tip dialog first, while
                        // turning it on calls the server at once.
                        if (!open) {
                            new CommonTipDialog.TipBuild()
                                    .setTittle("")
                                    .setContent("是否关闭摄像头，只显示头像")
                                    .isNeedCancelBtn(true)
                                    .setListener(new BaseDialogFragment.SimpleDialogListener() {
                                        @Override
                                        public void onDialogPositiveClick(DialogFragment dialog, Object content) {
                                            changeCameraStatus(open);
                                        }
                                    }).build().show(fragmentManager);
                        } else {
                            changeCameraStatus(open);
                        }
                    }

                    @Override
                    public void onBeautyClick() {
                        if (beautyRender != null) {
                            beautyRender.showDialog(fragmentManager);
                        }

                    }
                });
                beautySettingDialog.show(fragmentManager);
            }

            // After the server accepts the change, the slot shows the new closed state. Only when
            // the slot is the local user's own does it restart its link with the closed flag.
            private void changeCameraStatus(boolean isCameraOpen) {
                ReposityManager.getInstance().getReposity(RoomReposity.class).changeCameraStatus(liveModel.getHost().getUid(), isCameraOpen ? "open" : "close")
                        .subscribe(o -> {
                            viewerFriendView.setCameraClosed(!isCameraOpen);
                            if (viewerFriendView.uid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                                viewerFriendView.restartLink(!isCameraOpen);
                            }
                        }, throwable -> {
                            ToastUtil.show(AppCache.getContext(), throwable.getMessage());
                        });
            }

            @Override
            public void onTimeoutWarning() {
                // The span covers indexes 0 to 11. That is the full length of this 11-character
                // title, so the whole title is tinted red.
                SpannableStringBuilder holdTimeStr = new SpannableStringBuilder("您的连麦时间还剩3分钟");
                holdTimeStr.setSpan(new ForegroundColorSpan(0xffff0000), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipDialog = new CommonTipDialog
                        .TipBuild()
                        .setTittle(holdTimeStr)
                        .setContent("继续连麦请您续费")
                        .build();

                // The dialog returned by show receives the listener, so renewal only starts when
                // the positive button is pressed.
                tipDialog.show(fragmentManager).setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog, Object content) {

                        // Renewal is charged for the local user in the current host's room. On
                        // success the outer callback's onRenewSuccess runs before the toast.
                        ReposityManager.getInstance().getReposity(RoomReposity.class).renewal(liveModel.getHost().getUid(), UserInfoManager.INSTANCE.getUserInfo().getUid())
                                .subscribe(renewalModel -> {
                                    callback.onRenewSuccess();
                                    // Type 1, 2 and 3 each show their own toast describing what
                                    // was deducted. Any other type shows no toast.
                                    if (renewalModel.data.getType() == 1) {
                                        ToastUtil.show(getContext(), "续费成功，扣除一个银麦克");
                                    } else if (renewalModel.data.getType() == 2) {
                                        ToastUtil.show(getContext(), "续费成功，扣除一个金麦克");
                                    } else if (renewalModel.data.getType() == 3) {
                                        ToastUtil.show(getContext(), "续费成功，扣除2000金币");
                                    }
                                }, throwable -> {
                                    // If the error message contains the coin-shortage text, a web
                                    // purchase dialog opens at the configured URL, tagged with the
                                    // host uid. Any other error is shown as a toast.
                                    if (throwable.getMessage().contains("金币不足")) {
                                        WebTransportModel webTransportModel = new WebTransportModel();
                                        webTransportModel.url = WebUrlConfig.INSTANCE.getJybuy();
                                        WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
                                        webDialogFragment.setTransportModel(webTransportModel);
                                        webTransportModel.auid = liveModel.getHost().getUid();
                                        webDialogFragment.show(fragmentManager);
                                    } else {
                                        ToastUtil.show(getContext(), throwable.getMessage());
                                    }
                                });
                    }
                });
            }

            // Tapping the viewer slot's up control goes to the outer callback's onStopPush.
            @Override
            public void onUpClick() {

                if (callback != null) {
                    callback.onStopPush();
                }

            }

            // Reports a successful push using the stored pushId and the local uid. The request is
            // subscribed only for its side effect.
            @Override
            public void onLinkShown() {
                ReposityManager.getInstance().getReposity(RoomReposity.class).successJyPushLog(pushId, UserInfoManager.INSTANCE.getUserInfo().getUid())
                        .subscribe();
            }

            // The failure log also sends the host uid, which the success log does not.
            @Override
            public void onLinkFailed() {
                ReposityManager.getInstance().getReposity(RoomReposity.class).failJyPushLog(liveModel.getHost().getUid(),pushId,UserInfoManager.INSTANCE.getUserInfo().getUid())
                        .subscribe();
            }

            @Override
            public void onNameClick(String targetUid) {
                if (callback != null) {
                    callback.onPushError(targetUid);
                }
            }

            // Refetches the play URLs. Because the avatar argument is empty, the avatar step in
            // loadPlayUrl is skipped.
            @Override
            public void onHangUpRequested() {
                loadPlayUrl("", "");
            }
        });


        // The guest slot is wired the same way as the viewer slot. Its events use the guest slot's
        // own setters and down-mic type 4.
        guestFriendView.setCallback(new GuestFriendView.Callback() {
            @Override
            public void onStateClick(String targetUid) {
                showDownMicDialog(4);
            }

            // This uses the same optimistic switch, apply-on-success and revert-on-failure
            // sequence as the viewer's voice toggle.
            @Override
            public void onVoiceClick(boolean open) {
                guestFriendView.setVoiceOn(open);
                ReposityManager.getInstance().getReposity(RoomReposity.class)
                        .changeMicroPhone(liveModel.getHost().getUid(), UserInfoManager.INSTANCE.getUserInfo().getUid(), open ? "open" : "close")
                        .subscribe(o -> {
                            guestFriendView.setMute(open);
                        }, throwable -> {
                            guestFriendView.setVoiceOn(!open);
                            ToastUtil.show(AppCache.getContext(), throwable.getMessage());
                        });
            }

            // The guest slot's play start and play error go to the same success and failure
            // push-log requests as the viewer slot's link events.
            @Override
            public void onPlayStart() {
                ReposityManager.getInstance().getReposity(RoomReposity.class).successJyPushLog(pushId, UserInfoManager.INSTANCE.getUserInfo().getUid())
                        .subscribe();
            }

            @Override
            public void onPlayError() {
                ReposityManager.getInstance().getReposity(RoomReposity.class).failJyPushLog(liveModel.getHost().getUid(),pushId,UserInfoManager.INSTANCE.getUserInfo().getUid())
                        .subscribe();

            }

            @Override
            public void onBeautyClick(BaseRender beautyRender) {
                BeautySettingDialog beautySettingDialog = new BeautySettingDialog();
                beautySettingDialog.setCameraOpen2(guestFriendView.cameraClosed);
                if (!guestFriendView.guestUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                    beautySettingDialog.setBeautyVisible(false);
                }

                beautySettingDialog.setCallBack(new BeautySettingDialog.Callback() {
                    @Override
                    public void onCameraToggled(boolean open) {

                        // Unlike the viewer slot, the guest camera toggle calls the server without
                        // a confirmation dialog in either direction.
                        ReposityManager.getInstance().getReposity(RoomReposity.class).changeCameraStatus(liveModel.getHost().getUid(), open ? "open" : "close")
                                .subscribe(o -> {
                                    guestFriendView.setCameraClosed(!open);
                                    if (guestFriendView.guestUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                                        guestFriendView.restartSelfStream(!open);
                                    }
                                }, throwable -> {
                                    ToastUtil.show(AppCache.getContext(), throwable.getMessage());
                                });
                    }

                    @Override
                    public void onBeautyClick() {
                        if (beautyRender != null) {
                            beautyRender.showDialog(fragmentManager);
                        }
                    }
                });

                beautySettingDialog.show(fragmentManager);
            }

            // An avatar click in the guest slot is forwarded like the viewer slot's name click, as
            // onPushError with the target uid.
            @Override
            public void onAvatarClick(String targetUid) {
                if (callback != null) {
                    callback.onPushError(targetUid);
                }
            }

            @Override
            public void onPlayEnd() {
                loadPlayUrl("", "");
            }
        });


    }

    /**
     * Renewal countdown messages only concern the viewer slot.
     */
    public void updateRenew(RenewImBean renewImBean) {
        viewerFriendView.renewCountdown(renewImBean);
    }


    /**
     * 处理下麦逻辑
     */
    private void showDownMicDialog(int type) {
        // The red span covers indexes 0 to 5, the whole five-character title.
        SpannableStringBuilder holdTimeStr = new SpannableStringBuilder("您正在连麦");
        holdTimeStr.setSpan(new ForegroundColorSpan(0xffff0000), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        new CommonTipDialog
                .TipBuild()
                .setTittle(holdTimeStr)
                .setContent("是否下麦")
                .build()
                .show(fragmentManager)
                .setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog, Object content) {
                        // The local uid is sent as both the leaving user and the acting user.
                        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                        ReposityManager.getInstance().getReposity(RoomReposity.class)
                                .outJyRoom(liveModel.getHost().getUid(), userInfo.getUid(), userInfo.getUid())
                                .subscribe(outMicRoomModel -> {

                                    // Type 4 resets the guest slot and type 5 resets the viewer
                                    // slot. The success and error branches do the same reset, so
                                    // the local slot is cleared even when the server call fails.
                                    // Any other type changes nothing.
                                    if (type == 4) {
                                        guestFriendView.setConnectState(0, null);
                                        guestFriendView.stopPusher();

                                    } else if (type == 5) {
                                        viewerFriendView.setState(0, null);
                                        viewerFriendView.stopPusher();
                                    }


                                }, throwable -> {

                                    ToastUtil.show(AppCache.getContext(), throwable.getMessage());

                                    if (type == 4) {
                                        guestFriendView.setConnectState(0, null);
                                        guestFriendView.stopPusher();

                                    } else if (type == 5) {
                                        viewerFriendView.setState(0, null);
                                        viewerFriendView.stopPusher();
                                    }


                                });
                    }
                });
    }


    public void handleDownMic(DownMicBean downMicBean) {
        // A renewal reminder still on screen is closed first, because the user is being taken off
        // the mic.
        if (tipDialog != null && tipDialog.isResumed()) {
            tipDialog.dismiss();
        }

        // Status "6" is ignored. Any other status shows the message and resets the slot named by
        // the removed user's type: "2" for the guest slot, "3" for the viewer slot.
        if (!downMicBean.getStatus().equals("6")) {
            ToastUtil.show(AppCache.getContext(), downMicBean.getMessage());

            if (downMicBean.getDell_uinfo().getType().equals("2")) {
                guestFriendView.setConnectState(0, null);
                guestFriendView.stopPusher();
            } else if (downMicBean.getDell_uinfo().getType().equals("3")) {
                viewerFriendView.setState(0, null);
                viewerFriendView.stopPusher();
            }

        }
    }


    public boolean dispatchTouch(MotionEvent event) {
        return dispatchTouchEvent(event);
    }


    /**
     * The first play entry whose uid matches the removed user's uid is dropped. The `+ ""` turns
     * getDell_uid() into a String so equals can compare it with the entry's String uid. Only one
     * entry is removed, even if duplicates exist.
     */
    public void removeGuest(DownMicBean.DellUinfoBean downMicBean) {
        if (playUrlList != null) {
            Iterator<FriendPlayUrlBean> iterator = playUrlList.iterator();
            while (iterator.hasNext()) {
                FriendPlayUrlBean playUrlBean = iterator.next();
                if (playUrlBean.getUid().equals(downMicBean.getDell_uid() + "")) {
                    iterator.remove();
                    break;
                }
            }
        }

        // The type string is parsed as an int. A non-numeric type throws NumberFormatException
        // here, after the list has already been changed.
        if (Integer.parseInt(downMicBean.getType()) == 2) {
            guestFriendView.stopPlay();
        } else if (Integer.parseInt(downMicBean.getType()) == 3) {
            viewerFriendView.stopPlay();
        }
    }

    public void handlePhoneMute(PhoneMuteBean phoneMuteBean) {
        boolean openPhone = phoneMuteBean.getType().equals("open");

        // Identity "admin" targets the guest slot and "user" targets the viewer slot. The switch
        // always follows the message, but setMute applies only when the target is the local user.
        if (phoneMuteBean.getTarget_identity().equals("admin")) {
            guestFriendView.setVoiceOn(openPhone);
            if (UserInfoManager.INSTANCE.getUserInfo().getUid().equals(phoneMuteBean.getTarget_uid())) {
                guestFriendView.setMute(openPhone);
            }

        } else if (phoneMuteBean.getTarget_identity().equals("user")) {//游客
            viewerFriendView.setVoiceEnabled(openPhone);
            if (UserInfoManager.INSTANCE.getUserInfo().getUid().equals(phoneMuteBean.getTarget_uid())) {
                viewerFriendView.setMute(openPhone);
            }
        }
    }

    /**
     * Unlike handlePhoneMute, this applies both the switch and the mute state without checking who
     * the local user is.
     */
    public void setMicStatus(String connectorType, boolean dellUserOpen) {
        if (connectorType.equals("admin")) {
            guestFriendView.setVoiceOn(dellUserOpen);
            guestFriendView.setMute(dellUserOpen);
        } else if (connectorType.equals("user")) {
            viewerFriendView.setVoiceEnabled(dellUserOpen);
            viewerFriendView.setMute(dellUserOpen);
        }
    }


    /**
     * Fetches the play list for the current host. The avatar is set on the host slot right after
     * subscribing, independent of the request's result.
     */
    public void loadPlayUrl(String avatar, String root_uid) {

        ReposityManager.getInstance().getReposity(RoomReposity.class).getJyPlayUrl(liveModel.getHost().getUid())
                .subscribe(friendPlayUrlBeans -> {

                    // The response is applied only while ViewerLiveRoomActivity.currentRoomUid
                    // equals root_uid, so a reply that arrives after the room changes is
                    // discarded.
                    if (ViewerLiveRoomActivity.currentRoomUid.equals(root_uid)) {

                        // recover is true here, so the host's type "1" stream is played as well.
                        updatePlayUrls(friendPlayUrlBeans, true);

                        LogUtil.debug("playstate play_url-->startPlay 接口请求返回 ");

                    } else {
                        return;
                    }

                }, Throwable::printStackTrace);

        if (!TextUtils.isEmpty(avatar)) {
            liverFriendView.loadAvatar(avatar);
        }
    }


    /**
     * Calls releaseAll on every slot. In contrast, releaseAll below only pauses the slots.
     */
    public void stopAll() {
        viewerFriendView.releaseAll();
        liverFriendView.releaseAll();
        guestFriendView.releaseAll();
    }

    /**
     * Resumes playback in all three slots, the counterpart of the pausing done by releaseAll.
     */
    public void resumeAll() {
        viewerFriendView.resumePlay();
        liverFriendView.resumePlay();
        guestFriendView.resumePlay();
    }

    /**
     * Despite its name, this pauses each slot rather than releasing it.
     */
    public void releaseAll() {
        viewerFriendView.pausePlay();
        liverFriendView.pausePlay();
        guestFriendView.pausePlay();
    }

    public boolean isAnyMicOpen() {
        // The viewer slot is checked through isSelfOnMic rather than isMicOpen, so its result
        // depends on what that method returns.
        return viewerFriendView.isSelfOnMic() || guestFriendView.isSelfOnMic();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 礼物送的人
     */
    public ArrayList<GiftMemberBean> getGiftMembers() {
        // Builds a new list on each call. For example, entries for uid "A" of type "1" and the
        // local uid give a single member "A" with type 1.
        ArrayList<GiftMemberBean> list = new ArrayList<>();
        if (playUrlList != null) {
            for (ActivityPlayUrlBean playUrlBean : playUrlList) {
                // The local user is left out of the gift targets. Integer.parseInt throws on a
                // non-numeric type.
                if (!playUrlBean.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                    list.add(new GiftMemberBean(playUrlBean.getUid(), playUrlBean.getAvatar(), playUrlBean.getNickname(), Integer.parseInt(playUrlBean.getType())));
                }
            }
        }
        return list;
    }

    /**
     * 保存播放地址列表并按类型分发给对应的视图，主播的流只在 recover 为 true 时播放。
     *
     * @param recover
     */
    public void updatePlayUrls(List<FriendPlayUrlBean> playUrlList, boolean recover) {
        // The list is stored by reference, so later removals by removeGuest change the caller's
        // list too.
        this.playUrlList = playUrlList;

        // Type "2" goes to the guest slot and "3" to the viewer slot. A type "1" entry with
        // recover false is skipped entirely, and unknown types are ignored.
        for (FriendPlayUrlBean playUrl : playUrlList) {
            if (playUrl.getType().equals("1") && recover) {
                liverFriendView.playGuestStream(playUrl);
            } else if (playUrl.getType().equals("2")) {
                guestFriendView.connectGuest(playUrl);
            } else if (playUrl.getType().equals("3")) {
                viewerFriendView.playFriendStream(playUrl);
            }
        }
    }

    /**
     * The pushId must be stored before the slot starts, because the slot's onPlayStart and
     * onPlayError later send it in the push logs.
     */
    public void closeGuestMic(String targetUid, String pushId) {
        this.pushId = pushId;
        guestFriendView.startSelfStream(targetUid, false);
    }

    /**
     * Same as closeGuestMic for the viewer slot. Its onLinkShown and onLinkFailed read the pushId
     * stored here.
     */
    public void closeViewerMic(String targetUid, String pushId) {
        this.pushId = pushId;
        viewerFriendView.startLink(targetUid, false);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onStopPush comes from the viewer slot's up control, onPushError from name, avatar or guest
     * clicks with the clicked uid, and onRenewSuccess from a successful renewal.
     */
    public interface Callback {
        void onStopPush();

        void onPushError(String targetUid);

        void onRenewSuccess();
    }

    /**
     * The same camera message goes to both slots: the guest slot reacts to the camera change and
     * the viewer slot gets it through setAudio.
     */
    public void updateCamera(CameraFriendBean cameraFriendBean) {
        guestFriendView.onCameraStatusChanged(cameraFriendBean);
        viewerFriendView.setAudio(cameraFriendBean);
    }

    /**
     * Only the viewer slot receives the count carried by the enter model.
     */
    public void updateMkNum(EntenModel.JyRoomMkNumBean enterModel) {
        viewerFriendView.setMic(enterModel);
    }
}
