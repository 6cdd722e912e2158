/*
 * Plays one remote stream in the friend room, showing the streamer's avatar until the first frame
 * and their nickname in a tappable label. playGuestStream starts playback through the base class
 * with a LiverPlayListener, which reveals the video on the begin event. On a network disconnect,
 * the listener asks UserReposity.enterlive whether the room still has a host. It then either
 * restarts playback or stops it and posts a "livePlayEnd" MessageEvent on EventBus. The push
 * callbacks are empty, so this view only plays.
 */
package com.galmeto.live.room.view.friendRoom;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.basebean.bean.FriendPlayUrlBean;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.event.MessageEvent;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.view.BaseActiveRoomView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;

import org.greenrobot.eventbus.EventBus;

public class LiverFriendView extends BaseActiveRoomView implements View.OnClickListener  {

    Context context;
    Callback callback;

    TextView nameText;
    ImageView avatarImage;
    FriendPlayUrlBean guestBean;
    /**
     * Set on play begin and cleared when playback stops or a new stream is started, so loadAvatar
     * does nothing while a stream is playing.
     */
    boolean playing = false;

    public LiverFriendView(Context context) {
        super(context);
        initView(context);
    }

    public LiverFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiverFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onStreamStateChanged() {

    }

    @Override
    protected void releaseAll() {
        super.releaseAll();
    }

    @Override
    protected void onPushBegin() {

    }

    @Override
    protected void showPushError(String msg) {

    }

    /**
     * Called from LiverPlayListener on PLAY_EVT_PLAY_BEGIN. It swaps the avatar for the video and
     * sets playing, so later loadAvatar calls are ignored.
     */
    @Override
    protected void onPlayBegin() {
        playing = true;
        avatarImage.setVisibility(GONE);
        videoContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void stopPlay() {
        super.stopPlay();
        playing = false;
    }

    @Override
    protected void onPlayEnd() {

    }

    @Override
    protected void onNetDisconnect() {
    }

    /**
     * Only the disconnect and begin events change state. Loading and reconnect warnings are only
     * logged, and the end event calls onPlayEnd, which is empty here.
     */
    public class LiverPlayListener implements ITXLivePlayListener {

        @Override
        public void onPlayEvent(int event, Bundle bundle) {
            switch (event) {
                // 网络不好时
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    LogUtil.info("--播放视频状态->TXLiveConstants.PLAY_ERR_NET_DISCONNECT");
                    // roomId is parsed as an integer for the request; the outcome goes to
                    // onEnterLiveResult or onEnterLiveError.
                    ReposityManager.getInstance().getReposity(UserReposity.class)
                            .enterlive(Integer.parseInt(ViewerLiveRoomActivity.roomId))
                            .subscribe(getLiveRecenterResult -> onEnterLiveResult(getLiveRecenterResult),
                                    throwable -> onEnterLiveError(throwable));
                    break;
                // 开始播放
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                    LogUtil.info("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_BEGIN");
                    onPlayBegin();
                    break;
                // 加载中
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                    LogUtil.info("--播放视频状态  MainPlayListener->TXLiveConstants.PLAY_EVT_PLAY_LOADING"
                            + Thread.currentThread().getId());
                    break;
                // 播放结束
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    LogUtil.info("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_END");
                    onPlayEnd();
                    break;
                case TXLiveConstants.PLAY_WARNING_RECONNECT:
                    LogUtil.error("--播放视频状态->TXLiveConstants.PLAY_WARNING_RECONNECT");
                    break;
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
        }

        /**
         * A message starting with "Unable to resolve host" is ignored and playback is left as it
         * is. Any other failure stops playback and posts "livePlayEnd".
         */
        private void onEnterLiveError(Throwable throwable) throws Exception {
            if (throwable.getMessage() != null && throwable.getMessage().startsWith("Unable to resolve host")) {
            } else {
                stopPlay();
                EventBus.getDefault().post(new MessageEvent("livePlayEnd"));
            }
        }

        /**
         * A result with a host restarts the same stream through restartPlay. A null result or a
         * missing host stops playback the same way as a failed request.
         */
        private void onEnterLiveResult(LiveModel getLiveRecenterResult) throws Exception {
            if (getLiveRecenterResult != null && getLiveRecenterResult.getHost() != null) {
                restartPlay();
            } else {
                stopPlay();
                EventBus.getDefault().post(new MessageEvent("livePlayEnd"));
            }
        }
    }

    /**
     * Inflates liver_room_view into this view; only the name label takes clicks.
     */
    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.liver_room_view,this);

        avatarImage = findViewById(R.id.ivAvatar);
        nameText = findViewById(R.id.tvName);
        videoContainer = findViewById(R.id.flVideoRoot);
        nameText.setOnClickListener(this::onClick);
    }

    public void playGuestStream(FriendPlayUrlBean displayLiverBean){
        // guestBean is kept when a stream is already playing, so playback, name text and guest
        // stay as they were.
        if(player!=null&&player.isPlaying()){
            return;
        }
        this.guestBean = displayLiverBean;
        // Reset so loadAvatar can show the avatar again until the new stream's begin event.
        playing = false;
        super.startPlay(displayLiverBean.getUrl(),new LiverPlayListener());

        // Stays invisible until onPlayBegin.
        videoContainer.setVisibility(View.INVISIBLE);

        nameText.setText(displayLiverBean.getNickname());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void loadAvatar(String avatar){
        //播放时不加载
        if(avatarImage != null&&!playing){
            avatarImage.setVisibility(VISIBLE);
            ImageLoader
                    .with(context)
                    .load(avatar)
                    .placeholder(R.drawable.default_square_middle)
                    .error(R.drawable.default_square_middle)
                    .into(avatarImage);
        }
    }

    /**
     * Reports the guest's uid only once playGuestStream has stored a bean; with no bean the tap is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if(v == nameText){
            if(callback != null){
                if(guestBean!=null){
                    callback.onGuestClick(guestBean.getUid());
                }

            }
        }
    }

    public interface Callback{
        void onGuestClick(String uid);
    }
}
