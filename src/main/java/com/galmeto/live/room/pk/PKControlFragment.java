/*
 * Drives the overlay for a two-anchor PK contest. setViewData first fetches server time into
 * timeOffset and then asks PKViewModel to load PK data; the LiveData result reaches updatePkState,
 * which starts a PKTimer countdown and draws the shell progress bar, win-streak badges and peer
 * avatar. Later events come in through onPkEnd, which moves state to STATE_ENDED and restarts the
 * timer for the punishment phase, and through onResolutionChanged and exitPk. winnerId, state,
 * keepOpen and timeOffset are shared by these paths, and closeFragment removes the fragment tagged
 * "pkControlFragment" and then calls Callback.onClosed.
 */
package com.galmeto.live.room.pk;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.PKAvatarBean;
import com.example.basebean.bean.PKUidDataBean;
import com.example.basebean.bean.PKValueBean;
import com.example.basebean.bean.ServicePkEndBean;
import com.example.basebean.bean.WebTransportModel;
import com.example.basebean.bean.common.CommonListResult;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

import web.WebActivity;

public class PKControlFragment extends BaseFragment<PKViewModel> implements View.OnClickListener, PKAvatarView.CallBack {

    public final static int STATE_INITIAL = 1; // PK模式
    public final static int STATE_ENDED = 2;   // 惩罚模式

    TextView timeText;
    TextView selfAnchorText;
    TextView peerAnchorText;
    LottieAnimationView leftWinLottie;
    LottieAnimationView rightWinLottie;
    TextView liverReadyText;
    TextView explainText;
    TextView leftWinTimesText;
    TextView rightWinTimesText;
    ProgressBar progressBar;
    CircleImageView peerAvatarImage;
    SVGAImageView pkSvgaView;

    RelativeLayout readyLayout;
    RelativeLayout processRootLayout;
    RelativeLayout gotoRoomLayout;
    RelativeLayout rootLayout;
    FrameLayout leftWinTimesLayout;
    FrameLayout rightWinTimesLayout;

    SimpleWebpView processWebpView;
    SimpleWebpView leftResultWebpView;
    SimpleWebpView rightResultWebpView;

    PKAvatarView leftAvatarView;

    PKAvatarView rightAvatarView;

    ImageView pkStateIcon;
    ImageView ruleIcon;
    View maskView;
    private PKTimer timer;
    Callback callback;
    LiveModel otherLiveModel;
    SVGAParser svgaParser;
    String liverId = "";
    String peerId = "";
    /**
     * One shared instance, so MainThreadHelper.remove can cancel the delayed close that
     * PKTimer.onFinish posts; onPkEnd and closeFragment both remove it.
     */
    CloseRunnable closeRunnable = new CloseRunnable();
    /**
     * Written by updateShellProgress (the side leading on shell), updatePkState during punishment,
     * onPkEnd, onResolutionChanged and setWinnerId; updateWinTimes reads it to decide which badges
     * may show.
     */
    public String winnerId;
    boolean isLiver;
    boolean playStartAnim;
    boolean playTimeAnim;
    /**
     * Starts at STATE_INITIAL; only onPkEnd moves it to STATE_ENDED, after which
     * updateShellProgress ignores every later score update.
     */
    int state = STATE_INITIAL;
    /**
     * Set to true only when onResolutionChanged gets autoEnd 1; it then suppresses the close that
     * playResultAnimation schedules.
     */
    boolean keepOpen = false;
    /**
     * Server clock minus device clock in ms; it stays 0 if the time request fails, so the
     * countdown then uses device time.
     */
    long timeOffset;

    /**
     * Packs the five values into the arguments Bundle under the same keys that initData reads from
     * its bundle.
     */
    public static PKControlFragment newInstance(String liverId, String peerId, boolean isLiver, boolean isPlayStartAnim, boolean isPlayTimeAnim){
        Bundle bundle = new Bundle();
        PKControlFragment multiPkDialog = new PKControlFragment();
        bundle.putString("liverId", liverId);
        bundle.putString("peerId", peerId);
        bundle.putBoolean("isLiver", isLiver);
        bundle.putBoolean("isPlayStartAnim", isPlayStartAnim);
        bundle.putBoolean("isPlayTimeAnim", isPlayTimeAnim);
        multiPkDialog.setArguments(bundle);
        return multiPkDialog;
    }

    @Override
    protected void observeLiveData() {
        viewModel.pkValue.observe(this, this::updatePkState);
    }

    /**
     * A null bean is what PKViewModel publishes on a load error, so null and a zero timeout both
     * close the overlay.
     */
    private void updatePkState(PKValueBean pkValueBean) {
        if (pkValueBean != null) {
            if (pkValueBean.getTimeout() == 0) {
                closeFragment();
                return;
            }
            // getTimeout is an absolute time in seconds; server-adjusted now is subtracted to get
            // the remaining ms. Example: timeout 5000 s, device now 4,939,500 ms, offset 500 →
            // 5,000,000 − 4,940,000 = 60,000 ms, so the timer shows one minute.
            long timeout = pkValueBean.getTimeout() * 1000L;
            timeout -= System.currentTimeMillis() + timeOffset;
            // With three seconds or less left there is nothing worth showing, so the overlay
            // closes instead of starting a timer.
            if (timeout <= 3000) {
                closeFragment();
                return;
            }
            rootLayout.setVisibility(View.VISIBLE);
            // Ticks once per second; see PKTimer for what happens at zero.
            timer = new PKTimer(timeout, 1000);
            timer.start();
            updateShellProgress(pkValueBean.getThisUidData(), pkValueBean.getOtherUidData());
            // Order matters: updateShellProgress sets winnerId from the scores before
            // updateWinTimes reads it.
            updateWinTimes( pkValueBean.getThisUidRankInfo().getWinTimes(), pkValueBean.getOtherUidRankInfo().getWinTimes());

            otherLiveModel = pkValueBean.getOtherUidLiveRoom();
            ImageLoader.with(getContext()).load( otherLiveModel.getHost().getAvatar()).into(peerAvatarImage);
            // In punishment, suid is taken as the winner and overwrites the score-based winnerId;
            // the winning side gets the win animation and its avatar callback is cleared.
            if(pkValueBean.isOnPunishment()) {
                winnerId = pkValueBean.getSuid();
                pkStateIcon.setImageResource(R.drawable.pk_icon_state_punishment);
                if (liverId.equals(winnerId)) {
                    leftResultWebpView.loadRes(R.drawable.pk_amin_win);
                    rightResultWebpView.loadRes(R.drawable.pk_amin_failure);
                    leftResultWebpView.setAutoPlay(true);
                    rightResultWebpView.setAutoPlay(true);
                    if (leftAvatarView.getCurrentBean() != null) {
                        leftAvatarView.setAvatarCallback(null);
                    }
                } else   {
                    leftResultWebpView.loadRes(R.drawable.pk_amin_failure);
                    rightResultWebpView.loadRes(R.drawable.pk_amin_win);
                    leftResultWebpView.setAutoPlay(true);
                    rightResultWebpView.setAutoPlay(true);
                    if (rightAvatarView.getCurrentBean() != null) {
                        rightAvatarView.setAvatarCallback(null);
                    }
                }
            } else {
                pkStateIcon.setImageResource(R.drawable.pk_icon_state_pk);
            }
        } else{
            closeFragment();
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.pk_view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Fields are filled only from a non-null bundle; otherwise they keep their declared
        // defaults (empty ids, false flags).
        if(savedInstanceState != null) {
            liverId = savedInstanceState.getString("liverId");
            peerId = savedInstanceState.getString("peerId", "");
            isLiver = savedInstanceState.getBoolean("isLiver");
            playStartAnim = savedInstanceState.getBoolean("isPlayStartAnim");
            playTimeAnim = savedInstanceState.getBoolean("isPlayTimeAnim");
        }
    }

    @Override
    protected void initView(View view) {

        timeText = view.findViewById(R.id.tvTime);
        selfAnchorText = view.findViewById(R.id.tvSelfAnchor);
        peerAnchorText = view.findViewById(R.id.tvPeerAnchor);
        gotoRoomLayout = view.findViewById(R.id.rlGotoLiveRoom);
        leftWinTimesLayout = view.findViewById(R.id.fmWinTimesLeft);
        rightWinTimesLayout = view.findViewById(R.id.fmWinTimesRight);
        peerAvatarImage = view.findViewById(R.id.ivPeerAvatar);
        progressBar = view.findViewById(R.id.pkProgress);
        pkSvgaView = view.findViewById(R.id.pkSvga);
        processRootLayout = view.findViewById(R.id.rlProcessRoot);
        leftAvatarView = view.findViewById(R.id.rankAvatarViewLeft);
        rightAvatarView = view.findViewById(R.id.rankAvatarViewRight);

        maskView = view.findViewById(R.id.viewMask);
        processWebpView = view.findViewById(R.id.processWebpView);
        leftResultWebpView = view.findViewById(R.id.webpLeftResult);
        rightResultWebpView = view.findViewById(R.id.webpRightResult);
        liverReadyText = view.findViewById(R.id.tvLiverReady);
        explainText = view.findViewById(R.id.tvExplain);
        leftWinTimesText = view.findViewById(R.id.tvLeftWinTimes);
        readyLayout = view.findViewById(R.id.rlPkReady);
        rightWinTimesText = view.findViewById(R.id.tvRightWinTimes);
        rootLayout = view.findViewById(R.id.rlRoot);
        pkStateIcon = view.findViewById(R.id.ivPKType);
        ruleIcon = view.findViewById(R.id.ivPkRule);
        leftWinLottie = view.findViewById(R.id.leftWinTimeLottie);
        rightWinLottie = view.findViewById(R.id.rightWinTimeLottie);

        // One italic display font from the assets folder is shared by the score and win-streak
        // texts.
        Typeface instance = Typeface.createFromAsset(getContext().getAssets(), "DIN-BlackItalic.otf");
        selfAnchorText.setTypeface(instance);
        peerAnchorText.setTypeface(instance);
        leftWinTimesText.setTypeface(instance);
        rightWinTimesText.setTypeface(instance);

        leftWinLottie.setAnimation("pk_win_times.zip");
        rightWinLottie.setAnimation("pk_win_times.zip");

        // Vertical layout is derived from screen width. Example: 1080 px wide → marginTop 540,
        // winTimeTopMargin 720, so the go-to-room row sits at 720 px + 72 dp and the progress row
        // at 720 px + 110 dp.
        int marginTop = ScreenUtils.getScreenW(mContext) / 2;
        int winTimeTopMargin = (int) (marginTop * 1.3333334f);

        gotoRoomLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams gotoRoomLayoutParams = (RelativeLayout.LayoutParams) gotoRoomLayout.getLayoutParams();
        gotoRoomLayoutParams.topMargin = winTimeTopMargin + ScreenUtils.dip2px(mContext, 72);
        gotoRoomLayoutParams.leftMargin = marginTop + 20;
        gotoRoomLayout.setLayoutParams(gotoRoomLayoutParams);
        RelativeLayout.LayoutParams processParams = (RelativeLayout.LayoutParams) processRootLayout.getLayoutParams();
        processParams.topMargin = winTimeTopMargin + ScreenUtils.dip2px(mContext, 110);
        processRootLayout.setLayoutParams(processParams);

        // Result animations are 80 dp squares whose bottom edge lands at winTimeTopMargin + 100
        // dp; the right one is pinned to the parent's right edge.
        int behaviorIconWidth = ScreenUtils.dip2px(mContext, 80);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(behaviorIconWidth, behaviorIconWidth);
        leftParams.topMargin = winTimeTopMargin + ScreenUtils.dip2px(mContext, 100) - behaviorIconWidth;
        leftResultWebpView.setLayoutParams(leftParams);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(behaviorIconWidth, behaviorIconWidth);
        rightParams.topMargin = winTimeTopMargin + ScreenUtils.dip2px(mContext, 100) - behaviorIconWidth;
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightResultWebpView.setLayoutParams(rightParams);

        leftAvatarView.setCallBack(this);
        rightAvatarView.setCallBack(this);
        gotoRoomLayout.setOnClickListener(this);
        ruleIcon.setOnClickListener(this);
        processWebpView.loadRes(R.drawable.pk_amin_plan);
        processWebpView.setAutoPlay(true);
        // The parser is created lazily here and rechecked in playStartAnimation and
        // playResultAnimation.
        if (svgaParser == null) {
            svgaParser = new SVGAParser(getContext());
        }
        LogUtil.info("show rlPkViewerReady init start");
        // With playTimeAnim the ready layout stays up and the start animation is not played here;
        // otherwise the ready layout is hidden and the start animation runs at once.
        if (playTimeAnim) {
            LogUtil.info("show rlPkViewerReady 1");
            readyLayout.setVisibility(View.VISIBLE);
        } else {
            hideReadyLayout();
            playStartAnimation();
        }
    }

    //更新胜利场次状态
    public void updateWinTimes( int selfWinTimes, int peerWinTimes) {
        if (TextUtils.isEmpty(winnerId)) {//如果没有胜利者, 双方满3场胜利时都显示
            if (selfWinTimes >= 3) {
                leftWinTimesLayout.setVisibility(View.VISIBLE);
                leftWinTimesText.setText(selfWinTimes + "");
                leftWinLottie.playAnimation();
            } else {
                leftWinLottie.cancelAnimation();
                leftWinTimesLayout.setVisibility(View.GONE);
            }
            if (peerWinTimes >= 3) {
                rightWinTimesLayout.setVisibility(View.VISIBLE);
                rightWinTimesText.setText(peerWinTimes + "");
                rightWinLottie.playAnimation();
            } else {
                rightWinLottie.cancelAnimation();
                rightWinTimesLayout.setVisibility(View.GONE);
            }
        } else {
            // With a known winner only the winner's side can show a badge, and only at three or
            // more wins. Example: winnerId equals liverId, self 4, peer 5 → left shows 4, right is
            // hidden.
            if (selfWinTimes >= 3&&winnerId.equals(liverId)) {
                leftWinTimesLayout.setVisibility(View.VISIBLE);
                leftWinTimesText.setText(selfWinTimes + "");
                leftWinLottie.playAnimation();
            } else {
                leftWinLottie.cancelAnimation();
                leftWinTimesLayout.setVisibility(View.GONE);
            }
            if (peerWinTimes >= 3&&winnerId.equals(peerId)) {
                rightWinTimesLayout.setVisibility(View.VISIBLE);
                rightWinTimesText.setText(peerWinTimes + "");
                rightWinLottie.playAnimation();
            } else {
                rightWinLottie.cancelAnimation();
                rightWinTimesLayout.setVisibility(View.GONE);
            }
        }
    }
    public void hideReadyLayout() {
        LogUtil.info("show rlPkViewerReady 2");
        readyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Both the success and the error branch end in loadPkData, so the PK data load always
        // waits for the time reply.
        ReposityManager.getInstance().getReposity(RoomReposity.class).getSanguoTime().subscribe(this::onSanguoTime, e -> {
            logError(e);
            viewModel.loadPkData(liverId);
        });
    }

    /**
     * r.message holds the server time in milliseconds as text; Long.valueOf throws on anything
     * else. PK data is loaded after the offset is known, so the timeout maths uses server time;
     * if the time request fails, it is loaded without the offset.
     */
    private void onSanguoTime(CommonListResult r) throws Exception {
        // Example: server text "1000500" while the device reads 1000000 → offset 500; adding it to
        // device time yields server time in later countdown maths.
        timeOffset = (Long.valueOf(r.message) - System.currentTimeMillis());

        viewModel.loadPkData(liverId);
    }

    private static void logError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops further onTick writes to timeText and prevents onFinish from sending
        // requests or posting a close after the views are gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onAvatarClick(PKAvatarBean pkAvatarBean) {
        // A uid of 0 is treated as an empty avatar slot and ignored.
        if (pkAvatarBean != null && pkAvatarBean.getUid() != 0) {
            if (callback != null) {
                callback.onAvatarClick(pkAvatarBean);
            }
        }
    }

    public void updateShellProgress( PKUidDataBean leftDataBean,  PKUidDataBean rightDataBean) {
        // Compares against the literal 2, which is STATE_ENDED; final scores from onPkEnd are
        // applied before state changes.
        if (state == 2) {
            return;
        }
        double leftShell = leftDataBean.getAll_shell();
        double rightShell = rightDataBean.getAll_shell();
        // A tie, including both sides at 0, shows the bar at 50 and avoids dividing 0 by 0.
        if (leftShell - rightShell == 0) {
            updateProgressIcon(50);
        } else {
            // Left share of total shell, clamped to 2..98 so the indicator never sits on an edge.
            // Examples: 300 vs 100 → 75; 5 vs 0 → 100 → 98; 0 vs 5 → 0 → 2.
            int progress = (int)((100 * leftShell) / (leftShell + rightShell));
            if (progress == 100) {
                progress -= 2;
            }
            updateProgressIcon(progress == 0 ?  2 : progress);
        }
        selfAnchorText.setText("我方 " + (int)leftShell);
        peerAnchorText.setText((int)rightShell + " 对方");
        // A tie names the peer as winner.
        if (leftShell > rightShell) {
            winnerId = liverId;
        } else {
            winnerId = peerId;
        }
        leftAvatarView.setAvatars(leftDataBean.getTopUid(), true);
        rightAvatarView.setAvatars(rightDataBean.getTopUid(), false);
    }

    private void updateProgressIcon(int progress) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(progress);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) processWebpView.getLayoutParams();
        int progressWidth = progressBar.getWidth();
        // Moves the indicator to the filled fraction of the bar's pixel width, shifted left 14 dp.
        // Example: width 600 px, progress 75 → 450 px − 14 dp. getWidth returns 0 before layout,
        // giving a negative margin.
        float marginLeft = (progress * progressWidth) * 0.01f - ScreenUtils.dip2px(getContext(), 14);
        LogUtil.info("setProcessIcon-->" + marginLeft + " -- " + progressWidth);
        layoutParams.setMargins((int)(marginLeft), 0, 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        processWebpView.setLayoutParams(layoutParams);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v == gotoRoomLayout) {
            // Anchors are refused; viewers need otherLiveModel, which is set only once PK data has
            // loaded.
            if (isLiver) {
                ToastUtil.show(AppCache.getContext(), "主播不能进入对方直播间哦~");
            } else {
                if (callback != null && otherLiveModel != null) {
                    callback.onEnterPeerRoom(otherLiveModel);
                }
            }
        } else if (v == ruleIcon) {
            WebTransportModel transportModel = new WebTransportModel();
            transportModel.setUrl(WebUrlConfig.INSTANCE.getPK_RULE());
            transportModel.setTitle("PK行为规范");
            WebActivity.start(getActivity(), transportModel);
        }
    }

    class CloseRunnable implements Runnable {
        @Override
        public void run() {
            closeFragment();
        }
    }

    public void onPkEnd(ServicePkEndBean servicePkEndBean) {
        // Returns only when the PK already ended and the fragment is not resumed, so a repeated
        // end event on a hidden overlay is dropped.
        if (!isInitialState() && !isResumed()) {
            return;
        }
        winnerId  = servicePkEndBean.getData().getSuid();
        ServicePkEndBean.DataBean.ShellOneBean shellOneBean = servicePkEndBean.getData().getShellOne();
        ServicePkEndBean.DataBean.ShellTwoBean shellTwoBean = servicePkEndBean.getData().getShellTwo();
        if (shellOneBean.getShell() == shellTwoBean.getShell()) {
            explainText.setVisibility(View.GONE);
        } else {
            explainText.setVisibility(View.GONE);
        }
        PKUidDataBean selfDataBean = new PKUidDataBean();
        PKUidDataBean peerDataBean = new PKUidDataBean();

        // The event lists the two sides as shellOne and shellTwo; they are mapped to self and peer
        // by comparing each uid with liverId.
        if ((shellOneBean.getUid() + "").equals(liverId)) {
            selfDataBean.setAll_shell(shellOneBean.getShell());
            selfDataBean.setOther_uid(shellTwoBean.getUid());
            selfDataBean.setUid(shellOneBean.getUid());
            peerDataBean.setAll_shell(shellTwoBean.getShell());
            peerDataBean.setOther_uid(shellOneBean.getUid());
            peerDataBean.setUid(shellTwoBean.getUid());
        } else {
            selfDataBean.setAll_shell(shellTwoBean.getShell());
            selfDataBean.setOther_uid(shellOneBean.getUid());
            selfDataBean.setUid(shellTwoBean.getUid());
            peerDataBean.setAll_shell(shellOneBean.getShell());
            peerDataBean.setOther_uid(shellTwoBean.getUid());
            peerDataBean.setUid(shellOneBean.getUid());
        }

        updateShellProgress(selfDataBean, peerDataBean);
        // Cancels any close still pending from an earlier timer finish before the punishment
        // countdown starts.
        MainThreadHelper.remove(closeRunnable);
        state = STATE_ENDED;
        long timeout = System.currentTimeMillis() + timeOffset;
        // Same absolute-seconds rule as updatePkState: data timeout × 1000 minus server-adjusted
        // now gives the punishment time left in ms.
        long leftTime = servicePkEndBean.getData().getTimeout() * 1000L - timeout;
        if (timer != null) {
            timer.cancel();
        }
        pkStateIcon.setImageResource(R.drawable.pk_icon_state_punishment);
        timer = new PKTimer(leftTime, 1000);
        timer.start();
        // sWinTimes go with the sender and rWinTimes with the receiver; if liverId matches neither
        // uid the badges are left untouched. Integer.parseInt throws on a non-numeric liverId.
        if (servicePkEndBean.getData().getSendUid() == Integer.parseInt(liverId)) {
            updateWinTimes(servicePkEndBean.getData().getsWinTimes(), servicePkEndBean.getData().getrWinTimes());
        } else {
            if (servicePkEndBean.getData().getReceiveUid()  == Integer.parseInt(liverId)) {
                updateWinTimes( servicePkEndBean.getData().getrWinTimes(), servicePkEndBean.getData().getsWinTimes());
            }
        }
    }

    /**
     * Shows win and failure animations for winLeft, and if the anchor is still in the PK phase
     * cancels the mixed stream with mode 1. Five seconds later it closes unless keepOpen is set;
     * when the winning side shows an avatar, the close waits for that avatar's animation-done
     * callback.
     */
    private void playResultAnimation(boolean winLeft) {
        if (svgaParser == null) {
            svgaParser = new SVGAParser(getContext());
        }

        if (winLeft) {
            leftResultWebpView.loadRes(R.drawable.pk_amin_win);
            rightResultWebpView.loadRes(R.drawable.pk_amin_failure);
        } else {
            leftResultWebpView.loadRes(R.drawable.pk_amin_failure);
            rightResultWebpView.loadRes(R.drawable.pk_amin_win);
        }
        if (isLiver && isInitialState()) {
            ReposityManager.getInstance().getReposity(RoomReposity.class).mixpkstream("cancel", liverId, peerId, 1).subscribe();
        }

        leftResultWebpView.setAutoPlay(true);
        rightResultWebpView.setAutoPlay(true);
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (winLeft) {
                    if (leftAvatarView.getCurrentBean() != null) {
                        leftAvatarView.setAvatarCallback(new AvatarView.Callback() {
                            @Override
                            public void onAnimationDone() {
                                closeIfNotKept();
                            }
                        });
                    } else {
                        closeIfNotKept();
                    }
                } else {
                    if (rightAvatarView.getCurrentBean() != null) {
                        rightAvatarView.setAvatarCallback(new AvatarView.Callback() {
                            @Override
                            public void onAnimationDone() {
                                closeIfNotKept();
                            }
                        });
                    } else {
                        closeIfNotKept();
                    }
                }
            }
        }, 5000);
    }

    private void closeIfNotKept(){
        if (!keepOpen) {
            closeFragment();
        }
    }

    private void playStartAnimation() {
        explainText.setVisibility(View.GONE);
        // Without the start animation the rule icon slides in at once; with it, the slide waits
        // for the SVGA to finish.
        if (!playStartAnim) {
            slideRuleIcon();
            return;
        }
        if (svgaParser == null) {
            svgaParser = new SVGAParser(getContext());
        }
        svgaParser.decodeFromAssets("svga/pk_start.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                // Plays the decoded animation once and clears the frame afterwards; only
                // onFinished is used. onError does nothing, so on a parse failure the rule icon
                // keeps its translation.
                pkSvgaView.setLoops(1);
                pkSvgaView.setClearsAfterStop(true);
                pkSvgaView.setImageDrawable(drawable);
                pkSvgaView.startAnimation();
                pkSvgaView.setCallback(new SVGACallback() {

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        slideRuleIcon();
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int i, double v) {

                    }
                });
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * pk开始动画完成后, 右侧的行为守则透明图标滑入视线
     * */
    private void slideRuleIcon() {
        // Animates from the icon's current translationX back to 0 over 600 ms.
        ObjectAnimator move = ObjectAnimator.ofFloat(ruleIcon, "translationX", ruleIcon.getTranslationX(), 0);
        move.setDuration(600);
        move.start();
    }

    /**
     * An empty winUid closes at once. pkStatus 1 plays the result with the left side winning when
     * liverId equals winUid; any other status makes the anchor cancel the mixed stream with mode 2
     * and then closes.
     */
    public void onResolutionChanged(String winUid, int pkStatus, int autoEnd) {
        LogUtil.info("playerChangeResolution 4");
        hideReadyLayout();
        if (TextUtils.isEmpty(winUid)) {
            LogUtil.info("playerChangeResolution 5");
            closeFragment();
            return;
        }
        winnerId = winUid;
        if (autoEnd == 1){
            keepOpen = true;
        }
        if (pkStatus == 1) {
            if ((liverId).equals(winUid)) {
                playResultAnimation(true);
            } else {
                playResultAnimation(false);
            }
        } else {
            if (isLiver) {
                ReposityManager.getInstance().getReposity(RoomReposity.class).mixpkstream("cancel", liverId, peerId, 2).subscribe();
            }
            closeFragment();
        }
    }

    public boolean isInitialState() {
        return state == STATE_INITIAL;
    }

    /**
     * 退出pk
     * */
    public void exitPk() {
        // The anchor during PK cancels the stream with mode 1 and sends endPKRequest with "0" and
        // the peer id; in punishment it cancels with mode 2. Neither anchor path closes the
        // overlay here; only viewers close directly.
        if (isLiver) {
            if (isInitialState()) {
                ReposityManager.getInstance().getReposity(RoomReposity.class).mixpkstream("cancel", liverId, peerId, 1).subscribe();
                ReposityManager.getInstance().getReposity(RoomReposity.class).endPKRequest(UserInfoManager.INSTANCE.getUserInfo().getUid(), "0", peerId).subscribe();
            } else {
                ReposityManager.getInstance().getReposity(RoomReposity.class).mixpkstream("cancel", liverId, peerId, 2).subscribe();
            }
        } else {
            closeFragment();
        }
    }

    public void closeFragment() {
        LogUtil.info("playerChangeResolution 6");
        // Does nothing, not even the callback, when the fragment is not attached.
        if (!isAdded()) {
            LogUtil.info("playerChangeResolution 7");
            return;
        }
        MainThreadHelper.remove(closeRunnable);
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            LogUtil.info("playerChangeResolution 8");
            if (rootLayout != null) {
                rootLayout.setVisibility(View.GONE);
            }
            // Removal works only when the fragment was added with this tag; otherwise an error is
            // logged but onClosed is still called.
            Fragment mainActivity = manager.findFragmentByTag("pkControlFragment");
            if (mainActivity != null) {
                FragmentTransaction trx = manager.beginTransaction();
                trx.remove(mainActivity);
                // commitAllowingStateLoss lets the close go through even after the host has saved
                // its state.
                trx.commitAllowingStateLoss();
            } else {
                LogUtil.error("playerChangeResolution close ------> error");
            }
        }
        if (callback != null) {
            callback.onClosed();
        }
    }

    public void setWinnerId(String winnerId) {
        this.winnerId = winnerId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * onTick shows the remaining whole seconds. onFinish has the anchor send endPKRequest with "1"
     * in the PK phase or cancel the stream with mode 2 in punishment, then schedules closeRunnable
     * after 10 s; onPkEnd or closeFragment can still cancel that close.
     */
    private class PKTimer extends CountDownTimer {

        private PKTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            timeText.setText(Utility.secToTime2(l / 1000));
        }

        @Override
        public void onFinish() {
            if (isLiver) {
                if (isInitialState()) {
                    ReposityManager.getInstance().getReposity(RoomReposity.class).endPKRequest(UserInfoManager.INSTANCE.getUserInfo().getUid(), "1", "").subscribe();
                } else {
                    ReposityManager.getInstance().getReposity(RoomReposity.class).mixpkstream("cancel", liverId, peerId, 2).subscribe();
                }
            }
            MainThreadHelper.postDelayed(closeRunnable, 10000);
        }

    }
    /**
     * Implemented by the host: entering the peer room, being told the overlay closed, and taps on
     * a non-empty avatar.
     */
    public interface Callback {
        void onEnterPeerRoom(LiveModel otherLiveModel);

        void onClosed();

        void onAvatarClick(PKAvatarBean pkAvatarBeanLeft);
    }
}
