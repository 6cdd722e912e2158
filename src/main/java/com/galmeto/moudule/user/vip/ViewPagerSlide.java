/*
 * A ViewPager whose only change is that a settable flag, not the pager's drag detection, decides
 * whether touches are taken from its children.
 */
package com.galmeto.moudule.user.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerSlide extends ViewPager {

    private boolean touchIntercept = false;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchIntercept(boolean touchIntercept) {
        this.touchIntercept = touchIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // False, the default, leaves every gesture with the children; true hands the gesture to
        // this pager's onTouchEvent.
        return touchIntercept;
    }

}
