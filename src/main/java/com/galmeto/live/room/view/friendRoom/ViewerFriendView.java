/*
 * Shows one guest link slot in the viewer's live room and moves it between three link states:
 * empty, playing another guest's stream, or pushing the local user's own stream. Callers start the
 * own link with startLink or hand over a remote guest with playFriendStream. The base class then
 * reports push and play events through the overridden hooks, which hide the connecting overlay and
 * reveal the video container. The fields linkState, uid, playUrlBean and isCameraClose are shared
 * across these paths and are reset together by setState(0) and stopPlay. A LinkTimer counts down
 * to the link's expiry and, when it finishes on the own link, asks the server whether that link
 * still exists; clicks are forwarded to the Callback.
 */
package com.galmeto.live.room.view.friendRoom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.example.basebean.bean.ActivityPlayUrlBean;
import com.example.basebean.bean.CameraFriendBean;
import com.example.basebean.bean.EntenModel;
import com.example.basebean.bean.FriendPlayUrlBean;
import com.example.basebean.bean.RenewImBean;
import com.quararen.beautify.BaseRender;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.SpUtil;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.view.BaseActiveRoomView;

import java.util.List;

public class ViewerFriendView extends BaseActiveRoomView implements View.OnClickListener {
    ImageView ivBeauty;
    ImageView ivWait;
    RelativeLayout rlUp;
    TextView tvUp;
    TextView tvName;
    TextView tvState;
    TextView tvTime;
    TextView tvMic;
    RelativeLayout rlVoice;
    SimpleWebpView webpVoice;
    ImageView ivWaitLoading;
    /**
     * The one active countdown; startCountdown cancels the previous timer before replacing it, and
     * stopPusher cancels it when the own link ends.
     */
    LinkTimer linkTimer;
    TextView tvConState;
    ImageView ivAvatar;
    LinearLayout llConnecting;
    /**
     * Remote stream shown in the slot; set by playFriendStream, cleared by stopPlay, and read by
     * onPlayBegin and the name click.
     */
    FriendPlayUrlBean playUrlBean;

    Animation mLinkAnimation;
    /**
     * Push URL kept so that restartLink can push again with a different camera setting.
     */
    String mPlayUrl;
    /**
     * Uid of whoever holds the slot; it is empty in state 0, which makes setAudio and the voice
     * click ignore events.
     */
    String uid = "";
    /**
     * Starts false so that setVoiceEnabled(true) in initView gets past its early return and loads
     * the animated icon.
     */
    boolean isVoice = false;
    ConstraintLayout clRoot;
    PopupWindow tipPopup;
    Callback callback;
    /**
     * Holds the 0/1/2 value described at setState; isSelfOnMic and the name click read it.
     */
    public int linkState = 0;
    RelativeLayout rlState;
    boolean isCameraClose = false;
    Context mContext;


    public ViewerFriendView(Context context) {
        super(context);
        initView(context);
    }

    public ViewerFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewerFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void releaseAll() {
        // The popup is dismissed before the base release so that it does not stay on screen after
        // the view is torn down.
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
        super.releaseAll();
    }

    @Override
    protected void onPushBegin() {
        if (callback != null) {
            callback.onLinkShown();
        }
        // With the camera off, the avatar overlay stays in place and the video stays hidden; only
        // the callback and the mute flag are applied.
        if (!isCameraClose) {
            initPlayer();
        }
        if (videoContainer != null && !isCameraClose)
            this.videoContainer.setVisibility(View.VISIBLE);

        setMute(isVoice);
    }

    @Override
    protected void showPushError(String msg) {
        // A failed push reports to the callback, shows the message, then returns the slot to state
        // 0; stopPusher also cancels the countdown.
        initPlayer();
        if (callback != null) {
            callback.onLinkFailed();
        }
        if (videoContainer != null)
            this.videoContainer.setVisibility(View.VISIBLE);
        ToastUtil.show(AppCache.getContext(), msg);

        setState(0, null);
        stopPusher();
    }

    @Override
    protected void onPlayBegin() {
        if (videoContainer != null)
            this.videoContainer.setVisibility(View.VISIBLE);
        initPlayer();


        // Relies on playUrlBean having been set by playFriendStream before startPlay. Any status
        // other than "open" counts as closed and shows the avatar overlay instead of video.
        if (!playUrlBean.getCamera_status().equals("open")) {
            setCameraClosed(true);
        } else {
            setCameraClosed(false);

        }


    }

    @Override
    protected void onPlayEnd() {
        initPlayer();
        // This stopPlay override also resets the slot to state 0.
        stopPlay();
    }

    @Override
    protected void onNetDisconnect() {
        initPlayer();
        stopPlay();
        if (callback != null) {
            // Unlike onPlayEnd, losing the network also asks the host to hang up.
            callback.onHangUpRequested();
        }
    }

    @Override
    protected void onStreamStateChanged() {
    }

    private void initView(Context context) {
        mContext = context;
        // Inflation must come before the lookups below, and webpVoice must be found before
        // setVoiceEnabled uses it.
        LayoutInflater.from(context).inflate(R.layout.viewer_room_friend, this);
        requestSanguoTime();
        
        videoContainer = findViewById(R.id.flVideoRoot);
        rlVoice = findViewById(R.id.rlVoice);
        ivAvatar = findViewById(R.id.ivAvatar);
        llConnecting = findViewById(R.id.llConnecting);
        ivWaitLoading = findViewById(R.id.ivWaitLoading);
        ivBeauty = findViewById(R.id.ivBeauty);
        ivWait = findViewById(R.id.iv_wait);
        rlUp = findViewById(R.id.rlUp);
        tvUp = findViewById(R.id.tvUp);
        tvName = findViewById(R.id.tvName);
        tvState = findViewById(R.id.tvState);
        tvTime = findViewById(R.id.tvTime);
        tvMic = findViewById(R.id.tvMic);
        tvConState = findViewById(R.id.tvConState);
        rlState = findViewById(R.id.llState);
        tvState.setOnClickListener(this);
        webpVoice = findViewById(R.id.webpVoice);

        clRoot = findViewById(R.id.clRoot);

        ivBeauty.setOnClickListener(this);
        rlVoice.setOnClickListener(this);
        rlUp.setOnClickListener(this);
        tvName.setOnClickListener(this);
        setVoiceEnabled(true);

        mLinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.round_link);
        LinearInterpolator lir = new LinearInterpolator();
        mLinkAnimation.setInterpolator(lir);
        // The spinning wait animation matches the empty state the slot starts in.
        ivWaitLoading.startAnimation(mLinkAnimation);
    }

    public void setMic(EntenModel.JyRoomMkNumBean mks) {
        int freemk = mks.getFree();
        int ymk = mks.getYmk();

        // Priority is free first, then ymk, then gold as the fallback; for example free=0 and
        // ymk=2 gives the silver label.
        if (freemk > 0) {
            tvMic.setBackgroundResource(R.drawable.free_friend_mic);
            tvMic.setText("免费上麦*1");
        } else {
            if (ymk > 0) {
                tvMic.setBackgroundResource(R.drawable.sliver_friend_mic);
                tvMic.setText("银麦克*1");
            } else {
                tvMic.setBackgroundResource(R.drawable.gold_friend_mic);
                tvMic.setText("金麦克*1");
            }
        }
    }

    public void setAvatar(String avatar) {

        // Shows the connecting overlay, including its status text, while the avatar loads
        // circle-cropped; the default image is used both as placeholder and on error.
        llConnecting.setVisibility(View.VISIBLE);
        tvConState.setVisibility(View.VISIBLE);

        ImageLoader.with(mContext).load(avatar)
                .placeholder(R.drawable.default_circle_small)
                .transform(new CircleCrop())
                .error(R.drawable.default_circle_small)
                .into(ivAvatar);
    }

    public void initPlayer() {
        // Only hides the connecting overlay; it runs whenever a stream begins, fails or ends.
        llConnecting.setVisibility(View.GONE);
    }


    public void setAudio(CameraFriendBean cameraFriendBean) {
        // Applies a camera on/off change to the slot's current occupant only. It skips an empty
        // slot, events for another target, and changes made by the local user themself (dell_uid
        // equal to own uid). Any type other than "open" counts as closed.
        if (!TextUtils.isEmpty(uid)) {
            if (cameraFriendBean.getTarget_uid().equals(uid)) {
                if (!cameraFriendBean.getDell_uid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                    if (cameraFriendBean.getType().equals("open")) {
                        setCameraClosed(false);
                        if (cameraFriendBean.getTarget_uid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                            // When the target is the local user, the push is restarted with the
                            // new camera flag through the stored mPlayUrl.
                            restartLink(false);
                        }

                    } else {
                        setCameraClosed(true);
                        if (cameraFriendBean.getTarget_uid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                            restartLink(true);
                        }

                    }


                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == tvState) {
            if (callback != null) {
                callback.onTargetClick(uid);
            }
        } else if (v == rlVoice) {
            if (callback != null && !TextUtils.isEmpty(uid)) {
                // Asks for the opposite of the current isVoice; the flag itself changes only when
                // the host calls setVoiceEnabled.
                callback.onVoiceToggle(!isVoice, uid);
            }
        } else if (v == ivBeauty) {
            if (callback != null) {
                callback.onBeautyClick(getBeautyRender());
            }
        } else if (v == rlUp) {
            if (callback != null) {
                callback.onUpClick();
            }
        } else if (v == tvName) {
            // Name clicks do nothing in the empty state; the uid comes from the remote bean, or
            // from the local user when none is set.
            if (callback != null && linkState != 0) {
                if (playUrlBean != null) {
                    callback.onNameClick(playUrlBean.getUid());

                } else {

                    callback.onNameClick(UserInfoManager.INSTANCE.getUserInfo().getUid());

                }
            }
        }
    }

    public void setVoiceEnabled(boolean enabled) {
        // Skipping unchanged values avoids reloading and restarting the animated icon.
        if (enabled == isVoice) {
            return;
        }
        this.isVoice = enabled;
        if (isVoice) {
            webpVoice.loadRes(R.drawable.active_voice_play);
            webpVoice.setAutoPlay(true);
        } else {
            webpVoice.setImageResource(R.drawable.live_btn_guest_voice_n);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /*开启推流*/
    public void startLink(String url, boolean isOffCamera) {
        // Video stays invisible until onPushBegin. setCameraClosed runs last so that with the
        // camera off it hides the status text that setAvatar has just shown, leaving only the
        // avatar.
        mPlayUrl = url;
        startPush(url, 5, isOffCamera);
        videoContainer.setVisibility(INVISIBLE);
        setState(2, null);
        setAvatar(UserInfoManager.INSTANCE.getUserInfo().getAvatar());
        setCameraClosed(isOffCamera);
    }

    public void restartLink(boolean isOffCamera) {
        // Needs an earlier startLink, because it reuses the URL stored there.
        startLink(mPlayUrl, isOffCamera);
    }

    public void playFriendStream(FriendPlayUrlBean friendPlayUrlBean) {
        playUrlBean = friendPlayUrlBean;
        // For another user, play starts only when the URL differs from the one already playing, so
        // a repeated update for the same stream neither restarts playback nor the countdown.
        if (!friendPlayUrlBean.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
            if (TextUtils.isEmpty(playUrl) || !playUrl.equals(friendPlayUrlBean.getUrl())) {


                startPlay(friendPlayUrlBean.getUrl(), null);
                videoContainer.setVisibility(INVISIBLE);
                setAvatar(friendPlayUrlBean.getAvatar());
                setState(1, friendPlayUrlBean);

                // Expiry arrives in seconds and is compared with the offset-adjusted clock in ms;
                // for example, expire 1000000100 and adjusted now 1000000000000 gives 100000 ms.
                // Long.parseLong throws NumberFormatException on non-numeric text.
                long systemtime = System.currentTimeMillis() + timeOffset;
                long remainTime = Long.parseLong(friendPlayUrlBean.getExpire_time()) * 1000 - systemtime;

                startCountdown(remainTime);
            }
        } else {
            long systemtime = System.currentTimeMillis() + timeOffset;
            long remainTime = Long.parseLong(friendPlayUrlBean.getExpire_time()) * 1000 - systemtime;
            // For the own uid only the countdown is refreshed, and only while this slot is in
            // state 2.
            if (isSelfOnMic()) startCountdown(remainTime);
        }

    }

    @Override
    protected void stopPlay() {
        // Clears the remote bean and, after the base stops playback, returns the slot to state 0.
        playUrlBean = null;
        super.stopPlay();
        setState(0, null);
    }

    @Override
    protected void stopPusher() {
        // Cancelling first means onFinish cannot run its server check after the link has been
        // stopped.
        if (linkTimer != null) linkTimer.cancel();
        super.stopPusher();
    }

    /**
     * Reports whether the view holds the own link.
     */
    public boolean isSelfOnMic() {

        return linkState == 2;

    }

    public void startCountdown(long time) {
        LogUtil.info("friend remain time= " + time);
        // A negative time hides tvTime; the timer then finishes almost at once and onFinish runs
        // the expiry check.
        if (time < 0) {
            tvTime.setVisibility(GONE);
        } else {
            tvTime.setVisibility(VISIBLE);
        }

        if (linkTimer != null) {
            linkTimer.cancel();
        }
        // The timer is given 2500 ms on top of the remaining time; for example, 60000 becomes
        // 62500, so the first tick shows 62 seconds.
        linkTimer = new LinkTimer(time + 2500, 1000);
        linkTimer.start();
    }

    public void renewCountdown(RenewImBean renewImBean) {
        // Uses the same expiry formula as playFriendStream and replaces the running timer.
        long systemtime = System.currentTimeMillis() + timeOffset;
        long newRemainTime = Long.parseLong(renewImBean.getExpire_time()) * 1000 - systemtime;
        startCountdown(newRemainTime);
    }


    public void setCameraClosed(boolean isCameraClose) {
        this.isCameraClose = isCameraClose;
        if (playUrlBean != null) {
            // Writing the status back to the bean means a later onPlayBegin uses the latest camera
            // state.
            playUrlBean.setCamera_status(isCameraClose ? "close" : "open");
        }
        if (isCameraClose) {
            videoContainer.setVisibility(INVISIBLE);
            llConnecting.setVisibility(VISIBLE);
            // A closed camera shows the avatar without the connecting text.
            tvConState.setVisibility(GONE);
        } else {
            videoContainer.setVisibility(VISIBLE);
            llConnecting.setVisibility(GONE);
        }
    }

    // state: 0 = no link, 1 = watching a link, 2 = own link
    public void setState(int state, ActivityPlayUrlBean bean) {
        linkState = state;
        // Values other than 0, 1 and 2 only update linkState. Case 1 keeps the previous name and
        // uid when bean is null.
        switch (state) {
            case 0:
                ivWaitLoading.startAnimation(mLinkAnimation);
                initPlayer();
                tvName.setText("用户");
                // Clearing uid makes setAudio and the voice click ignore the slot until it is
                // taken again.
                uid = "";
                tvTime.setVisibility(GONE);
                rlState.setVisibility(GONE);
                rlUp.setVisibility(VISIBLE);
                ivBeauty.setVisibility(GONE);
                break;
            case 2:
                ivWaitLoading.clearAnimation();
                tvName.setText(UserInfoManager.INSTANCE.getUserName());
                uid = UserInfoManager.INSTANCE.getUserInfo().getUid();
                rlState.setVisibility(VISIBLE);
                rlUp.setVisibility(GONE);
                ivBeauty.setVisibility(VISIBLE);
                tvTime.setVisibility(VISIBLE);
                // Entering the own link always turns voice on and may show the one-time tip.
                setVoiceEnabled(true);
                showCloseVoiceTip();
                break;
            case 1:
                ivWaitLoading.clearAnimation();

                if (bean != null) {
                    tvName.setText(bean.getNickname());
                    uid = bean.getUid();
                }
                rlState.setVisibility(GONE);
                ivBeauty.setVisibility(GONE);
                rlUp.setVisibility(GONE);
                tvTime.setVisibility(VISIBLE);
                break;
        }

    }

    /**
     * Runs on the outer view's fields: each tick rewrites tvTime, and the finish rechecks only the
     * own link.
     */
    private class LinkTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        private LinkTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);


        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are truncated, for example 62999 ms shows as 62.
            long time = millisUntilFinished / 1000;
            tvTime.setText("倒计时：" + Utility.secToTime2(time));
            if (time == 182) {
                // The warning goes out only when the truncated seconds equal 182 and the slot is
                // in state 2.
                if (isSelfOnMic()) callback.onTimeoutWarning();
            }
        }

        @Override
        public void onFinish() {
            LogUtil.info("onFinish---onFinish");

            // For a watched stream, reaching zero does nothing beyond stopping the ticks.
            if (isSelfOnMic()) {
                ReposityManager.getInstance().getReposity(RoomReposity.class).getJyPlayUrl(ViewerLiveRoomActivity.roomId)
                        .subscribe(jyUrls -> checkPlayState(jyUrls), error -> onPlayUrlError(error));
            }
        }

        private void checkPlayState(List<FriendPlayUrlBean> jyUrls) throws Exception {
            boolean flag = false;
            for (FriendPlayUrlBean jyUrl : jyUrls) {
                // The own link counts as still live only if an entry of type "3" carries the local
                // uid; an empty list resets the slot.
                if (jyUrl.getType().equals("3") && jyUrl.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                    flag = true;
                }
            }

            if (!flag) {
                setState(0, null);
                stopPusher();
            }


            LogUtil.info("playstate play_url-->startPlay 接口请求返回 ");

        }

        private void onPlayUrlError(Throwable error) throws Exception {
            // A failed fetch is treated the same as the link having ended.
            error.printStackTrace();
            setState(0, null);
            stopPusher();

        }
    }

    protected void showCloseVoiceTip() {
        // The stored flag defaults to true and is set to false before the popup is shown, so the
        // tip appears once for the stored preferences.
        Boolean isShow = SpUtil.getInstance(SPConstant.AppConfig.INSTANCE.getSpName()).getBoolean("close_voice", true);
        if (isShow) {
            SpUtil.getInstance(SPConstant.AppConfig.INSTANCE.getSpName()).putBoolean("close_voice", false);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.tip_close_voice_friend, null);
            // A full-screen transparent popup anchored to clRoot; a tap on its content or outside
            // it closes it, and keeping it in tipPopup lets releaseAll dismiss it.
            tipPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tipPopup.setBackgroundDrawable(new ColorDrawable(0));
            tipPopup.setFocusable(true);
            tipPopup.setOutsideTouchable(true);
            tipPopup.showAtLocation(clRoot, Gravity.CENTER, 0, 0);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipPopup.dismiss();
                }
            });

        }
    }

    /**
     * Implemented by the host; onVoiceToggle receives the requested new voice state, not the
     * current one.
     */
    public interface Callback {
        void onHangUpRequested();

        void onLinkShown();

        void onLinkFailed();

        void onVoiceToggle(Boolean isVoice, String uid);

        void onBeautyClick(BaseRender render);

        void onUpClick();

        void onNameClick(String uid);

        void onTimeoutWarning();

        void onTargetClick(String uid);
    }
}
