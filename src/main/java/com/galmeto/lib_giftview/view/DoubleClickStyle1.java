/*
 * A pop-up tap target that stays visible for a three-second countdown and reports each tap.
 * Calling setListener shows the view and starts the countdown. Each tap on the gift root restarts
 * the countdown, plays a scale pulse plus a floating icon, and calls onDoubleClick. If no tap
 * arrives before the timer runs out, the view hides itself and calls onDoubleClickTimerFinish,
 * while hide() dismisses it without that callback.
 */
package com.galmeto.lib_giftview.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quararen.ut.anim.SimpleAnimatorListener;
import com.galmeto.base.DoubleClickListener;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.lib_giftview.R;

public class DoubleClickStyle1 extends RelativeLayout implements View.OnClickListener {

    LottieAnimationView backAnimation;

    RelativeLayout giftRoot;

    /**
     * Countdown length in milliseconds; the timer below ticks every 100 ms within it.
     */
    private final int totalTime = 3000;

    TextView timeView;
    FrameLayout clickContainer;
    AnimatorSet scaleAnimator;
    DoubleClickListener listener;

    /**
     * Built at field initialisation, so it exists before initView runs; the same instance is
     * cancelled and restarted on every tap.
     */
    private GiftTimeCount timer = new GiftTimeCount(totalTime, 100);

    long clickTime = 0L;

    public DoubleClickStyle1(Context context) {
        super(context);
        initView(context);
    }

    public DoubleClickStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoubleClickStyle1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.double_click_one, this);
        // Stays hidden until setListener starts the countdown.
        setVisibility(GONE);

        timeView = findViewById(R.id.tvTime);
        clickContainer = findViewById(R.id.fmClick);
        giftRoot = findViewById(R.id.rlGiftRoot);
        backAnimation = findViewById(R.id.lottieBack);

        // The background Lottie animation is loaded from assets and started once, when the layout
        // is inflated.
        backAnimation.setAnimation("gift_back_ani.zip");
        backAnimation.playAnimation();
        // Only the gift root gets this listener, so onClick only reacts to taps there.
        giftRoot.setOnClickListener(this);

        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(),"DIN-BlackItalic.otf");
        timeView.setTypeface(typeFace);
    }

    public void showClickEffect() {

        // A fresh set on every tap scales the root from 1.4 down to 1.03 over 800 ms, and the
        // overshoot makes it pop, then settle just above normal size.
        scaleAnimator = new AnimatorSet();
        ObjectAnimator xAnimator = new ObjectAnimator();
        xAnimator.setPropertyName("scaleX");
        xAnimator.setFloatValues(1.4f, 1.03f);
        xAnimator.setInterpolator(new OvershootInterpolator());
        xAnimator.setDuration(800);

        ObjectAnimator yAnimator = new ObjectAnimator();
        yAnimator.setPropertyName("scaleY");
        yAnimator.setFloatValues(1.4f, 1.03f);
        yAnimator.setInterpolator(new OvershootInterpolator());
        yAnimator.setDuration(800);

        scaleAnimator.playTogether(xAnimator, yAnimator);
        scaleAnimator.setTarget(giftRoot);
        scaleAnimator.start();

        final ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.gift_click);

        // The MATCH_PARENT sizes are replaced straight away by a fixed 70 dp square.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        layoutParams.width = ScreenUtils.dip2px(getContext(),70);
        layoutParams.height = ScreenUtils.dip2px(getContext(),70);

        // Shifts the icon 50 dp right and down from where the container lays it out.
        imageView.setTranslationX(ScreenUtils.dip2px(getContext(),50));
        imageView.setTranslationY(ScreenUtils.dip2px(getContext(),50));
        imageView.setLayoutParams(layoutParams);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        clickContainer.addView(imageView);

        // The icon grows from 1.7x to 2.0x over 300 ms while fading in from half alpha over 200
        // ms; the end listener then fades it out over another 300 ms, so each tap adds one
        // short-lived icon.
        ObjectAnimator yLogoAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1.7f, 2.0f);
        yLogoAnimator.setDuration(300);

        ObjectAnimator xLogoAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1.7f, 2.0f);
        xLogoAnimator.setDuration(300);

        ObjectAnimator alphaLogiAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0.5f, 1f);
        alphaLogiAnimator.setDuration(200);

        final AnimatorSet animatorSetLogin = new AnimatorSet();
        animatorSetLogin.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator alphaLogiAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0);
                alphaLogiAnimator.setDuration(300);

                alphaLogiAnimator.addListener(new SimpleAnimatorListener(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the icon when its fade ends stops repeated taps from piling up
                        // children in the container; the parent check skips icons that are already
                        // detached.
                        ViewParent parent = imageView.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(imageView);
                        }
                    }
                });
                alphaLogiAnimator.start();
            }
        });
        animatorSetLogin.playTogether(yLogoAnimator, xLogoAnimator, alphaLogiAnimator);
        animatorSetLogin.start();

    }

    /**
     * Setting the listener is also what shows the view and starts the countdown, so call it when
     * the view should appear.
     */
    public void setListener(DoubleClickListener listener) {
        this.listener = listener;
        startCountDown();
    }

    private void startCountDown() {
        setVisibility(VISIBLE);
        // Cancelling first restarts from the full 3000 ms rather than running two countdowns side
        // by side.
        timer.cancel();
        timer.start();
    }


    @Override
    public void onClick(View v) {
        if (v == giftRoot) {
            startCountDown();
            showClickEffect();
            if (listener != null) {
                listener.onDoubleClick(this);
            }
        }
    }


    /**
     * Unlike a natural finish, this does not call onDoubleClickTimerFinish.
     */
    public void hide() {
        if (timer != null)
            timer.cancel();
        setVisibility(GONE);
    }

    private class GiftTimeCount extends CountDownTimer {
        private GiftTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining time in tenths of a second, e.g. 2950 ms left gives 2950 / 100 =
            // 29.
            timeView.setText(String.format("%s", String.valueOf(millisUntilFinished / 100)));
        }

        @Override
        public void onFinish() {
            // Timing out hides the view and then tells the listener.
            DoubleClickStyle1.this.setVisibility(GONE);
            if (listener != null) listener.onDoubleClickTimerFinish(DoubleClickStyle1.this);
        }
    }


}
