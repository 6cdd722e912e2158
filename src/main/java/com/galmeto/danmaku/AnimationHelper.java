package com.galmeto.danmaku;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Builds the horizontal slide of a danmaku lane at a constant speed, so longer paths take longer.
 */
public class AnimationHelper {
    private static final int SPEED_DP_PER_SECOND = 60;

    public static Animation createTranslateAnimation(Context context, int fromX, int toX) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        float pxPerSecond = SPEED_DP_PER_SECOND * context.getResources().getDisplayMetrics().density;
        animation.setDuration((long) (Math.abs(fromX - toX) * 1000 / pxPerSecond));
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
