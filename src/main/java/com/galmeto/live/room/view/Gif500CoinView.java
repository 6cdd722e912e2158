package com.galmeto.live.room.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galmeto.live.R;

/**
 * 大额礼物送出后的金币飞行动画: 一组金币从起点飞向目标位置后消失
 */
public class Gif500CoinView extends FrameLayout {
    private static final int COIN_COUNT = 6;
    private AnimatorSet animatorSet;
    private PointF target;

    public Gif500CoinView(Context context) {
        super(context);
    }

    public Gif500CoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 正在飞向同一个目标时为 true */
    public boolean isAnimating(PointF targetPosition) {
        return animatorSet != null && animatorSet.isRunning() && targetPosition != null && targetPosition.equals(target);
    }

    public void playAnimation(PointF targetPosition, PointF startPosition, Animator.AnimatorListener listener) {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        removeAllViews();
        target = targetPosition;
        int[] self = new int[2];
        getLocationOnScreen(self);
        AnimatorSet set = new AnimatorSet();
        AnimatorSet.Builder builder = null;
        for (int i = 0; i < COIN_COUNT; i++) {
            ImageView coin = new ImageView(getContext());
            coin.setImageResource(R.drawable.ts_coin_1);
            addView(coin, new LayoutParams(48, 48));
            float fromX = startPosition.x - self[0] + i * 12, fromY = startPosition.y - self[1];
            AnimatorSet one = new AnimatorSet();
            one.playTogether(ObjectAnimator.ofFloat(coin, "translationX", fromX, targetPosition.x - self[0]),
                    ObjectAnimator.ofFloat(coin, "translationY", fromY, targetPosition.y - self[1]),
                    ObjectAnimator.ofFloat(coin, "alpha", 1f, 0.2f));
            one.setStartDelay(i * 60L);
            one.setDuration(600);
            builder = builder == null ? set.play(one) : builder.with(one);
        }
        set.addListener(listener);
        set.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeAllViews();
            }
        });
        animatorSet = set;
        set.start();
    }
}
