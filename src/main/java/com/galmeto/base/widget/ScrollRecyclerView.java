/*
 * A RecyclerView that logs the result of each touch dispatch, intercept and handling step, and
 * claims every gesture for itself. On each dispatched event it asks its parent to stop
 * intercepting and reports the event as consumed whatever the RecyclerView did with it, so
 * enclosing scrollable ancestors don't take over the gesture.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.quararen.logger.LogUtil;

public class ScrollRecyclerView extends RecyclerView {
    public ScrollRecyclerView(Context context) {
        super(context);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result=super.dispatchTouchEvent(ev);
        LogUtil.info("ScrollRecyclerView---dispatchTouchEvent---"+result);
        // This runs on every event, not only ACTION_DOWN, so the disallow flag is re-applied for
        // the whole gesture; it relies on getParent() being set while the view is attached and
        // receiving touches.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Returning true regardless of result keeps this view as the touch target for the rest of
        // the gesture, even when nothing inside handled the event.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result=super.onTouchEvent(e);
        LogUtil.info("ScrollRecyclerView--onTouchEvent---"+result);
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean result=super.onInterceptTouchEvent(e);
        LogUtil.info("ScrollRecyclerView--onInterceptTouchEvent---"+result);
        return result;
    }
}
