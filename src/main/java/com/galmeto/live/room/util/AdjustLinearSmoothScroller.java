/*
 * Sets how fast a RecyclerView smooth scroll moves through a tunable speedFactor, and on reaching
 * the target scrolls only vertically, with deceleration, to bring it into view.
 */
package com.galmeto.live.room.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class AdjustLinearSmoothScroller extends LinearSmoothScroller {
    public float speedFactor = 300f;


    public AdjustLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel: at the default 300 on a 480 dpi screen this is 0.625 ms, so a
        // larger speedFactor gives a slower scroll.
        return speedFactor / displayMetrics.densityDpi;
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        final int verticalDelta = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
        // 耗时
        final int time = calculateTimeForDeceleration(verticalDelta);
        if (time > 0) {
            // The horizontal distance is always 0, and when the time is zero the action is left
            // unchanged.
            action.update(0, -verticalDelta, time, mDecelerateInterpolator);
        }
    }

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }
}
