/*
 * Plays reward celebrations one at a time: each reward shows an MP4 video chosen by prize name and
 * award type, a shower of coin particles, a coin counter running down to zero, and the winner's
 * name with the prize text. enqueueReward starts a reward at once when nothing is showing, or
 * otherwise appends it to rewardQueue. The player status listener registered in initView hides the
 * overlay when a video ends, takes the next reward from the front of the queue, and calls
 * onAnimationEnd once the queue is empty. The animating flag and the player's own playing state
 * together decide whether a new reward has to wait. reset drops pending rewards and stops playback
 * and particles.
 */
package com.galmeto.live.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.basebean.bean.TsRewardBean;
import com.fenrinor.player.PlayerStatusListener;
import com.fenrinor.player.video.transparent.TranspVideoPlayer;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.plattysoft.leonids.ParticleSystem;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.utils.Utility;
import com.galmeto.live.R;
import com.galmeto.live.room.listener.TSAnimationCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TsRewardView_Mp4 extends RelativeLayout {
    TranspVideoPlayer videoPlayer;
    RelativeLayout tsRootLayout;
    RelativeLayout svgaLayout;
    TextView countView;
    CircleImageView avatarView;
    TextView nameView;
    TextView contentView;
    RelativeLayout rewardRootLayout;
    Context context;
    ParticleSystem particleSystem;

    /**
     * Set when startAnimation begins and cleared by the player listener on states 6, 9 or 10;
     * enqueueReward checks it together with videoPlayer.isPlaying() to choose between queuing and
     * starting.
     */
    boolean animating;
    /**
     * First-in, first-out list of rewards waiting behind the current one: enqueueReward appends to
     * the end and the listener removes index 0 on state 9 or 10.
     */
    List<TsRewardBean> rewardQueue = new ArrayList<>();
    TSAnimationCallback callback;

    public TsRewardView_Mp4(Context context) {
        super(context);
        initView(context);
    }

    public TsRewardView_Mp4(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TsRewardView_Mp4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ts_reward_view_mp4, this);
        videoPlayer = findViewById(R.id.tsRewardSvga);
        tsRootLayout = findViewById(R.id.rlTsRoot);
        svgaLayout = findViewById(R.id.rlTsSvga);
        rewardRootLayout = findViewById(R.id.rlRewardRoot);
        countView = findViewById(R.id.tvCount);
        avatarView = findViewById(R.id.ivAvatar);
        nameView = findViewById(R.id.tvName);
        contentView = findViewById(R.id.tvContent);
        int sW = ScreenUtils.getScreenW(getContext());
        int sH = ScreenUtils.getScreenH(getContext());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) countView.getLayoutParams();
        // Puts the counter 70% of the screen width below the top, pushed down by half of the
        // height's excess over the width; on a 1080x1920 screen that is 756 + 420 = 1176 px.
        layoutParams.topMargin = (int) (sW * 0.70f) + (sH - sW) / 2;
        layoutParams.addRule(RelativeLayout.END_OF);
        countView.setLayoutParams(layoutParams);
        Typeface fromAsset = Typeface.createFromAsset(this.context.getAssets(), "DINCond-Bold.otf");
        countView.setTypeface(fromAsset);
        // This listener is the only place that hides the reward views and moves on to the next
        // queued reward.
        videoPlayer.addPlayStatusListener(new PlayerStatusListener() {
            @Override
            public void onPlayModeChanged(int mode) {

            }

            @Override
            public void onPlayStateChanged(int state) {
                // State 2 scales the player view toward 1.2x over 3000 ms.
                if (state == 2) {
                    ViewPropertyAnimator animate = videoPlayer.animate();
                    animate.setDuration(3000);
                    animate.scaleX(1.2f);
                    animate.scaleY(1.2f);
                    animate.start();
                }
                // States 9 and 10 finish the current reward: the overlay is hidden, then the next
                // queued reward starts straight away, or with an empty queue the callback is told
                // the sequence is over.
                if (state == 9 || state == 10) {
                    animating = false;
                    rewardRootLayout.setVisibility(GONE);
                    countView.setVisibility(GONE);
                    if (!rewardQueue.isEmpty()) {
                        startAnimation(rewardQueue.remove(0));
                    } else {
                        if (null != callback) callback.onAnimationEnd(); //donghua end
                    }
                } else if (state == 6) {
                    // State 6 hides the overlay and clears the flag but leaves rewardQueue
                    // untouched.
                    rewardRootLayout.setVisibility(GONE);
                    countView.setVisibility(GONE);
                    animating = false;
                }
            }
        }, true);

    }

    /**
     * Entry point for new rewards; while a reward is showing or the player is still playing, the
     * bean waits in rewardQueue, otherwise it plays immediately.
     */
    public void enqueueReward(TsRewardBean rewardBean) {
        if (animating || videoPlayer.isPlaying()) {
            rewardQueue.add(rewardBean);
        } else {
            startAnimation(rewardBean);
        }
    }

    /**
     * Fills the texts, picks the video and timings, then starts particles, video and counter and
     * reports the reward to the callback; it touches views, so it must run on the UI thread.
     */
    private void startAnimation(TsRewardBean rewardBean) {
        LogUtil.info("startAnimation start--->" + animating);
        animating = true;
        nameView.setText(rewardBean.getUsername());
        ImageLoader.with(avatarView).load(UserInfoManager.INSTANCE.getUserInfo().getAvatar()).into(avatarView);
        contentView.setText("恭喜中得" + rewardBean.getTsName());
        String dhuaPath = "";

        // mp4Wait sets the particle emit time (mp4Wait - 1000) and the counter duration (mp4Wait -
        // 500); prizes without their own value keep 5000 ms.
        int mp4Wait = 5000; //default  禄
        int rewardIndex = -1;
        // A prize name outside these four cases leaves rewardIndex at -1, so none of the cases
        // below assigns dhuaPath.
        switch (rewardBean.getTsName()) {
            case "天禄赏":
                rewardIndex = 1;
                break;
            case "天禧赏":
                rewardIndex = 0;
                break;
            case "天福赏":
                rewardIndex = 2;
                break;
            case "天宝赏":
                rewardIndex = 3;
                break;
        }

        switch (rewardIndex) {
            case 0:
                //禧
                dhuaPath = buildVideoPath(rewardBean, "tianxi");
                break;
            case 1:
                //禄
                mp4Wait = 5000;
                dhuaPath = buildVideoPath(rewardBean, "tianlu");
                break;
            case 2:
                //福
                mp4Wait = 6000;
                dhuaPath = buildVideoPath(rewardBean, "tianfu");
                break;
            case 3:
                //宝
                mp4Wait = 7000;
                dhuaPath = buildVideoPath(rewardBean, "tianbao");
                break;
        }
        // A shower still running from the previous reward is cancelled before a new ParticleSystem
        // replaces the reference.
        if (particleSystem != null) {
            particleSystem.cancel();
        }


        // Holds up to 350 coin particles, each living 9000 ms, drawn inside tsRootLayout.
        particleSystem = new ParticleSystem(tsRootLayout, 350, getResources().getDrawable(R.drawable.ts_coin_1), 9000);
        particleSystem.setScaleRange(1.5f, 2.5f);
        particleSystem.setRotationSpeed(400.0f);
        particleSystem.setSpeedModuleAndAngleRange(0.8F, 1.0F, 50, 110);
        particleSystem.setRotationSpeedRange(400.0f, 800.0f);

        int particleCount = 20;
        // Award type "1", "2" or "3" selects 20, 45 or 80 particles per second; any other value
        // keeps 20.
        switch (rewardBean.getAwardType()) {
            case "1":
                particleCount = 20;
                break;
            case "2":
                particleCount = 45;
                break;
            case "3":
                particleCount = 80;
                break;
        }
        try {
            // Emits from point (500, -130) for mp4Wait - 1000 ms, so a tianbao reward emits for
            // 7000 - 1000 = 6000 ms; an exception is printed and the reward carries on.
            particleSystem.emit(500, -130, particleCount, mp4Wait - 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A video that is still playing is rewound and stopped before the new source is set.
        if (videoPlayer.isPlaying()) {
            videoPlayer.seekTo(0);
            videoPlayer.stop();
        }

        videoPlayer.setUp(Uri.parse(dhuaPath),null,false);
        videoPlayer.startPlay();

        countView.setVisibility(VISIBLE);
        // Counts the coin value down to 0 over mp4Wait - 500 ms (4500 ms by default), formatting
        // each frame with grouping so 12345 shows as 12,345.
        ValueAnimator animator = ValueAnimator.ofInt(Utility.getInt(rewardBean.getCoin()), 0);
        animator.setDuration(mp4Wait - 500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                DecimalFormat df = new DecimalFormat("#,###");
                String format = df.format(animatedValue);
                countView.setText(format);
            }
        });
        animator.start();

        // The callback hears about each reward as it starts, while onAnimationEnd comes only after
        // the last queued one.
        if (null != callback)
            callback.onRewardAnimation(rewardBean);


        rewardRootLayout.setVisibility(VISIBLE);
    }

    /**
     * Drops all pending rewards, stops playback and cancels the particles; it does not touch the
     * overlay views or the animating flag.
     */
    public void reset() {
        rewardQueue.clear();
        if (videoPlayer.isPlaying()) {
            videoPlayer.seekTo(0);
            videoPlayer.stop();
        }

        if (particleSystem != null) {
            particleSystem.cancel();
            particleSystem = null;
        }
    }

    public void setAnimationCallback(TSAnimationCallback callback) {
        this.callback = callback;
    }

    /**
     * Joins the configured prefix, the prize key and the award type, e.g. key tianfu with award
     * type 2 gives the prefix followed by tianfu2.mp4.
     */
    String buildVideoPath(TsRewardBean rewardBean, String key) {
        return EnvironmentConfig.TSDONEHUAPATH + key + rewardBean.getAwardType() + ".mp4";
    }
}
