/*
 * Base view for a live room that switches one video container between playing a remote stream with
 * TXLivePlayer and pushing the local camera or audio with TXLivePusher. startPlay stops any push
 * before building a fresh player and TCVideoView, and startPush stops any playback before
 * configuring a pusher, so the two do not share videoContainer. When
 * EnvironmentConfig.IS_BEAUTY_INIT is set, the camera image comes from a beauty render on a
 * GLSurfaceView whose frames are fed into the pusher as custom video; otherwise the pusher
 * previews the camera itself. videoContainer must be assigned before any of these calls, and
 * player and pusher events reach subclasses through the abstract hooks.
 */
package com.galmeto.live.room.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.example.basebean.bean.common.CommonListResult;
import com.quararen.beautify.BaseRender;
import com.quararen.beautify.BeautyRenderFactory;
import com.quararen.beautyui.DefaultStDialogAdapter;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.live.view.TCVideoView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public abstract class BaseActiveRoomView extends RelativeLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_WAITING = 2;
    public static final int STATE_ON_MIC = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_CLOSED = 5;


    public TCVideoView playerView;
    public FrameLayout videoContainer;
    public TXLivePlayer player;

    TXLivePusher pusher;
    TXLivePushConfig pushConfig;

    /**
     * Empty means nothing is playing: startPlay stores the URL, stopPlay clears it, and
     * restartPlay does nothing while it is empty.
     */
    public String playUrl = "";
    private BaseRender beautyRender;

    public BaseActiveRoomView(Context context) {
        super(context);
    }

    public BaseActiveRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseActiveRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Destroys the previous TCVideoView and empties the container before adding a new one, so at
     * most one player view is attached; used for both playback and the non-beauty camera preview.
     */
    protected TCVideoView createPlayerView(){
        if (playerView != null){
            playerView.onDestroy();
        }
        videoContainer.removeAllViews();
        TCVideoView playerView = new TCVideoView(getContext());
        this.playerView = playerView;
        videoContainer.addView(playerView);
        return this.playerView;
    }

    protected void startPlay(String play_url, ITXLivePlayListener customPlayListener) {
        // An empty or null URL is ignored, and the current play or push state stays as it was.
        if (!TextUtils.isEmpty(play_url)) {
            playUrl = play_url;
            LogUtil.info("playstate play_url--> "+ play_url);
            // The pusher is released first because both use videoContainer; initPlayer then
            // replaces the container contents with a new player view.
            stopPusher();
            initPlayer();
            if (customPlayListener == null) {
                player.setPlayListener(new MainPlayListener());
            } else {
                player.setPlayListener(customPlayListener);
            }
            // URLs beginning with rtmp are started with play type 5 and all others with 1; for
            // example, an flv address over http gets 1.
            if (play_url.startsWith("rtmp")) {
                player.startPlay(play_url, 5);
            } else {
                player.startPlay(play_url, 1);
            }
        }
    }

    /**
     * Reuses the current player and playUrl with a stop and then a start, without recreating the
     * view; after stopPlay it does nothing, because that clears both the URL and the player.
     */
    protected void restartPlay(){
        if (!TextUtils.isEmpty(playUrl)) {
            if (player != null) {
                player.stopPlay(true);
                if (playUrl.startsWith("rtmp")) {
                    player.startPlay(playUrl, 5);
                } else {
                    player.startPlay(playUrl, 1);
                }
            }
        }
    }

    protected void stopPlay() {
        // Cleared first so that a later restartPlay does nothing even when no player exists.
        playUrl = "";
        LogUtil.info("playstate stopPlay1 ");
        if (player != null) {
            // Detached before stopping so events from the stopping player no longer reach
            // MainPlayListener and the subclass hooks.
            player.setPlayListener(null);
            LogUtil.info("playstate stopPlay2--> "+player.stopPlay(true));
            this.player = null;
            if (playerView != null) {
                playerView.onDestroy();
            }
            videoContainer.removeAllViews();
        }
    }

    protected void stopPusher() {
        // The container is emptied even when no pusher exists, which also removes any player view
        // or GLSurfaceView.
        videoContainer.removeAllViews();
        // The beauty render is paused and destroyed before the pusher stops, and the field is
        // nulled so the resume posted by initBeautyRender skips it.
        if (beautyRender != null){
            beautyRender.onPause();
            beautyRender.onDestroy();
            beautyRender = null;
        }
        if (pusher != null) {
            pusher.stopPusher();
            // With beauty enabled the pusher never started a camera preview of its own, so only
            // the plain camera path stops one.
            if (!EnvironmentConfig.IS_BEAUTY_INIT){
                pusher.stopCameraPreview(true);
            }
            pusher.setPushListener(null);
            pusher = null;
        }
    }

    public void setMute(boolean mute){
        if (pusher != null){
            pusher.setMute(!mute);
        }
    }

    /**
     * Stops both playback and pushing and empties the container, whichever mode is active.
     */
    protected void releaseAll() {
        stopPlay();
        stopPusher();
        if (playerView != null) {
            playerView.onDestroy();
        }
        videoContainer.removeAllViews();
    }

    /**
     * Pauses the view and the player independently, each only if present; resumePlay mirrors this.
     */
    public void pausePlay(){
        if (playerView != null){
            playerView.onPause();
        }
        if (player != null){
            player.pause();
        }
    }

    public void resumePlay(){
        if (playerView != null){
            playerView.onResume();
        }
        if (player != null){
            player.resume();
        }
    }



    /**
     * Maps begin, end and disconnect events to onPlayBegin, onPlayEnd and onNetDisconnect; loading
     * and reconnect warnings are only logged, and all other events and network status are ignored.
     */
    public class MainPlayListener implements ITXLivePlayListener {
        @Override
        public void onPlayEvent(int event, Bundle param) {
            switch (event) {
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                    LogUtil.info("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_BEGIN");
                    onPlayBegin();
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    LogUtil.info("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_END");
                    onPlayEnd();
                    break;
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    LogUtil.info("--播放视频状态->TXLiveConstants.PLAY_ERR_NET_DISCONNECT");
                    onNetDisconnect();
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                    LogUtil.info("--播放视频状态  MainPlayListener->TXLiveConstants.PLAY_EVT_PLAY_LOADING" + Thread.currentThread().getId());
                    break;
                case TXLiveConstants.PLAY_WARNING_RECONNECT:
                    LogUtil.error("--播放视频状态->TXLiveConstants.PLAY_WARNING_RECONNECT");
                    break;
            }
        }

        @Override
        public void onNetStatus(Bundle status) {

        }
    }

    protected abstract void showPushError(String error);

    protected abstract void onPushBegin();

    protected abstract void onPlayBegin();

    protected abstract void onPlayEnd();

    protected abstract void onNetDisconnect();

    protected abstract void onStreamStateChanged();
//推流

    protected void startPush(String push_url, int pushType,boolean pureAudio) {
        // Playback is stopped first so the pusher owns the container; with beauty enabled, the GL
        // render then replaces the container contents after initPusher has set up custom video
        // input.
        stopPlay();
        initPusher(pushType,pureAudio);
        if (EnvironmentConfig.IS_BEAUTY_INIT){
            initBeautyRender();
        }
        boolean mirror = pusher.setMirror(true);
        LogUtil.info("setMirror--> "+mirror);
        int ret = pusher.startPusher(push_url);

        // Any non-zero return is reported through showPushError; -5 also shows a licence toast and
        // re-applies the licence, but this call does not retry the push.
        if (ret != 0){
            showPushError("腾讯推流失败");
            LogUtil.info("腾讯推流失败--> "+ret);
        }
        if (ret == -5){
            ToastUtil.show(AppCache.getContext(),"腾讯云证书过期！");
            TXLiveBase.getInstance().setLicence(AppCache.getContext(),EnvironmentConfig.TX_LICENCE, EnvironmentConfig.TX_KEY);
        }
        LogUtil.info("startPusher--> "+ret);
        // Flash stays off while the render is set up and is enabled only after startPusher has
        // been attempted, whatever its result.
        if (EnvironmentConfig.IS_BEAUTY_INIT) {
            if (beautyRender != null) {
                beautyRender.setFlashEnabled(true);
            }
        }
    }

    class LivePushListener implements ITXLivePushListener {
        int pushType;

        public LivePushListener(int pushType) {
            this.pushType = pushType;
        }

        @Override
        public void onPushEvent(int event, Bundle param) {
            // Begin goes to onPushBegin; network, camera and microphone failures and a server
            // disconnect go to showPushError with a message, and a hardware encoding warning is
            // only logged.
            if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
                LogUtil.info("--------->TXLiveConstants.PUSH_EVT_PUSH_BEGIN");
                onPushBegin();
            } else if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
                showPushError("网络连接异常");
            } else if (event == TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL) {
                showPushError("打开摄像头失败，请检查是否有相应权限！");
            } else if (event == TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL) {
                showPushError("打开麦克风失败，请检查是否有相应权限！");
            } else if (event == TXLiveConstants.PUSH_WARNING_HW_ACCELERATION_FAIL) {
                com.quararen.logger.LogUtil.error("--------->TXLiveConstants.PUSH_WARNING_HW_ACCELERATION_FAIL 当前机型不支持视频硬编码");
            }else if (event == TXLiveConstants.PUSH_WARNING_SERVER_DISCONNECT) {
                LogUtil.error("--------->TXLiveConstants.PUSH_WARNING_SERVER_DISCONNECT 被服务器踢掉推流");
                showPushError("被后台断开！");
            }
        }

        @Override
        public void onNetStatus(Bundle param) {

        }
    }


    /**
     * Stops any earlier player before replacing it and attaches a fresh TCVideoView; the cache
     * time adjusts automatically between 1 and 5 seconds.
     */
    private void initPlayer() {
        if (player != null) {
            player.stopPlay(true);
        }
        player = new TXLivePlayer(getContext());
        TCVideoView view = createPlayerView();
        player.setPlayerView(view);
        player.setRenderRotation(0);
        player.setRenderMode(0);
        TXLivePlayConfig playConfig = new TXLivePlayConfig();
        playConfig.setAutoAdjustCacheTime(true);
        playConfig.setMinAutoAdjustCacheTime(1);
        playConfig.setMaxAutoAdjustCacheTime(5);
        player.setConfig(playConfig);

    }

    private void initPusher(int pushType,boolean isPureAudio) {
        // stopPusher nulls the pusher, so a new TXLivePusher is created on every call, while
        // pushConfig is kept and reconfigured.
        stopPusher();
        if (pusher == null) {
            pusher = new TXLivePusher(getContext());
        }
        setMute(false);
        pusher.setPushListener(new BaseActiveRoomView.LivePushListener(pushType));
        pusher.setMute(false);
        if (pushConfig == null) {
            pushConfig = new TXLivePushConfig();
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decoded as ARGB_8888 on each call and set as the pause image.
        Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), com.galmeto.live.R.drawable.star_go_out, decodeOptions);
        pushConfig.setPauseImg(bmp);
        // Frame rate is fixed at 15 and echo cancellation is enabled; pure audio push follows the
        // isPureAudio argument.
        pushConfig.setVideoFPS(15);
        pushConfig.setTouchFocus(false);
        pushConfig.enablePureAudioPush(isPureAudio);
        pushConfig.setAutoAdjustBitrate(true);
        pushConfig.setMinVideoBitrate(200);//最低200
        pushConfig.setMaxVideoBitrate(800);//最高800
        pushConfig.setPauseFlag(3);
        pushConfig.setVideoResolution(12);
        pushConfig.enableAEC(true);
        // With beauty enabled, custom mode type 2 is set and no camera preview is started, because
        // frames arrive through the frame callback in initBeautyRender; otherwise the pusher
        // previews the camera into a new player view.
        if (EnvironmentConfig.IS_BEAUTY_INIT) {
            pushConfig.setCustomModeType(2);
            pusher.setConfig(pushConfig);
        } else {
            pusher.setConfig(pushConfig);
            pusher.startCameraPreview(createPlayerView());
        }
    }

    public BaseRender getBeautyRender() {
        return beautyRender;
    }

    private void initBeautyRender(){
        // Any player view or preview is removed so the GLSurfaceView is the container's only
        // child.
        GLSurfaceView glSurfaceView = new GLSurfaceView(getContext());
        if (videoContainer.getChildCount() > 0){
            videoContainer.removeAllViews();
        }
        videoContainer.addView(glSurfaceView);
        beautyRender = BeautyRenderFactory.INSTANCE.createRender(getContext(), glSurfaceView, new DefaultStDialogAdapter());
        beautyRender.setFlashEnabled(false);
        beautyRender.initRender();
        // Resume and render level are posted so they run after the GLSurfaceView has been added to
        // the layout; a stopPusher before then has already released the render.
        videoContainer.post(new Runnable() {
            @Override
            public void run() {
                if (beautyRender != null) {
                    beautyRender.onResume();
                    beautyRender.setRenderLevel(0);
                }
            }
        });
        // Each rendered frame goes to the pusher as custom video with format code 5 and the
        // frame's size; frames that arrive after stopPusher are dropped because pusher is null.
        beautyRender.setFrameCallback(new Function3<byte[], Integer, Integer, Unit>() {
            @Override
            public Unit invoke(byte[] bytes, Integer width, Integer height) {
                if (pusher != null) {
                    pusher.sendCustomVideoData(bytes, 5, width, height);
                }
                return null;
            }
        });
    }
    /**
     * Server time minus local time in milliseconds, kept at 0 until requestSanguoTime succeeds;
     * for example, a server message of 1000500 against a local clock of 1000000 gives 500, so
     * local time plus timeOffset estimates server time.
     */
    protected long timeOffset = 0;

    public void requestSanguoTime() {
        ReposityManager.getInstance()
                .getReposity(RoomReposity.class)
                .getSanguoTime()
                .subscribe(this::onSanguoTimeResult,BaseActiveRoomView::logError);
    }

    private void onSanguoTimeResult(CommonListResult result) throws Exception {
        // result.message must hold a whole-number millisecond value; Long.valueOf throws on
        // anything else.
        timeOffset = Long.valueOf(result.message) - System.currentTimeMillis();
    }

    /**
     * Failures leave timeOffset unchanged and are only printed.
     */
    private static void logError(Throwable e) throws Exception {
        e.printStackTrace();
    }
}
