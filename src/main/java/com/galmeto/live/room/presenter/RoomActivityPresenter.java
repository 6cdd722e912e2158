/*
 * Runs the viewer side of a live room. It plays the host's stream in one main Tencent player and
 * handles link-mic: an audio-only pusher for the user's own voice, one extra player, and a map of
 * players for the other participants. It also answers link-mic callbacks from the shared
 * TCLinkMicMgr and tells the server and chat room when link-mic starts or ends. The isLinking flag
 * decides what the pause, resume, stop and request methods do. The mode field and pendingUrl
 * decide when the main stream may start and which URL is replayed. initMainPlayer must run before
 * playMain, and initLinkMic before any push or link-mic playback.
 */
package com.galmeto.live.room.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.LinkMicInfoBean;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.UserInfo;
import com.im.libim.iminterface.IMLinkMicStateListener;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.MessageSender;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.im.TCLinkMicMgr;
import com.galmeto.live.R;
import com.galmeto.live.room.listener.NewChatRoomView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The instance registers itself as the link-mic state listener in the constructor, and release
 * removes it.
 */
public class RoomActivityPresenter implements IMLinkMicStateListener {
    /**
     * Set to true by updateLinkMicList and by onLinkMicFailed with state 1; only stopLinkMic sets
     * it back to false.
     */
    public  boolean          isLinking       = false;
    private NewChatRoomView  chatView;
    BaseActivity     activity;
    public UserInfo          userInfo;
    /**
     * Created in initLinkMic together with the pusher that uses it.
     */
    TXLivePushConfig         pushConfig;
    private TXLivePusher     pusher;
    private TCLinkMicMgr     linkMicMgr;
    private TCChatRoomMgr    chatRoomMgr;
    private TXLivePlayer     mainPlayer;
    private TXLivePlayer     linkMicPlayer;
    /**
     * Main playback and disconnect handling only run when this equals "1"; the default "0" blocks
     * playMain.
     */
    public  String           mode            = "0";
    /**
     * One player per remote participant, keyed by uid; the current user's own uid is never added
     * as a key.
     */
    Map<String, TXLivePlayer> linkMicPlayers = new HashMap<>();
    /**
     * The last URL accepted by playMain; it is replayed after a disconnect and when link-mic ends
     * with isShowVideo set.
     */
    private String pendingUrl;
    /**
     * Used for repository calls and exitGroup, while linkRoomId is used for link-mic manager calls
     * and to filter callbacks; both start equal and setLinkRoomId keeps them equal.
     */
    String roomId;
    String linkRoomId;

    /**
     * Made once and reused, because the stop methods clear a player's listener and the play
     * methods reattach these same instances.
     */
    MainPlayListener         mainPlayListener;
    LinkMicPlayListener      linkMicPlayListener;

    /**
     * userInfo is read from UserInfoManager once, here, and reused by the link-mic exit and cancel
     * calls.
     */
    public RoomActivityPresenter(BaseActivity activity, NewChatRoomView chatView, TCChatRoomMgr chatRoomMgr, String roomId) {
        this.chatView = chatView;
        this.activity = activity;
        this.roomId = roomId;

        this.linkRoomId = roomId;
        userInfo = UserInfoManager.INSTANCE.getUserInfo();
        linkMicMgr = TCLinkMicMgr.getInstance();
        this.linkMicMgr.setStateListener(this);
        this.chatRoomMgr = chatRoomMgr;

        mainPlayListener = new MainPlayListener();
        linkMicPlayListener = new LinkMicPlayListener();
    }

    //-------------------------- 播放器--------------------------


    public void initMainPlayer(TXCloudVideoView videoView) {
        // Stopping the old player first, with the last frame cleared, keeps a second
        // initMainPlayer from leaving the previous stream running.
        if (mainPlayer != null) {
            mainPlayer.stopPlay(true);
        }
        mainPlayer = new TXLivePlayer(activity);
        mainPlayer.setPlayerView(videoView);
        mainPlayer.setRenderRotation(0);
        mainPlayer.setRenderMode(0);
        mainPlayer.setPlayListener(mainPlayListener);
        // Cache time adjusts automatically between 1 and 5 seconds.
        TXLivePlayConfig playConfig = new TXLivePlayConfig();
        playConfig.setAutoAdjustCacheTime(true);
        playConfig.setMinAutoAdjustCacheTime(1.0f);
        playConfig.setMaxAutoAdjustCacheTime(5.0f);
        mainPlayer.setConfig(playConfig);
    }

    /**
     * Passes the id straight to the chat room manager, without changing roomId or linkRoomId.
     */
    public void joinChatRoom(String roomId) {
        chatRoomMgr.joinRoom(roomId);
    }

    /**
     * Sets up the pusher for audio-only push at 48000 Hz with echo cancellation and automatic
     * bitrate, with the mic gain at 2.0. It also sets up the link-mic player, whose cache is fixed
     * at 1 second because the min and max are equal.
     */
    public void initLinkMic() {
        pusher = new TXLivePusher(activity);
        pushConfig = new TXLivePushConfig();
        pushConfig.enableAEC(true);
        pushConfig.setAudioSampleRate(48000);
        pushConfig.enablePureAudioPush(true);
        pushConfig.setAutoAdjustBitrate(true);
        // A new push listener is attached on each call; it reacts to push begin and push errors.
        pusher.setPushListener(new LinkMicPushListener());
        pusher.setConfig(pushConfig);
        pusher.setMicVolume(2.0f);

        linkMicPlayer = new TXLivePlayer(activity);
        TXLivePlayConfig playConfig = new TXLivePlayConfig();
        playConfig.setAutoAdjustCacheTime(true);
        playConfig.setMinAutoAdjustCacheTime(1.0f);
        playConfig.setMaxAutoAdjustCacheTime(1.0f);
        playConfig.enableAEC(true);
        linkMicPlayer.setConfig(playConfig);
        linkMicPlayer.setPlayListener(linkMicPlayListener);
        linkMicPlayer.enableHardwareDecode(false);

        LogUtil.info("----initLinkMic--success->"+linkMicPlayer);
    }

    // 更新连麦人数
    public void updateLinkMicList(List<LinkMicInfoBean> linkMicInfoList) {
        // Set before any check, so even an empty list marks the user as linking; an empty list
        // then removes every participant player.
        isLinking = true;
        //清除不在列表中的 player
        Iterator<Map.Entry<String, TXLivePlayer>> iterator = linkMicPlayers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TXLivePlayer> next = iterator.next();
            String key = next.getKey();
            boolean hasPlayer = false;
            for (LinkMicInfoBean bean : linkMicInfoList) {
                if (key.equals(bean.getUid())) {
                    hasPlayer = true;
                    break;
                }
            }
            if (!hasPlayer) {
                // The listener is cleared before stopping, so the removed player sends no more
                // events.
                next.getValue().setPlayListener(null);
                next.getValue().stopPlay(true);
                iterator.remove();
            }
        }
        // 更新新的player
        for (LinkMicInfoBean bean : linkMicInfoList) {
            boolean hasPlayer = false;
            // Looks for bean's uid among the keys that survived the first pass.
            Iterator<Map.Entry<String, TXLivePlayer>> iterator1 = linkMicPlayers.entrySet().iterator();
            while (iterator1.hasNext()) {
                String key = iterator1.next().getKey();
                if (bean.getUid().equals(key)) {
                    hasPlayer = true;
                    LogUtil.info("linkmic --- 缓存中新增一个播放器--》 " + bean.getNickname());
                    break;
                }
            }
            // The uid is read from UserInfoManager on each check, not from the cached userInfo, so
            // the user's own stream is never pulled.
            if (!hasPlayer && !UserInfoManager.INSTANCE.getUserInfo().getUid().equals(bean.getUid())) {
                linkMicPlayers.put(bean.getUid(), createLinkMicPlayer());
            }
        }
        // 给新的player 播放地址
        for (Map.Entry<String, TXLivePlayer> next : linkMicPlayers.entrySet()) {
            // Every key comes from the list, so url stays empty only if the matching bean's stream
            // URL is empty; startPlay is then skipped.
            String url = "";
            for (LinkMicInfoBean bean : linkMicInfoList) {
                if (bean.getUid().equals(next.getKey())
                        && !UserInfoManager.INSTANCE.getUserInfo().getUid().equals(bean.getUid())) {
                    url = bean.getSteamurl();
                    LogUtil.info("linkmic --- 开始连麦播放--》 " + bean.getNickname());
                    break;
                }
            }
            if (!TextUtils.isEmpty(url)) {
                // Runs for every player on every call, so players that were already playing get
                // startPlay again.
                next.getValue().startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
            }
        }

        LogUtil.info("linkmic --- 开始连麦播放，连麦人数--》 " + linkMicPlayers.size());
    }

    // 创建新的player
    public TXLivePlayer createLinkMicPlayer() {
        TXLivePlayer player = new TXLivePlayer(activity);
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.setAutoAdjustCacheTime(true);
        config.setMinAutoAdjustCacheTime(1.0f);
        config.setMaxAutoAdjustCacheTime(1.0f);
        config.enableAEC(true);
        player.setConfig(config);
        player.enableHardwareDecode(false);
        return player;
    }

    public boolean isLinking() {
        return isLinking;
    }

    public void playMain(String linkPullUrl) {
        // An empty URL or any mode other than "1" leaves both pendingUrl and playback as they are.
        if (TextUtils.isEmpty(linkPullUrl) || !mode.equals("1")) {
            return;
        }
        pendingUrl = linkPullUrl;
        // The listener is reattached because stopMainPlay clears it.
        mainPlayer.setPlayListener(mainPlayListener);
        mainPlayer.startPlay(linkPullUrl, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
    }

    /**
     * The stop is posted to the UI thread, so it may run after this method returns; the null check
     * is made only at call time.
     */
    public void stopMainPlay(final boolean clearLastFrame) {
        if (null == mainPlayer) {
            return;
        }
        // Clearing the listener first keeps the stop from triggering MainPlayListener callbacks.
        activity.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    mainPlayer.setPlayListener(null);
                    mainPlayer.stopPlay(clearLastFrame);
                }
            });
    }
    /**
     * Does nothing until initLinkMic has created the pusher, and nothing again after release sets
     * it to null.
     */
    public  void       startPush(String pushUrl){
        if (pusher != null) {
            int error = pusher.startPusher(pushUrl);
            // -5 is logged as a license check failure; the messages below are cleared whatever the
            // result.
            if (error == -5) {
                LogUtil.error("startRTMPPush: license " + "校验失败");
            }
            chatView.clearMessages();
        }
    }

    /**
     * Posted to the UI thread like stopMainPlay; it also calls chatView.onLoadMore after the
     * player stops.
     */
    public void stopLinkMicPlay() {
        if (null == linkMicPlayer) {
            return;
        }
        activity.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    linkMicPlayer.stopPlay(true);
                    linkMicPlayer.setPlayListener(null);
                    chatView.onLoadMore();
                }
            });

    }

    public void playLinkMic(String url, TXCloudVideoView playLayout) {

        // Plays only while linking, so this must follow updateLinkMicList or an onLinkMicFailed
        // with state 1.
        if (null == linkMicPlayer || !isLinking) {
            return;
        }
        linkMicPlayer.setPlayerView(playLayout);
        linkMicPlayer.setPlayListener(linkMicPlayListener);
        linkMicPlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
    }


    public void stopPush() {
        if (null != pusher) {
            pusher.stopPusher();
        }
    }

    /**
     * Both ids change, so later repository calls and exitGroup also use the new id.
     */
    public void setLinkRoomId(String linkRoomId) {
        this.linkRoomId = linkRoomId;
        this.roomId = linkRoomId;
    }

    /**
     * The main player resumes only when not linking, while the link-mic player and the pusher
     * resume only when linking.
     */
    public void resumeAll() {
        if (null != mainPlayer && !isLinking) {
            mainPlayer.resume();
        }
        if (null != linkMicPlayer && isLinking) {
            linkMicPlayer.resume();
        }
        if (pusher != null && isLinking) {
            pusher.resumePusher();
        }
    }

    /**
     * Unlike resumeAll, the main player is paused whether or not the user is linking.
     */
    public void pauseAll() {
        if (null != mainPlayer) {
            mainPlayer.pause();
        }
        if (null != linkMicPlayer && isLinking) {
            linkMicPlayer.pause();
        }
        if (pusher != null && isLinking) {
            pusher.pausePusher();
        }
    }

    /**
     * Only the pusher field is set to null. The players are stopped but kept, and linkMicPlayers
     * is not cleared.
     */
    public void release() {
        if (null != mainPlayer) {
            mainPlayer.stopPlay(true);
        }
        if (null != pusher) {
            pusher.stopPusher();
            pusher.setPushListener(null);
            pusher = null;
        }
        if (null != linkMicPlayer) {
            linkMicPlayer.setPlayListener(null);
            linkMicPlayer.stopPlay(true);
        }
        for (TXLivePlayer player : linkMicPlayers.values()) {
            player.setPlayListener(null);
            player.stopPlay(true);
        }
        if (null != linkMicMgr) {
            linkMicMgr.setStateListener(null);
        }
    }

    /**
     * stopAllLinkMic runs first so link-mic exit is handled before the chat room is left.
     */
    public void leaveRoom(boolean isExitActivity) {
        stopAllLinkMic();
        chatView.onResume();
        // Type 262 goes to the chat manager's current room id; it must be sent before clearRoomId
        // at the end resets that id.
        new MessageSender().sendMessage(chatRoomMgr.getRoomId(), 262, userInfo, "离开了", (Boolean isSuccess, Integer code, String message) -> {
            return null;
        });
        stopMainPlay(true);
        // exitGroup uses roomId, which setLinkRoomId may have changed since construction.
        chatRoomMgr.exitGroup(roomId);
        if (isExitActivity) {
            activity.finish();
        }
        chatRoomMgr.clearRoomId();
    }

    /**
     * This callback and the next two are empty, so error, join and leave notices from the manager
     * change no state.
     */
    @Override
    public void onLinkMicError(String roomId) {

    }

    @Override
    public void onLinkMicJoined(String roomId, String userid) {

    }

    @Override
    public void onLinkMicLeft(String roomId, String userid) {

    }

    /**
     * Example: state 2 shows message as an error, state 1 with a non-empty message marks the user
     * as linking and refreshes the view, and any other state only clears the recording flag.
     */
    @Override
    public void onLinkMicFailed(String roomId, int state, String message) {
        LogUtil.info("---------收到连麦响应-->" + state);
        // The roomId parameter hides the field here; callbacks for other rooms are ignored before
        // any state changes.
        if (!roomId.equals(linkRoomId)) {
            return;
        }
        // The recording flag is cleared for every state of this room, before the switch.
        ConstantCacha.isRecordingOn = false;
        switch (state) {
            case 2:
                chatView.showError(message);
                break;
            case 1:
                if (!TextUtils.isEmpty(message)) {
                    isLinking = true;
                    chatView.onRefresh();
                }
                break;
            default:
        }
    }

    @Override
    public void onLinkMicReady() {
        stopLinkMicIfActive();
    }


    /**
     * While linking, the request is refused with a toast. Otherwise the launch call is subscribed
     * with no handlers, and the manager request is sent at once without waiting for it.
     */
    public void requestLinkMic() {
        if (isLinking) {
            LogUtil.error("当前正在连麦中");
            ToastUtil.show(activity,"当前正在连麦中,请退出直播间重试");
            return;
        }
        ReposityManager.getInstance().getReposity(RoomReposity.class).userlmlaunch(UserInfoManager.INSTANCE.getUserInfo().getUid(), roomId).subscribe();
        linkMicMgr.requestLinkMic(linkRoomId);
    }

    /**
     * Acts only when the user is not linking, to withdraw a request that has not turned into a
     * session.
     */
    public void endLinkMicRequest() {
        if (isLinking) {
            return;
        }
        chatView.showLoading();
        chatView.scrollToBottom();
        linkMicMgr.endLinkMic(linkRoomId);
    }

    /**
     * Notifies exit only if linking. The participant players are stopped but left in the map, and
     * stopLinkMic(false) does not bring the main video back.
     */
    public void stopAllLinkMic() {
        if (isLinking) {
            linkMicMgr.notifyExit(linkRoomId, userInfo.getUid() + "");
        }
        if (!linkMicPlayers.isEmpty()) {
            for (Map.Entry<String, TXLivePlayer> next : linkMicPlayers.entrySet()) {
                next.getValue().setPlayListener(null);
                next.getValue().stopPlay(true);
            }
        }
        stopLinkMic(false);
    }



    /**
     * Sends message 100012 on both success and failure of the cancel call; notifyExit runs at once
     * without waiting for it, and without checking isLinking.
     */
    public void cancelLinkMix() {
        ReposityManager.getInstance().getReposity(RoomReposity.class).linkMixCancel(roomId,userInfo.getUid()).subscribe(
                o -> new MessageSender().sendMessage(TCChatRoomMgr.getInstance().getRoomId(), 100012, ""),
                throwable -> new MessageSender().sendMessage(TCChatRoomMgr.getInstance().getRoomId(), 100012, "")
        );
        linkMicMgr.notifyExit(linkRoomId, userInfo.getUid() + "");
    }

    /**
     * stopLinkMic runs first and clears isLinking; notifyExit is then sent using the cached
     * userInfo uid.
     */
    public void exitLinkMic() {
        if (!isLinking) {
            return;
        }
        stopLinkMic(true);
        linkMicMgr.notifyExit(linkRoomId, userInfo.getUid() + "");
    }

    public void stopLinkMicIfActive() {
        if (!isLinking) {
            return;
        }
        stopLinkMic(true);
    }

    // 结束连麦；isShowVideo 为 true 时恢复主播放器
    private void stopLinkMic(boolean isShowVideo) {
        if (!isLinking) {
            return;
        }
        isLinking = false;
        // Both outcomes do the same thing: scroll if isShowVideo is set, then send message 100012
        // to the current chat room.
        ReposityManager.getInstance().getReposity(RoomReposity.class).linkMixCancel(roomId,userInfo.getUid()).subscribe(
                o -> {
                    if (isShowVideo) {
                        chatView.scrollToBottom();
                    }
                    new MessageSender().sendMessage(TCChatRoomMgr.getInstance().getRoomId(), 100012, "");
                },
                throwable -> {
                    if (isShowVideo) {
                        chatView.scrollToBottom();
                    }
                    new MessageSender().sendMessage(TCChatRoomMgr.getInstance().getRoomId(), 100012, "");
                }
        );
        // The player and pusher stop right away, without waiting for the cancel request to finish.
        stopLinkMicPlay();
        stopPush();
        if (isShowVideo) {
            chatView.showMainVideo();
            // Replays the last main URL; playMain still ignores it unless mode is "1".
            playMain(pendingUrl);
        }
    }


    /**
     * When push begins, waits 1000 ms on the main thread and then calls linkMixStart. If that
     * succeeds, it tells the manager the user joined, sends message 100012 and scrolls.
     * Disconnect, camera and mic errors show a notice and end link-mic through exitLinkMic.
     */
    class LinkMicPushListener implements ITXLivePushListener {


        @Override
        public void onPushEvent(int event, Bundle bundle) {
            if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
                LogUtil.info("--------->TXLiveConstants.PUSH_EVT_PUSH_BEGIN");
                MainThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ReposityManager.getInstance().getReposity(RoomReposity.class).linkMixStart(userInfo.getUid(), roomId).subscribe(
                                o -> {
                                    // The uid comes from UserInfoManager.getUserId here, while
                                    // exit calls use the cached userInfo.
                                    linkMicMgr.notifyJoin(linkRoomId, UserInfoManager.INSTANCE.getUserId()+"");
                                    new MessageSender().sendMessage(TCChatRoomMgr.getInstance().getRoomId(), 100012, "");
                                    chatView.scrollToBottom();
                                },
                                throwable -> LogUtil.warn(throwable)
                        );
                    }
                },1000L);


            } else if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
                LogUtil.info("--------->TXLiveConstants.PUSH_ERR_NET_DISCONNECT");
                chatView.showNotice(activity.getString(R.string.toast_linkend_stream_stop));
                exitLinkMic();
            } else if (event == TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL) {
                chatView.showNotice(activity.getString(R.string.toast_permission_camera));
                exitLinkMic();
            } else if (event == TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL) {
                chatView.showNotice(activity.getString(R.string.toast_permission_mac));
                exitLinkMic();
            } else if (event == TXLiveConstants.PUSH_WARNING_HW_ACCELERATION_FAIL) {
                // Only logged; the push keeps going.
                LogUtil.info("当前机型不支持视频硬编码");
            }

        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    }

    /**
     * Handles main-player events. A disconnect in mode "1" asks the server whether the room still
     * has a host before replaying pendingUrl.
     */
    public class MainPlayListener implements ITXLivePlayListener {

        @Override
        public void onPlayEvent(int event, Bundle bundle) {
            switch (event) {
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN: {
                    LogUtil.info("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_BEGIN");
                    chatView.showEmptyState();
                    break;
                }
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING: {
                    LogUtil.info("--播放视频状态  MainPlayListener->TXLiveConstants.PLAY_EVT_PLAY_LOADING" + Thread.currentThread().getId());
                    break;
                }
                case TXLiveConstants.PLAY_EVT_PLAY_END: {
                    //播放完成
                    chatView.onSendSuccess();
                    LogUtil.info("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_END");
                    break;

                }
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT: {
                    // Returning here ends onPlayEvent, which has the same effect as break because
                    // nothing follows the switch.
                    if (!mode.equals("1")) {
                        return;
                    }
                    LogUtil.info("--播放视频状态->TXLiveConstants.PLAY_ERR_NET_DISCONNECT");

                    // roomId must be numeric for Integer.parseInt. If the room still has a host,
                    // the player is stopped with its last frame kept and then restarted with
                    // pendingUrl; otherwise chatView.onSendSuccess runs.
                    ReposityManager.getInstance().getReposity(UserReposity.class).enterlive(Integer.parseInt(roomId)).subscribe(
                            (LiveModel liveModel) -> {
                                if (liveModel!=null&&liveModel.getHost()!=null){
                                    stopMainPlay(false);
                                    playMain(pendingUrl);
                                }
                                else {
                                    chatView.onSendSuccess();
                                }

                            },
                            throwable -> {
                               // A failure whose message begins with "Unable to resolve host" is
                               // treated as a temporary network loss and does not end playback.
                               // getMessage() may be null, which is treated as any other failure.
                               if (throwable.getMessage() == null || !throwable.getMessage().startsWith("Unable to resolve host")){
                                   chatView.onSendSuccess();
                               }

                            }
                    );
                    break;
                }
                case TXLiveConstants.PLAY_WARNING_RECONNECT: {
                    LogUtil.error("--播放视频状态->TXLiveConstants.PLAY_WARNING_RECONNECT");
                    break;
                }
                case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION: {
                    // Width and height come from EVT_PARAM1 and EVT_PARAM2 and are passed to
                    // chatView.showPageProgress.
                    int width = bundle.getInt(TXLiveConstants.EVT_PARAM1);
                    int height = bundle.getInt(TXLiveConstants.EVT_PARAM2);
                    LogUtil.info("分辨率变化 width " + width + "---height " + height);
                    chatView.showPageProgress(width, height);
                    break;
                }
                default:
                    break;
            }
        }


        @Override
        public void onNetStatus(Bundle status) {
        }
    }

    /**
     * Attached only to linkMicPlayer; it handles only the play-end event, and every other event
     * falls to the default case.
     */
    public class LinkMicPlayListener implements ITXLivePlayListener {

        @Override
        public void onPlayEvent(int event, Bundle bundle) {
            switch (event) {
                case TXLiveConstants.PLAY_EVT_PLAY_END: {
                    chatView.onSendSuccess();
                    break;
                }
                default:
                    break;
            }
        }


        @Override
        public void onNetStatus(Bundle status) {
        }
    }

    /**
     * Read by the view side; "1" is the value that enables main playback.
     */
    public String getMode() {
        return mode;
    }

    /**
     * Must be set to "1" before playMain for the main stream to start.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }
}
