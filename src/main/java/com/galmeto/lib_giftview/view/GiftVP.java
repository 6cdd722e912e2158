/*
 * A ViewPager that keeps the touch gestures that start on it and logs the outcome of each touch
 * stage. On every ACTION_DOWN it asks its parent not to intercept the rest of the gesture, so an
 * enclosing scrolling container cannot take over swipes meant for the pager.
 */
package com.galmeto.lib_giftview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.quararen.logger.LogUtil;

public class GiftVP extends ViewPager {

    public GiftVP(Context context) {
        super(context);
    }

    public GiftVP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Done after super has handled the down event, and applies to the remainder of this
            // gesture only.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        LogUtil.debug("GiftVP-dispatchTouchEvent--> "+ result);
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);
        LogUtil.debug("GiftVP-onInterceptTouchEvent--> "+result);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        LogUtil.debug("GiftVP-onTouchEvent--> "+result);
        return result;
    }
}
