package com.galmeto.live.room.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.example.basebean.bean.ActivityPlayUrlBean;
import com.example.basebean.bean.CameraFriendBean;
import com.quararen.beautify.BaseRender;
import com.quararen.imageloader.ImageLoader;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.live.R;

/**
 * 活动房观众连麦位：自己上麦时推流，别人上麦时拉流
 */
public class ViewerActivityView extends BaseActiveRoomView implements View.OnClickListener {
    ImageView ivAvatar;
    TextView tvName;
    TextView tvState;
    TextView tvTalk;
    TextView tvTalkCount;
    ImageView ivBeauty;
    View rlVoice;
    SimpleWebpView webpVoice;
    Callback callback;
    int talkState = STATE_IDLE;
    boolean isVoice = false;
    String pushUrl = "";
    public boolean cameraClosed = false;
    public String talkerUid = "";

    public ViewerActivityView(Context context) {
        super(context);
        initView(context);
    }

    public ViewerActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewerActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_viewer_activity_areac, this);
        videoContainer = findViewById(R.id.flVideoRoot);
        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);
        tvState = findViewById(R.id.tvState);
        tvTalk = findViewById(R.id.tvTalk);
        tvTalkCount = findViewById(R.id.tvTalkCount);
        ivBeauty = findViewById(R.id.ivBeauty);
        rlVoice = findViewById(R.id.rlVoice);
        webpVoice = findViewById(R.id.webpVoice);
        tvState.setOnClickListener(this);
        tvTalk.setOnClickListener(this);
        ivBeauty.setOnClickListener(this);
        rlVoice.setOnClickListener(this);
        tvName.setOnClickListener(this);
        setVoiceEnabled(true);
        setTalkState(STATE_IDLE, null);
    }

    @Override
    protected void onPushBegin() {
        if (callback != null) callback.onStart();
        setCameraClosed(cameraClosed);
    }

    @Override
    protected void showPushError(String error) {
        if (callback != null) callback.onError();
        ToastUtil.show(AppCache.getContext(), error);
        setTalkState(STATE_IDLE, null);
        stopPusher();
    }

    @Override
    protected void onPlayBegin() {
        setCameraClosed(cameraClosed);
    }

    @Override
    protected void onPlayEnd() {
        stopPlay();
    }

    @Override
    protected void onNetDisconnect() {
        stopPlay();
        if (callback != null) callback.onFinish();
    }

    @Override
    protected void onStreamStateChanged() {
        if (callback != null) callback.onFinish();
    }

    @Override
    public void onClick(View v) {
        if (callback == null) return;
        if (v == tvState) {
            callback.onStateClick(talkerUid);
        } else if (v == tvTalk) {
            callback.onTalkClick();
        } else if (v == ivBeauty) {
            callback.onBeautyRender(getBeautyRender());
        } else if (v == rlVoice && !TextUtils.isEmpty(talkerUid)) {
            callback.onVoiceToggle(!isVoice, talkerUid);
        } else if (v == tvName && !TextUtils.isEmpty(talkerUid)) {
            callback.onUserClick(talkerUid);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setVoiceEnabled(boolean enabled) {
        if (enabled == isVoice) return;
        isVoice = enabled;
        if (isVoice) {
            webpVoice.loadRes(R.drawable.active_voice_play);
            webpVoice.setAutoPlay(true);
        } else {
            webpVoice.setImageResource(R.drawable.live_btn_guest_voice_n);
        }
    }

    /**
     * state: STATE_IDLE 空位，STATE_ON_MIC 自己在麦上推流，STATE_PLAYING 播放别人的连麦流
     */
    public void setTalkState(int state, ActivityPlayUrlBean bean) {
        talkState = state;
        if (state == STATE_ON_MIC) {
            talkerUid = UserInfoManager.INSTANCE.getUserInfo().getUid();
            tvName.setText(UserInfoManager.INSTANCE.getUserName());
            loadAvatar(UserInfoManager.INSTANCE.getUserInfo().getAvatar());
        } else if (state == STATE_PLAYING && bean != null) {
            talkerUid = bean.getUid();
            tvName.setText(bean.getNickname());
            loadAvatar(bean.getAvatar());
        } else if (state == STATE_IDLE) {
            talkerUid = "";
            tvName.setText("");
            ivAvatar.setVisibility(GONE);
            videoContainer.setVisibility(INVISIBLE);
        }
        tvTalk.setVisibility(state == STATE_IDLE ? VISIBLE : GONE);
        refreshControls();
    }

    private void loadAvatar(String avatar) {
        ivAvatar.setVisibility(VISIBLE);
        ImageLoader.with(getContext()).load(avatar)
                .placeholder(R.drawable.default_circle_small)
                .transform(new CircleCrop())
                .error(R.drawable.default_circle_small)
                .into(ivAvatar);
    }

    /**
     * 断开、静音和摄像头控制只给麦上本人和管理员
     */
    public void refreshControls() {
        boolean self = !TextUtils.isEmpty(talkerUid) && talkerUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid());
        boolean manager = !TextUtils.isEmpty(talkerUid) && (ManagerActivityView.managerActive || UserInfoManager.INSTANCE.getUserInfo().isManager());
        tvState.setVisibility(self || manager ? VISIBLE : GONE);
        rlVoice.setVisibility(self || manager ? VISIBLE : GONE);
        ivBeauty.setVisibility(self || manager ? VISIBLE : GONE);
    }

    public void setTalkCount(int count) {
        tvTalkCount.setVisibility(count > 0 ? VISIBLE : GONE);
        tvTalkCount.setText(String.valueOf(count));
    }

    /**
     * 自己的条目是推流地址，别人的条目是播放地址
     */
    public void playUrl(ActivityPlayUrlBean bean) {
        if (bean.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
            if (talkState != STATE_ON_MIC) startTalk(bean.getUrl(), !"open".equals(bean.getCamera_status()));
        } else if (TextUtils.isEmpty(playUrl) || !playUrl.equals(bean.getUrl())) {
            cameraClosed = !"open".equals(bean.getCamera_status());
            startPlay(bean.getUrl(), null);
            videoContainer.setVisibility(INVISIBLE);
            setTalkState(STATE_PLAYING, bean);
        }
    }

    /*开始推流上麦*/
    public void startTalk(String url, boolean isOffCamera) {
        pushUrl = url;
        startPush(url, STATE_ON_MIC, isOffCamera);
        videoContainer.setVisibility(INVISIBLE);
        setTalkState(STATE_ON_MIC, null);
        setCameraClosed(isOffCamera);
    }

    public void restartTalk(boolean isOffCamera) {
        startTalk(pushUrl, isOffCamera);
    }

    public void onCameraStatusMessage(CameraFriendBean bean) {
        String myUid = UserInfoManager.INSTANCE.getUserInfo().getUid();
        if (!"user".equals(bean.getTarget_identity()) || TextUtils.isEmpty(talkerUid)
                || !bean.getTarget_uid().equals(talkerUid) || bean.getDell_uid().equals(myUid)) return;
        boolean closed = !"open".equals(bean.getType());
        setCameraClosed(closed);
        if (talkerUid.equals(myUid)) restartTalk(closed);
    }

    public void setCameraClosed(boolean closed) {
        cameraClosed = closed;
        videoContainer.setVisibility(closed ? INVISIBLE : VISIBLE);
        ivAvatar.setVisibility(closed && !TextUtils.isEmpty(talkerUid) ? VISIBLE : GONE);
    }

    @Override
    protected void stopPlay() {
        super.stopPlay();
        if (talkState == STATE_PLAYING) setTalkState(STATE_IDLE, null);
    }

    /**
     * 自己是否在麦上推流
     */
    public boolean isSelfOnMic() {
        return talkState == STATE_ON_MIC;
    }

    public interface Callback {
        void onStateClick(String uid);

        void onVoiceToggle(Boolean isOpen, String uid);

        void onTalkClick();

        void onBeautyRender(BaseRender render);

        void onStart();

        void onError();

        void onUserClick(String uid);

        void onFinish();
    }
}
