/*
 * Plays a reward celebration: name and text, an avatar from UserInfoManager's user info, falling
 * coin particles, a sound, an SVGA animation and a coin count that runs down. Rewards that arrive
 * while one is playing are queued. showReward either starts playReward or appends to the queue.
 * The SVGA parse callback starts the animation and the counter, and the animation's finish
 * callback plays the next queued reward or, when the queue is empty, reports that everything has
 * ended. The playing flag and queue are shared across these steps, and release stops everything
 * and clears the queue.
 */
package com.galmeto.live.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.basebean.bean.TsRewardBean;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.plattysoft.leonids.ParticleSystem;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.utils.Utility;
import com.galmeto.live.R;
import com.galmeto.live.room.listener.TSAnimationCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TsRewardView extends RelativeLayout {

    RelativeLayout root;
    RelativeLayout svgaContainer;
    RelativeLayout rewardRoot;

    TextView countText;
    CircleImageView avatar;
    TextView nameText;
    TextView contentText;

    Context context;
    ParticleSystem particles;

    MediaPlayer sound1;
    MediaPlayer sound2;
    MediaPlayer sound3;
    /**
     * True from playReward until the SVGA animation finishes, pauses or fails to parse; new
     * rewards are queued while it is set.
     */
    boolean playing;
    SVGAImageView svgaView;
    SVGAParser svgaParser;
    TSAnimationCallback callback;

    /**
     * Pending rewards in arrival order; the head is played next.
     */
    List<TsRewardBean> queue = new ArrayList<>();

    public TsRewardView(Context context) {
        super(context);
        init(context);
    }

    public TsRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TsRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ts_reward_view, this);
        svgaView = findViewById(R.id.tsRewardSvga);
        root = findViewById(R.id.rlTsRoot);
        svgaContainer = findViewById(R.id.rlTsSvga);
        rewardRoot = findViewById(R.id.rlRewardRoot);

        countText = findViewById(R.id.tvCount);
        avatar = findViewById(R.id.ivAvatar);
        nameText = findViewById(R.id.tvName);
        contentText = findViewById(R.id.tvContent);

        int width = ScreenUtils.getScreenW(getContext());
        int height = ScreenUtils.getScreenH(getContext());
        LayoutParams layoutParams = (LayoutParams) countText.getLayoutParams();
        // The top margin comes from the screen size: on a 1080 by 1920 screen it is 756 + 420 =
        // 1176 px.
        layoutParams.topMargin = (int) (width * 0.7f) + (height - width) / 2;
        layoutParams.addRule(END_OF);
        countText.setLayoutParams(layoutParams);
        // Loads the count font from the app's assets each time the view is built.
        final Typeface tfTsNumber = Typeface.createFromAsset(context.getAssets(),
                "DINCond-Bold.otf");
        countText.setTypeface(tfTsNumber);
    }

    public void showReward(final TsRewardBean bean) {
        // Also queues while the SVGA view is still animating, even if playing has already been
        // cleared.
        if (playing || svgaView.isAnimating()) {
            queue.add(bean);
        } else {
            playReward(bean);
        }
    }

    private void playReward(final TsRewardBean bean) {
        LogUtil.warn("startAnimation start--->" + playing);
        playing = true;
        if (svgaParser == null) {
            svgaParser = new SVGAParser(getContext());
        }
        nameText.setText(bean.getUsername());
        ImageLoader.with(avatar).load(UserInfoManager.INSTANCE.getUserInfo().getAvatar()).into(avatar);
        contentText.setText("恭喜中得" + bean.getTsName());
        // These defaults apply to any name not matched below: a 5000 ms duration and the first
        // animation file.
        int soundNo = -1, time = 5000;
        String svgaName = "svga/tianxi_reward_5.svga";
        // Maps each of the four known reward names to an index that selects the duration,
        // animation file and sound; a null name would throw NullPointerException in this switch.
        switch (bean.getTsName()) {
            case "天禧赏":
                soundNo = 0;
                break;
            case "天禄赏":
                soundNo = 1;
                break;
            case "天福赏":
                soundNo = 2;
                break;
            case "天宝赏":
                soundNo = 3;
                break;
        }
        // Durations by index: 0 and 1 run 5000 ms, 2 runs 6000 ms and 3 runs 9000 ms. A sound that
        // is already playing restarts from its start, and a null sound field is skipped.
        switch (soundNo) {
            case 0:
                time = 5000;
                svgaName = "svga/tianxi_reward_5.svga";
                if (sound1 != null) {
                    if (sound1.isPlaying()) {
                        sound1.pause();
                        sound1.seekTo(0);
                    }
                    sound1.start();
                }
                break;
            case 1:
                time = 5000;
                svgaName = "svga/tianlu_reward_5.svga";
                if (sound1 != null) {
                    if (sound1.isPlaying()) {
                        sound1.pause();
                        sound1.seekTo(0);
                    }
                    sound1.start();
                }
                break;
            case 2:
                time = 6000;
                svgaName = "svga/tianfu_reward_6.svga";
                if (sound2 != null) {//天福
                    if (sound2.isPlaying()) {
                        sound2.pause();
                        sound2.seekTo(0);
                    }
                    sound2.start();
                }
                break;
            case 3:
                time = 9000;
                svgaName = "svga/tianbao_reward_9.svga";
                if (sound3 != null) {//天宝
                    if (sound3.isPlaying()) {
                        sound3.pause();
                        sound3.seekTo(0);
                    }
                    sound3.start();
                }
                break;
            // Unmatched names replay the first sound from its start.
            default:
                if (sound1 != null) {
                    sound1.seekTo(0);
                    sound1.start();
                }
        }

        // Cancels any previous particle system before building a new one on the root layout, with
        // up to 150 coin particles that each live 8000 ms.
        if (particles != null) particles.cancel();
        particles = new ParticleSystem(root, 150, getResources().getDrawable(R.drawable.ts_coin_1), 8000);
        particles.setScaleRange(0.7f, 1.3f);
        // Particle speed ranges from 0.5 to 0.8, and the angle ranges from 75 to 105 degrees,
        // centered on 90.
        particles.setSpeedModuleAndAngleRange(.5f, .8f, 75, 105);//75-105
        particles.setRotationSpeedRange(90f, 180f);
        // Stops an animation that is still running so the new one starts from its first frame.
        if (svgaView.isAnimating()) {
            svgaView.stopAnimation(true);
        }

        final int totalDuration = time;
        try {
            // Emits 20 particles per second from point (500, -130) in root coordinates, stopping
            // one second before the reward ends; a 9000 ms reward emits for 8000 ms.
            particles.emit(500, -130, 20, time - 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parsing is asynchronous, so the animation and counter start only in onComplete. On a
        // parse error the flag is cleared, but the queue does not advance and no end callback is
        // sent.
        svgaParser.decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
                LogUtil.warn("startAnimation onError--->" + playing);
                playing = false;
            }

            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                svgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {
                        // A pause hides the banner and count but does not advance the queue.
                        rewardRoot.setVisibility(GONE);
                        countText.setVisibility(GONE);
                        LogUtil.warn("startAnimation onPause--->" + playing);
                        playing = false;
                    }

                    @Override
                    public void onFinished() {
                        rewardRoot.setVisibility(GONE);
                        countText.setVisibility(GONE);
                        playing = false;
                        LogUtil.warn("startAnimation Finish--->" + playing);
                        // Chains the next queued reward directly from the finish callback; the end
                        // callback fires only once the queue is drained.
                        if (!queue.isEmpty()) {
                            playReward(queue.remove(0));
                        } else {
                            if (callback != null) {
                                callback.onAnimationEnd();
                            }
                        }
                    }

                    @Override
                    public void onStep(int i, double v) {
                        // The count appears once the animation passes 5 percent of its progress.
                        if (v > 0.05) {
                            countText.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onRepeat() {

                    }
                });
                // Plays once and clears the last frame, so onFinished fires after a single run.
                svgaView.setLoops(1);
                svgaView.setClearsAfterStop(true);
                svgaView.setImageDrawable(drawable);
                svgaView.startAnimation();

                // Counts from the reward's coin value down to 0 over the duration minus 500 ms,
                // with thousands separators; a coin value of 12345 first shows as 12,345.
                final long coin = Utility.getInt(bean.getCoin());
                ValueAnimator valueAnimator = ValueAnimator.ofInt((int) coin, 0);
                valueAnimator.setDuration(totalDuration - 500);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        String num = (new DecimalFormat("#,###")).format(value);
                        countText.setText(num);
                    }
                });
                valueAnimator.start();

                // Notifies the callback as the animation starts, before the banner is made
                // visible.
                if (callback != null) {
                    callback.onRewardAnimation(bean);
                }
                rewardRoot.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Frees the sound players, drops queued rewards, stops the animation and cancels the
     * particles; the sound fields are null afterwards, so later rewards play without sound.
     */
    public void release() {
        if (sound1 != null) {
            sound1.release();
            sound1 = null;
        }

        if (sound2 != null) {
            sound2.release();
            sound2 = null;
        }

        if (sound3 != null) {
            sound3.release();
            sound3 = null;
        }
        queue.clear();

        if (svgaView.isAnimating())
            svgaView.stopAnimation(true);

        if (particles != null) {
            particles.cancel();
            particles = null;
        }
    }

    public void setCallback(TSAnimationCallback callback) {
        this.callback = callback;
    }
}
