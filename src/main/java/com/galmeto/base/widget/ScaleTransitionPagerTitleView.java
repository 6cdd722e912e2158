/*
 * Extends the color-fading pager title so that, alongside the inherited color change, the title
 * scales between mMinScale and full size as the pager moves toward or away from it.
 */
package com.galmeto.base.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale = 0.7f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);   // 实现颜色渐变
        // The scale rises linearly from mMinScale at enterPercent 0 to 1.0 at enterPercent 1; with
        // the default 0.7 and enterPercent 0.5 it is 0.7 + 0.3 * 0.5 = 0.85.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);  // 实现颜色渐变
        // This mirrors onEnter, shrinking from 1.0 down to mMinScale; at leavePercent 0.5 it is
        // 1.0 - 0.3 * 0.5 = 0.85.
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * A new value only shows on the next onEnter or onLeave call.
     */
    public void setMinScale(float mMinScale) {
        this.mMinScale = mMinScale;
    }
}
