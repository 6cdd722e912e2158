package com.galmeto.live.room.ViewerActivity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.basebean.bean.ActiveInviteBean;
import com.example.basebean.bean.ActivityPlayUrlBean;
import com.example.basebean.bean.AllTaskBean;
import com.example.basebean.bean.CameraFriendBean;
import com.example.basebean.bean.DownMicBean;
import com.example.basebean.bean.EntenModel;
import com.example.basebean.bean.FriendPlayUrlBean;
import com.example.basebean.bean.GiftMemberBean;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.PKStartBean;
import com.example.basebean.bean.PhoneMuteBean;
import com.example.basebean.bean.PkStartNewBean;
import com.example.basebean.bean.RenewImBean;
import com.example.basebean.bean.ServicePkEndBean;
import com.example.basebean.bean.event.EventBanned;
import com.galmeto.base.MessageSender;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.galmeto.base.utils.LiveStateManager;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.R;
import com.galmeto.live.room.BaseLiveRoomActivity;
import com.galmeto.live.room.LivePagerLayoutManager;
import com.galmeto.live.room.LiveRoomViewModel;
import com.galmeto.live.room.adapter.RoomNoCycleAdapter;
import com.galmeto.live.room.impl.NewChatRoomViewImpl;
import com.galmeto.live.room.listener.ViewerActivityInterface;
import com.galmeto.live.room.presenter.RoomActivityPresenter;
import com.galmeto.live.room.view.ActiveRoomView;
import com.galmeto.live.room.view.friendRoom.FriendRoomView;
import com.galmeto.live.view.LiverEndDialog;
import com.example.basebean.bean.im.msg.IMMessage;
import com.example.basebean.bean.im.IMUserProfile;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 观众看直播的房间页: 上下滑动切换房间,播放主播的流,加入房间群,房间界面由 ViewerLiveRoomFragment 承载
 */
@Route(path = "/liveroom/ViewerLiveRoomActivity")
public class ViewerLiveRoomActivity extends BaseLiveRoomActivity<LiveRoomViewModel> implements ViewerActivityInterface, TCChatRoomMgr.TCChatRoomListener {

    public static ViewerLiveRoomActivity currentActivity;
    public static String currentLiverId = "";
    public static String currentRoomUid = "";
    public static String currentRoomId = "";
    public static String auid = "";
    public static String whisperTargetId = "";
    public static String whisperTargetNickName = "";

    @Autowired(name = "liveModel")
    LiveModel currentLive;
    @Autowired(name = "entenModel")
    EntenModel roomInfo;
    @Autowired(name = "fromType")
    String entryFrom = "";
    @Autowired(name = "ROOM_LIST")
    ArrayList<LiveModel> liveList;

    private ViewerLiveRoomFragment roomFragment;
    private RecyclerView roomList;
    private RoomNoCycleAdapter roomAdapter;
    private ViewGroup roomContent;
    private TXCloudVideoView videoView;
    private FrameLayout extraRoomLayout;
    private FriendRoomView friendRoomView;
    private ActiveRoomView activeRoomView;
    private LiverEndDialog endDialog;
    private EntenModel pendingEnten;
    private ActiveInviteBean acceptedInvite;
    private final Map<String, Integer> statusCodes = new HashMap<>();
    private final Map<String, Boolean> statusFlags = new HashMap<>();

    public static boolean isVersionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_viewer_live_room;
    }

    @Override
    protected void initView(View decorView) {
        ARouter.getInstance().inject(this);
        super.initView(decorView);
        currentActivity = this;
        viewerPager = findViewById(R.id.roomViewerPager);
        roomList = findViewById(R.id.rvRoomList);
        roomContent = findViewById(R.id.flRoomContent);
        videoView = findViewById(R.id.videoView);
        imageView = findViewById(R.id.ivLoadingCover);
        extraRoomLayout = findViewById(R.id.flExtraRoom);
        roomFragment = new ViewerLiveRoomFragment();
        fragments.add(roomFragment);
        viewerPager.setAdapter(pagerAdapter);
        viewerPager.setCurrentItem(1);
        getSupportFM().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                if (f == roomFragment && pendingEnten != null) {
                    bindRoomFragment();
                }
            }
        }, false);

        if (liveList == null) {
            liveList = new ArrayList<>();
        }
        if (currentLive != null && indexOfRoom(currentLive) < 0) {
            liveList.add(0, currentLive);
        }
        roomAdapter = new RoomNoCycleAdapter();
        roomAdapter.setNewData(new ArrayList<Object>(liveList));
        LivePagerLayoutManager layoutManager = new LivePagerLayoutManager(this, RecyclerView.VERTICAL);
        layoutManager.bindPagerView(roomContent, new LivePagerLayoutManager.IreloadInterface() {
            @Override
            public void onPageLoaded(int realPosition, int position, boolean isLast, View itemView) {
                if (realPosition >= 0 && realPosition < liveList.size() && liveList.get(realPosition) != currentLive) {
                    switchRoom(liveList.get(realPosition));
                }
            }

            @Override
            public void onPageReleased(boolean isNext, int position, View itemView) {
                presenter.stopMainPlay(true);
                imageView.setVisibility(View.VISIBLE);
            }
        });
        roomList.setLayoutManager(layoutManager);
        roomList.setAdapter(roomAdapter);
        roomList.scrollToPosition(Math.max(0, indexOfRoom(currentLive)));
    }

    private int indexOfRoom(LiveModel model) {
        for (int i = 0; i < liveList.size(); i++) {
            if (model != null && TextUtils.equals(liveList.get(i).getAvRoomId(), model.getAvRoomId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        presenter = new RoomActivityPresenter(this, chatView, chatRoomMgr, roomId);
        presenter.setMode("1");
        presenter.initMainPlayer(videoView);
        if (currentLive == null) {
            ToastUtil.show(this, "直播间信息有误");
            finish();
            return;
        }
        if (roomInfo != null) {
            startRoom(currentLive, roomInfo);
        } else {
            viewModel.enterRoom(currentLive, "", "");
        }
    }

    @Override
    protected void observeLiveData() {
        viewModel.enterRoomWrap.observe(this, wrap -> {
            if (wrap != null && wrap.getEntenModel() != null) {
                startRoom(wrap.getLiveModel(), wrap.getEntenModel());
            }
        });
        viewModel.secretLiveModel.observe(this, model -> ToastUtil.show(this, "该直播间需要密码才能进入"));
        viewModel.blockedResult.observe(this, o -> ToastUtil.show(this, "你已被主播拉黑,无法进入直播间"));
        // 交友房上麦: 拿到推流地址后在麦位上推流(嘉宾位或观众位),再取麦位列表开始计时
        viewModel.linkPushUrl.observe(this, pushUrl -> {
            if (pushUrl == null || friendRoomView == null || acceptedInvite == null) return;
            if (acceptedInvite.getInvite_type() == 2) {
                friendRoomView.closeGuestMic(pushUrl.getUrl(), acceptedInvite.getTalk_logid());
            } else {
                friendRoomView.closeViewerMic(pushUrl.getUrl(), acceptedInvite.getTalk_logid());
            }
            acceptedInvite = null;
            friendRoomView.loadPlayUrl(currentLive.getHost().getAvatar(), currentLiverId);
        });
        viewModel.myPushUrl.observe(this, pushUrl -> {
            if (pushUrl != null && !TextUtils.isEmpty(pushUrl.getUrl())) {
                presenter.isLinking = true;
                presenter.startPush(pushUrl.getUrl());
            }
        });
    }

    /**
     * 进入房间: 记下房间状态,加入房间群,播放主播的流,把房间数据交给房间界面
     */
    private void startRoom(LiveModel liveModel, EntenModel entenModel) {
        currentLive = liveModel;
        roomId = liveModel.getAvRoomId() == null ? "" : liveModel.getAvRoomId();
        roomType = entenModel.getRoom_type();
        currentRoomId = roomId;
        currentLiverId = liveModel.getHost() == null ? "" : liveModel.getHost().getUid();
        currentRoomUid = currentLiverId;
        auid = currentLiverId;
        whisperTargetId = currentLiverId;
        whisperTargetNickName = liveModel.getHost() == null ? "" : liveModel.getHost().getUsername();
        LiveStateManager.setLiverId(currentLiverId);
        LiveStateManager.setCurrentRoomType(roomType);
        presenter.setLinkRoomId(roomId);
        chatRoomMgr.register(this, roomId);
        presenter.joinChatRoom(roomId);
        List<String> urls = entenModel.getSteamurl() != null && !entenModel.getSteamurl().isEmpty() ? entenModel.getSteamurl() : liveModel.getSteamurl();
        if (urls != null && !urls.isEmpty()) {
            presenter.playMain(urls.get(0));
        }
        showExtraRoom(entenModel.getRoom_type());
        isLiveStarted = true;
        pendingEnten = entenModel;
        if (roomFragment.getView() != null) {
            bindRoomFragment();
        }
    }

    private void bindRoomFragment() {
        if (pendingEnten == null) return;
        EntenModel entenModel = pendingEnten;
        pendingEnten = null;
        roomFragment.initRoomData(currentLive, entenModel);
        roomFragment.onEnterRoom();
    }

    /**
     * 交友房(2)叠加麦位界面,活动房(1)叠加活动麦位界面,普通房不叠加
     */
    private void showExtraRoom(int type) {
        extraRoomLayout.removeAllViews();
        friendRoomView = null;
        activeRoomView = null;
        if (type == 2) {
            friendRoomView = new FriendRoomView(this);
            friendRoomView.setLiveModel(currentLive, getSupportFM());
            friendRoomView.setCallback(new FriendRoomView.Callback() {
                @Override
                public void onStopPush() {
                    // 空麦位上的"上麦": 向主持人申请
                    ReposityManager.getInstance().getReposity(RoomReposity.class)
                            .applyJyRoom(currentLiverId, UserInfoManager.INSTANCE.getUserInfo().getUid())
                            .subscribe(result -> ToastUtil.show(ViewerLiveRoomActivity.this, "已申请上麦,请等待主持人邀请"),
                                    e -> ToastUtil.show(ViewerLiveRoomActivity.this, e.getMessage()));
                }

                @Override
                public void onPushError(String targetUid) {
                    roomFragment.showMessage(targetUid);
                }

                @Override
                public void onRenewSuccess() {
                    friendRoomView.loadPlayUrl(currentLive.getHost().getAvatar(), currentLiverId);
                }
            });
            extraRoomLayout.addView(friendRoomView);
        } else if (type == 1) {
            activeRoomView = new ActiveRoomView(this);
            activeRoomView.setLiveInfo(currentLive, getSupportFM());
            extraRoomLayout.addView(activeRoomView);
            activeRoomView.loadActivityPlayUrl(currentLiverId);
        }
    }

    /**
     * 离开当前房间(发离开消息、停播、退群、通知服务端),不关闭页面
     */
    private void leaveCurrentRoom() {
        if (TextUtils.isEmpty(roomId)) return;
        roomFragment.clearRoom(false);
        if (friendRoomView != null) friendRoomView.releaseAll();
        if (activeRoomView != null) activeRoomView.resetAll();
        presenter.leaveRoom(false);
        chatRoomMgr.register(null, null);
        viewModel.leaveRoom(roomId, 0);
        imageView.setVisibility(View.VISIBLE);
        isLiveStarted = false;
    }

    public void switchRoom(LiveModel model) {
        if (model == null || TextUtils.equals(model.getAvRoomId(), roomId)) return;
        leaveCurrentRoom();
        currentLive = model;
        viewModel.enterRoom(model, "", "");
    }

    public void enterRoomById(String uid) {
        leaveCurrentRoom();
        viewModel.enterLive(Integer.parseInt(uid), "");
    }

    private void exitRoom() {
        leaveCurrentRoom();
        roomId = "";
        finish();
    }

    @Override
    public void onBackPressed() {
        exitRoom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) presenter.resumeAll();
        if (friendRoomView != null) friendRoomView.resumeAll();
        if (activeRoomView != null) activeRoomView.enableAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) presenter.pauseAll();
        if (friendRoomView != null) friendRoomView.stopAll();
        if (activeRoomView != null) activeRoomView.disableAll();
    }

    @Override
    protected void onDestroy() {
        if (!TextUtils.isEmpty(roomId)) {
            leaveCurrentRoom();
        }
        if (presenter != null) presenter.release();
        if (currentActivity == this) currentActivity = null;
        super.onDestroy();
    }

    // -------------------- 播放器状态 --------------------
    private final NewChatRoomViewImpl chatView = new NewChatRoomViewImpl() {
        @Override
        public void showEmptyState() {
            imageView.setVisibility(View.GONE);
        }

        @Override
        public void onSendSuccess() {
            onStopLive();
        }

        @Override
        public void showPageProgress(int width, int height) {
            videoView.setTag(width > height ? "landscape" : "portrait");
        }

        @Override
        public void showMainVideo() {
            videoView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 网页里管理员禁言成功(sureBlock): 向房间群广播全站禁言消息,被禁言的用户收到提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBanned event) {
        new MessageSender().sendMessageManager(roomId, 270, event.getId(), "是全局", String.valueOf(event.getSecond()), "禁言");
    }

    // -------------------- 房间群消息 --------------------
    @Override
    public void onError(int errorCode, String errorMsg) {
        LogUtil.error("room im error " + errorCode + " " + errorMsg);
    }

    @Override
    public void onRecvCustomMsg(int cmd, String param, IMUserProfile userInfo, String groupId) {
        if (roomFragment.getRoomMessageProcess() != null && TextUtils.equals(groupId, roomId)) {
            roomFragment.getRoomMessageProcess().onRoomGroupMessage(cmd, param, userInfo, groupId);
        }
    }

    @Override
    public void onJoinGroupFailed(int error, String errorInfo, String errorId) {
        ToastUtil.show(this, errorInfo);
    }

    @Override
    public void onJoinGroupSuccess(String groupId) {
        LogUtil.info("join room group " + groupId);
    }

    @Override
    public void onGroupDeleted(String id, String tips) {
        if (TextUtils.equals(id, roomId)) {
            onStopLive();
        }
    }

    @Override
    public void onGroupCustomInfo(String customInfo, String groupId) {
        if (roomFragment.getRoomMessageProcess() != null) {
            roomFragment.getRoomMessageProcess().onGroupSystemMessage(customInfo, groupId);
        }
    }

    @Override
    public void onGroupMessage(IMMessage message, String selfUserId) {
        chatRoomMgr.receiveOtherGroupMsg(message, selfUserId);
    }

    @Override
    public void onGroupMessageChanged(IMMessage message, String selfUserId) {
        chatRoomMgr.receiveOtherGroupMsg(message, selfUserId);
    }

    @Override
    public void receiveGroupSystemMsg(IMMessage message, String selfUserId) {
        chatRoomMgr.receiveGroupSystemMsg(message, roomId);
    }

    // -------------------- ViewerActivityInterface --------------------
    @Override
    public boolean isFollowing() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        return false;
    }

    @Override
    public void onFollowChanged() {
        presenter.initLinkMic();
        viewModel.loadMyPushUrl();
    }

    @Override
    public void onShowGift() {
        presenter.exitLinkMic();
    }

    @Override
    public void onHideGift() {
        presenter.stopLinkMicIfActive();
    }

    @Override
    public void onJoinPk() {
        if (friendRoomView != null) {
            friendRoomView.loadPlayUrl(currentLive.getHost().getAvatar(), currentLiverId);
        }
    }

    @Override
    public void onLeavePk() {
        presenter.stopLinkMicIfActive();
        presenter.stopPush();
    }

    // -------------------- BaseRoomInterface --------------------
    @Override
    public void setStatusCode(String uuid, int code) {
        statusCodes.put(uuid, code);
    }

    @Override
    public void setStatusFlag(String uuid, boolean flag) {
        statusFlags.put(uuid, flag);
        if (friendRoomView != null) friendRoomView.setMicStatus(uuid, flag);
    }

    @Override
    public void updateStatusFlag(String uuid, boolean flag) {
        statusFlags.put(uuid, flag);
        if (activeRoomView != null) activeRoomView.updateMuteState(uuid, flag);
    }

    @Override
    public void setMuted(boolean muted) {
        exitRoom();
    }

    @Override
    public void setLoading(boolean loading) {
        if (activeRoomView == null) return;
        if (loading) activeRoomView.enableAll();
        else activeRoomView.disableAll();
    }

    @Override
    public void onAllTasks(AllTaskBean bean) {
        if (activeRoomView != null) activeRoomView.updateViewerList(bean);
    }

    @Override
    public void onActiveInvite(ActiveInviteBean bean) {
        if (activeRoomView != null) {
            activeRoomView.setInviteBean(bean);
            activeRoomView.loadActivityPlayUrl(currentLiverId);
        }
    }

    @Override
    public void acceptMicInvite(ActiveInviteBean bean) {
        // 接受上麦邀请: 服务端扣麦克或金币排上麦位,再取推流地址
        ReposityManager.getInstance().getReposity(RoomReposity.class)
                .receiveJyInviteTalk(currentLiverId, bean.getTalk_logid(), 2)
                .subscribe(result -> {
                    acceptedInvite = bean;
                    viewModel.loadLinkPushUrl(currentLiverId, UserInfoManager.INSTANCE.getUserInfo().getUid());
                }, e -> ToastUtil.show(this, e.getMessage()));
    }

    @Override
    public void clearActiveInvite(ActiveInviteBean bean) {
        if (activeRoomView != null) activeRoomView.setInviteBean(null);
    }

    @Override
    public void dismissActiveInvite(ActiveInviteBean bean) {
        if (activeRoomView != null) {
            activeRoomView.setInviteBean(null);
            activeRoomView.loadActivityPlayUrl(currentLiverId);
        }
    }

    @Override
    public void onActivityPlayUrls(List<ActivityPlayUrlBean> items) {
        if (activeRoomView != null) activeRoomView.distributeUsers(items, false);
    }

    @Override
    public void onCameraFriend(CameraFriendBean bean) {
        if (activeRoomView != null) activeRoomView.updateCameraFriend(bean);
    }

    @Override
    public void clearCameraFriend(CameraFriendBean bean) {
        if (friendRoomView != null) friendRoomView.updateCamera(bean);
    }

    @Override
    public void onPhoneMute(PhoneMuteBean bean) {
        if (activeRoomView != null) activeRoomView.updatePhoneMute(bean);
    }

    @Override
    public void clearPhoneMute(PhoneMuteBean bean) {
        if (friendRoomView != null) friendRoomView.handlePhoneMute(bean);
    }

    @Override
    public void onPkStart(PKStartBean startBean) {
        presenter.stopMainPlay(false);
        viewModel.enterRoom(currentLive, "", "");
    }

    @Override
    public void onPkStartNew(PkStartNewBean startBean) {
        roomFragment.startPk(startBean);
    }

    @Override
    public void onLiveModel(LiveModel liveModel) {
        switchRoom(liveModel);
    }

    @Override
    public void clearLiveModel(LiveModel liveModel) {
        switchRoom(liveModel);
    }

    @Override
    public void onDownMic(DownMicBean micBean) {
        if (activeRoomView != null) activeRoomView.handleDownMic(micBean);
    }

    @Override
    public void clearDownMic(DownMicBean micBean) {
        if (friendRoomView != null) friendRoomView.handleDownMic(micBean);
    }

    @Override
    public void onServicePkEnd(ServicePkEndBean endBean) {
        roomFragment.onServicePkEnd(endBean);
    }

    @Override
    public void onRenewIm(RenewImBean renewImBean) {
        if (friendRoomView != null) friendRoomView.updateRenew(renewImBean);
    }

    @Override
    public void onFriendPlayUrls(List<FriendPlayUrlBean> friendPlayUrlBeans) {
        if (friendRoomView != null) friendRoomView.updatePlayUrls(friendPlayUrlBeans, false);
    }

    /**
     * 被踢出、封禁或强制下线: 停止播放,等用户确认后离开
     */
    @Override
    public void onStartLive() {
        presenter.stopMainPlay(true);
        presenter.stopAllLinkMic();
    }

    /**
     * 主播下播: 停止播放,弹出推荐主播的结束页
     */
    @Override
    public void onStopLive() {
        presenter.stopMainPlay(true);
        if (endDialog != null && endDialog.isAdded()) return;
        endDialog = new LiverEndDialog();
        endDialog.setCallback(new LiverEndDialog.OnCallback() {
            @Override
            public void onExitClicked() {
                exitRoom();
            }

            @Override
            public void onLiveSelected(LiveModel liveModel) {
                switchRoom(liveModel);
            }
        });
        endDialog.show(getSupportFM());
    }

    @Override
    public ArrayList<GiftMemberBean> getGiftMembers() {
        if (friendRoomView != null) return friendRoomView.getGiftMembers();
        if (activeRoomView != null) return activeRoomView.getGiftMembers();
        return new ArrayList<>();
    }

    @Override
    public ArrayList<GiftMemberBean> getGiftMemberList() {
        ArrayList<GiftMemberBean> members = new ArrayList<>();
        if (currentLive != null && currentLive.getHost() != null) {
            members.add(new GiftMemberBean(currentLive.getHost().getUid(), currentLive.getHost().getAvatar(), currentLive.getHost().getUsername(), 1));
        }
        members.addAll(getGiftMembers());
        return members;
    }

    @Override
    public void onCloseRoom() {
        exitRoom();
    }

    @Override
    public void onReconnect() {
        presenter.stopMainPlay(false);
        viewModel.enterRoom(currentLive, "", "");
    }

    @Override
    public TCChatRoomMgr getChatRoomMgr() {
        return chatRoomMgr;
    }

    @Override
    public boolean isRoomActive() {
        return activeRoomView != null && activeRoomView.isUserOnMic();
    }

    @Override
    public void onTimeTick() {
        if (activeRoomView != null) activeRoomView.loadActivityPlayUrl("");
    }

    /**
     * PK 画面关闭: 恢复播放主播的流
     */
    @Override
    public void onNetworkChanged() {
        onReconnect();
    }

    /**
     * PK 结束或惩罚结束: 重新进入房间拿新的播放地址
     */
    @Override
    public void onRoomDestroy() {
        onReconnect();
    }

    @Override
    public void onHotRank(String message, int rank) {
        LogUtil.info("hot rank " + rank + " " + message);
    }
}
