/*
 * Drives one guest seat of a friend room: it plays another guest's stream, pushes and previews the
 * local user's own stream, or shows an empty seat, and connectState records which. connectGuest
 * starts playback for a remote guest and startSelfStream starts a push. Both hide the video behind
 * the avatar overlay until the base class reports onPlayBegin or onPushBegin, which reveal it
 * unless the camera is closed. setConnectState switches the name, guestUid and icons for each
 * state, and stopPlay returns the seat to empty and clears the guest recorded in LiveStateManager.
 * Taps go out through Callback and are dropped while no callback is set.
 */
package com.galmeto.live.room.view.friendRoom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.example.basebean.bean.ActivityPlayUrlBean;
import com.example.basebean.bean.CameraFriendBean;
import com.example.basebean.bean.FriendPlayUrlBean;
import com.quararen.beautify.BaseRender;
import com.quararen.imageloader.ImageLoader;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.LiveStateManager;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.live.R;
import com.galmeto.live.room.view.BaseActiveRoomView;

public class GuestFriendView extends BaseActiveRoomView implements View.OnClickListener{

    Context context;
    Callback callback;

    ImageView avatarImage;
    LinearLayout connectingLayout;
    RelativeLayout voiceLayout;
    SimpleWebpView voiceView;
    TextView connStateText;
    ImageView beautyIcon;
    ImageView waitIcon;
    TextView tipText;
    TextView nameText;
    LinearLayout stateLayout;
    TextView stateText;

    /**
     * Starts false, so the setVoiceOn(true) call in initView passes the equality check and loads
     * the playing animation.
     */
    boolean voiceOn = false;
    /**
     * The remote guest being played. stopPlay clears it, and setCameraClosed rewrites its
     * camera_status string, which onPlayBegin reads back.
     */
    FriendPlayUrlBean guestBean;
    /**
     * Empty while the seat is free; voice taps reach the callback only when this is non-empty.
     */
    String guestUid = "";
    boolean cameraClosed =false;
    /**
     * Push url saved by startSelfStream, so restartSelfStream can push again with a different
     * camera setting.
     */
    String playUrl2;

    // 0无嘉宾 1播放嘉宾 2预览自己
    public int connectState = 0;

    public GuestFriendView(Context context) {
        super(context);
        initView(context);
    }

    public GuestFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuestFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    /**
     * Reports the start to the callback and reveals the video only while the camera is open. It
     * then shows the state layout and passes the current voiceOn to setMute.
     */
    @Override
    protected void onPushBegin() {
        if(callback != null){
            callback.onPlayStart();
        }

        if(!cameraClosed){
            initPlayer();
        }
        if(videoContainer!=null&&!cameraClosed) {
            videoContainer.setVisibility(VISIBLE);
        }

        stateLayout.setVisibility(VISIBLE);
        setMute(voiceOn);
    }

    /**
     * Unlike onPushBegin, reveals the video whatever cameraClosed says, then shows the message as
     * a toast.
     */
    @Override
    protected void showPushError(String msg) {
        if(callback != null){
            callback.onPlayError();
        }
        initPlayer();
        if(videoContainer!=null) {
            videoContainer.setVisibility(VISIBLE);
        }
        ToastUtil.show(AppCache.getContext(), msg);
    }

    /**
     * Reads guestBean, so connectGuest must have stored the bean before playback began. Any
     * camera_status other than "open" counts as closed and hides the video again.
     */
    @Override
    protected void onPlayBegin() {
        if(videoContainer!=null) {
            videoContainer.setVisibility(VISIBLE);
        }
        initPlayer();

        if(!guestBean.getCamera_status().equals("open")){
            setCameraClosed(true);
        }else {
            setCameraClosed(false);
        }
    }

    @Override
    protected void onPlayEnd() {
        initPlayer();
        stopPlay();
    }

    /**
     * Does what onPlayEnd does and also tells the callback that playback ended.
     */
    @Override
    protected void onNetDisconnect() {
        initPlayer();
        stopPlay();
        if(callback != null){
            callback.onPlayEnd();
        }
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.guest_room_view,this);

        videoContainer = findViewById(R.id.flVideoRoot);
        avatarImage = findViewById(R.id.ivAvatar);
        voiceLayout = findViewById(R.id.rlVoice);
        connStateText = findViewById(R.id.tvConState);
        beautyIcon = findViewById(R.id.ivBeauty);
        connectingLayout = findViewById(R.id.llConnecting);
        waitIcon = findViewById(R.id.iv_wait);
        tipText = findViewById(R.id.tvTip);
        nameText = findViewById(R.id.tvName);
        stateText = findViewById(R.id.tvState);
        stateLayout = findViewById(R.id.llState);

        stateText.setOnClickListener(this::onClick);
        beautyIcon.setOnClickListener(this::onClick);
        voiceLayout.setOnClickListener(this::onClick);
        avatarImage.setOnClickListener(this::onClick);
        nameText.setOnClickListener(this::onClick);

        voiceView = findViewById(R.id.webpVoice);
        setVoiceOn(true);
    }

    /**
     * Shows the connecting overlay with its status text and loads the avatar circle-cropped, with
     * the small default circle while loading or on error.
     */
    public void loadAvatar(String url){

        connectingLayout.setVisibility(VISIBLE);
        connStateText.setVisibility(VISIBLE);

        ImageLoader.with(context)
                .load(url)
                .placeholder(R.drawable.default_circle_small)
                .transform(new CircleCrop())
                .error(R.drawable.default_circle_small)
                .into(avatarImage);
    }

    public void initPlayer(){
        connectingLayout.setVisibility(GONE);
    }

    /**
     * The voice tap passes the requested new state but does not change voiceOn; the icon changes
     * only when setVoiceOn is called. Avatar and name taps report the guest's uid, or the local
     * user's uid when no guest bean is held. Name taps are ignored on an empty seat.
     */
    @Override
    public void onClick(View v) {
        if(v == stateText){
            if(callback != null){
                callback.onStateClick(guestUid);
            }
        }else if(v == voiceLayout){
            if(callback != null&&!TextUtils.isEmpty(guestUid)) {
                callback.onVoiceClick(!voiceOn);
            }
        }else if(v == beautyIcon){
            if(callback != null) {
                callback.onBeautyClick(getBeautyRender());
            }
        }else if(v == avatarImage){
            if(callback != null){
                if(guestBean != null){
                    callback.onAvatarClick(guestBean.getUid());
                }else{
                    callback.onAvatarClick(UserInfoManager.INSTANCE.getUserInfo().getUid());
                }
            }
        }else if(v==nameText){
            if(callback != null&&connectState!=0){
                if(guestBean != null){
                    callback.onAvatarClick(guestBean.getUid());
                }else{
                    callback.onAvatarClick(UserInfoManager.INSTANCE.getUserInfo().getUid());
                }
            }
        }
    }

    /**
     * Does nothing when the state is unchanged. On shows the animated webp with autoplay; off
     * shows the static guest voice icon.
     */
    public void setVoiceOn(boolean voiceOn) {
        if(voiceOn == this.voiceOn){
            return;
        }
        this.voiceOn = voiceOn;
        if(voiceOn){
            voiceView.loadRes(R.drawable.active_voice_play);
            voiceView.setAutoPlay(true);
        }else {
            voiceView.setImageResource(R.drawable.live_btn_guest_voice_n);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Acts only when the event targets the current guest and getDell_uid differs from the local
     * user's uid. Any type other than "open" counts as closing. When the target is the local user,
     * restartSelfStream pushes again from playUrl2 with the new camera setting.
     */
    public void onCameraStatusChanged(CameraFriendBean bean) {
        if(!TextUtils.isEmpty(guestUid)&&bean.getTarget_uid().equals(guestUid)){
            if(!bean.getDell_uid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())){
                if(bean.getType().equals("open")){
                    setCameraClosed(false);
                    if(bean.getTarget_uid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())){
                        restartSelfStream(false);
                    }
                }else{
                    setCameraClosed(true);
                    if(bean.getTarget_uid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())){
                        restartSelfStream(true);
                    }
                }
            }
        }
    }

    /**
     * Pushes with mode 2 and keeps the video hidden until onPushBegin. State 2 then shows the
     * local user's name and the beauty icon and forces voice on, after which the avatar overlay
     * and camera state are applied.
     */
    public void startSelfStream(String url,boolean cameraClosed){
        playUrl2 = url;
        startPush(url,2,cameraClosed);

        videoContainer.setVisibility(INVISIBLE);

        setConnectState(2,null);

        loadAvatar(UserInfoManager.INSTANCE.getUserInfo().getAvatar());
        setCameraClosed(cameraClosed);
    }

    public void restartSelfStream(boolean cameraClosed){
        startSelfStream(playUrl2,cameraClosed);
    }

    /**
     * The bean is stored even when it names the local user, but then nothing else happens, because
     * that user's stream is pushed rather than played. Playback restarts only when the url differs
     * from the current playUrl, so calling again with the same stream leaves the seat as it is.
     */
    public void connectGuest(FriendPlayUrlBean displayLiverBean) {

        //推送出去的不播放自己 本地摄像头
        this.guestBean=displayLiverBean;
        if(!UserInfoManager.INSTANCE.getUserInfo().getUid().equals(displayLiverBean.getUid())){
            LiveStateManager.setCurrentGuestName(displayLiverBean.getNickname());
            LiveStateManager.setCurrentGuestId(displayLiverBean.getUid());
            if(TextUtils.isEmpty(playUrl)||!playUrl.equals(displayLiverBean.getUrl())){
                super.startPlay(displayLiverBean.getUrl(),null);

                videoContainer.setVisibility(View.INVISIBLE);

                loadAvatar(displayLiverBean.getAvatar());
                setConnectState(1,displayLiverBean);
            }
        }

    }

    /**
     * guestBean is cleared before the base stop runs. The seat then returns to state 0, and
     * LiveStateManager's guest name and id are set to empty strings.
     */
    @Override
    protected void stopPlay() {
        guestBean = null;
        super.stopPlay();

        setConnectState(0, null);

        LiveStateManager.setCurrentGuestName("");
        LiveStateManager.setCurrentGuestId("");
    }

    @Override
    protected void stopPusher() {
        super.stopPusher();
    }

    /**
     * Reports whether this seat previews the user's own stream (state 2).
     */
    public boolean isSelfOnMic(){
        return connectState==2;
    }

    /**
     * Writes the flag back into guestBean as "close" or "open", so onPlayBegin later sees the same
     * value. Closed hides the video and shows the avatar overlay without its status text; open
     * shows the video and hides the overlay.
     */
    public void setCameraClosed(boolean cameraClosed) {
        this.cameraClosed = cameraClosed;
        if(this.guestBean!=null){
            this.guestBean.setCamera_status(cameraClosed?"close":"open");
        }
        if(cameraClosed){
            videoContainer.setVisibility(INVISIBLE);
            connectingLayout.setVisibility(VISIBLE);
            connStateText.setVisibility(GONE);
        }else{
            videoContainer.setVisibility(VISIBLE);
            connectingLayout.setVisibility(GONE);
        }
    }

    /**
     * State 1 needs a non-null bean for the nickname and uid; states 0 and 2 ignore it. State 2
     * leaves stateLayout as it is, and onPushBegin makes it visible later. Any other value is
     * stored without changing any view.
     */
    public void setConnectState(int state,ActivityPlayUrlBean bean){
        this.connectState = state;
        switch (connectState){
            case 0:
                initPlayer();
                guestUid = "";
                nameText.setText("嘉宾");
                stateLayout.setVisibility(GONE);
                waitIcon.setVisibility(VISIBLE);
                tipText.setVisibility(VISIBLE);
                beautyIcon.setVisibility(GONE);
                break;
            case 1:
                videoContainer.setVisibility(VISIBLE);
                nameText.setText(bean.getNickname());
                guestUid = bean.getUid();
                stateLayout.setVisibility(GONE);
                waitIcon.setVisibility(GONE);
                tipText.setVisibility(GONE);
                beautyIcon.setVisibility(GONE);
                break;
            case 2:
                nameText.setText(UserInfoManager.INSTANCE.getUserName());
                guestUid = UserInfoManager.INSTANCE.getUserInfo().getUid();
                waitIcon.setVisibility(GONE);
                tipText.setVisibility(GONE);
                setVoiceOn(true);
                beautyIcon.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Events the seat sends to its owner: taps on its controls and the playback lifecycle.
     */
    public interface Callback{
        void onStateClick(String uid);
        void onVoiceClick(boolean voiceOn);
        void onBeautyClick(BaseRender render);
        void onPlayError();
        void onPlayEnd();
        void onPlayStart();

        void onAvatarClick(String uid);
    }

}
