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
 * 活动房管理员连麦位
 */
public class ManagerActivityView extends BaseActiveRoomView implements View.OnClickListener {
    /** 当前用户正以管理员身份在管理位上 */
    public static boolean managerActive = false;
    ImageView ivAvatar;
    TextView tvName;
    TextView tvClose;
    ImageView ivBeauty;
    View rlVoice;
    SimpleWebpView webpVoice;
    Callback callback;
    int mode = STATE_IDLE;
    boolean isVoice = false;
    String pushUrl = "";
    public boolean cameraClosed = false;
    public String targetUid = "";

    public ManagerActivityView(Context context) {
        super(context);
        initView(context);
    }

    public ManagerActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ManagerActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_manager_activity_areac, this);
        videoContainer = findViewById(R.id.flVideoRoot);
        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);
        tvClose = findViewById(R.id.tvClose);
        ivBeauty = findViewById(R.id.ivBeauty);
        rlVoice = findViewById(R.id.rlVoice);
        webpVoice = findViewById(R.id.webpVoice);
        tvClose.setOnClickListener(this);
        ivBeauty.setOnClickListener(this);
        rlVoice.setOnClickListener(this);
        tvName.setOnClickListener(this);
        setVoiceOn(true);
        setMode(STATE_IDLE, null);
    }

    @Override
    protected void onPushBegin() {
        if (callback != null) callback.onConnected();
        setCameraClosed(cameraClosed);
    }

    @Override
    protected void showPushError(String error) {
        if (callback != null) callback.onError();
        ToastUtil.show(AppCache.getContext(), error);
        setMode(STATE_IDLE, null);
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
        if (callback != null) callback.onClosed();
    }

    @Override
    protected void onStreamStateChanged() {
        if (callback != null) callback.onClosed();
    }

    @Override
    public void onClick(View v) {
        if (callback == null || TextUtils.isEmpty(targetUid)) return;
        if (v == tvClose) {
            callback.onTargetSelected(targetUid);
        } else if (v == ivBeauty) {
            callback.onEffectChanged(getBeautyRender());
        } else if (v == rlVoice) {
            callback.onVoiceToggled(!isVoice, targetUid);
        } else if (v == tvName) {
            callback.onUserClick(targetUid);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setVoiceOn(boolean on) {
        if (on == isVoice) return;
        isVoice = on;
        if (isVoice) {
            webpVoice.loadRes(R.drawable.active_voice_play);
            webpVoice.setAutoPlay(true);
        } else {
            webpVoice.setImageResource(R.drawable.live_btn_guest_voice_n);
        }
    }

    /**
     * mode: STATE_IDLE 空位，STATE_ON_MIC 自己在管理位推流，STATE_PLAYING 播放管理员的流
     */
    public void setMode(int mode, ActivityPlayUrlBean bean) {
        this.mode = mode;
        managerActive = mode == STATE_ON_MIC;
        if (mode == STATE_ON_MIC) {
            targetUid = UserInfoManager.INSTANCE.getUserInfo().getUid();
            tvName.setText(UserInfoManager.INSTANCE.getUserName());
            loadAvatar(UserInfoManager.INSTANCE.getUserInfo().getAvatar());
        } else if (mode == STATE_PLAYING && bean != null) {
            targetUid = bean.getUid();
            tvName.setText(bean.getNickname());
            loadAvatar(bean.getAvatar());
        } else if (mode == STATE_IDLE) {
            targetUid = "";
            tvName.setText("");
            ivAvatar.setVisibility(GONE);
            videoContainer.setVisibility(INVISIBLE);
        }
        boolean controls = mode == STATE_ON_MIC;
        tvClose.setVisibility(controls ? VISIBLE : GONE);
        rlVoice.setVisibility(controls ? VISIBLE : GONE);
        ivBeauty.setVisibility(controls ? VISIBLE : GONE);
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
     * 显示管理位上的管理员，showCloseView 决定能否断开
     */
    public void showManagerRoom(String uid, boolean showCloseView) {
        targetUid = uid;
        setVisibility(VISIBLE);
        tvClose.setVisibility(showCloseView ? VISIBLE : GONE);
    }

    /**
     * 自己的条目是推流地址，别人的条目是播放地址
     */
    public void playActivityStream(ActivityPlayUrlBean bean) {
        if (bean.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
            if (mode != STATE_ON_MIC) startSession(bean.getUrl(), !"open".equals(bean.getCamera_status()));
        } else if (TextUtils.isEmpty(playUrl) || !playUrl.equals(bean.getUrl())) {
            cameraClosed = !"open".equals(bean.getCamera_status());
            startPlay(bean.getUrl(), null);
            videoContainer.setVisibility(INVISIBLE);
            setMode(STATE_PLAYING, bean);
        }
    }

    /*开始推流*/
    private void startSession(String url, boolean isOffCamera) {
        pushUrl = url;
        startPush(url, STATE_ON_MIC, isOffCamera);
        videoContainer.setVisibility(INVISIBLE);
        setMode(STATE_ON_MIC, null);
        setCameraClosed(isOffCamera);
    }

    public void resumeSession(boolean isOffCamera) {
        startSession(pushUrl, isOffCamera);
    }

    public void onCameraStatusChanged(CameraFriendBean bean) {
        String myUid = UserInfoManager.INSTANCE.getUserInfo().getUid();
        if (!"admin".equals(bean.getTarget_identity()) || TextUtils.isEmpty(targetUid)
                || !bean.getTarget_uid().equals(targetUid) || bean.getDell_uid().equals(myUid)) return;
        boolean closed = !"open".equals(bean.getType());
        setCameraClosed(closed);
        if (targetUid.equals(myUid)) resumeSession(closed);
    }

    public void setCameraClosed(boolean closed) {
        cameraClosed = closed;
        videoContainer.setVisibility(closed ? INVISIBLE : VISIBLE);
        ivAvatar.setVisibility(closed && !TextUtils.isEmpty(targetUid) ? VISIBLE : GONE);
    }

    @Override
    protected void stopPlay() {
        super.stopPlay();
        if (mode == STATE_PLAYING) setMode(STATE_IDLE, null);
    }

    /**
     * 自己是否在管理位推流
     */
    public boolean isSelfOnMic() {
        return mode == STATE_ON_MIC;
    }

    public interface Callback {
        void onTargetSelected(String uid);

        void onVoiceToggled(Boolean isOpen, String uid);

        void onConnected();

        void onError();

        void onEffectChanged(BaseRender render);

        void onUserClick(String uid);

        void onClosed();
    }
}
