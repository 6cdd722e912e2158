/*
 * Vertical view pager whose gesture paging can be switched off and which reports long vertical
 * swipes to a listener. onInterceptTouchEvent remembers where a gesture went down and, on each
 * MOVE, measures the distance from that point against a fixed threshold. onTouchEvent tracks
 * whether a drag is under way. Both handlers pass events to the base pager only while swipeEnabled
 * is true.
 */
package com.galmeto.imglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class CustomVerticalViewPager extends VerticalViewPager {
    private boolean swipeEnabled = true;
    private boolean dragging = false;
    /**
     * Position from the last ACTION_DOWN; MOVE events never update it, so distances are always
     * measured from the start of the gesture.
     */
    float lastX;
    float lastY;
    /**
     * While null, no slide notifications are sent.
     */
    OnSlideListener slideListener;

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVerticalViewPager(Context context) {
        super(context);
    }

    /**
     * Returning true while disabled swallows every touch, so the base pager never sees it and
     * cannot page; dragging then keeps whatever value it last had.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //不支持滑动时直接消费事件
        if (!swipeEnabled) return true;

        //改变拖动状态
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) { //拖动
                // MOVE sets the flag; UP and CANCEL clear it.
                dragging = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) { //停止拖动
                dragging = false;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            float dy = Math.abs(y - lastY);
            float dx = Math.abs(x - lastX);
            // Fires on every MOVE while the swipe stays past the threshold, so one gesture can
            // notify many times. For example, DOWN at y=100 then MOVE to y=650 with x unchanged
            // gives dy=550, which is above 500 and above dx=0, so onSlide is called.
            if (dy > 500 && dy > dx) {
                if (slideListener != null) {
                    // The listener receives the current swipeEnabled, and this runs even when
                    // paging is disabled.
                    slideListener.onSlide(swipeEnabled);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        }


        //swipeEnabled == true 时view可以正常滑动
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        // When disabled, returning false leaves the events to child views.
        return false;
    }

    /**
     * 是否支持手势滑动
     */
    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * 是否正在拖动
     */
    public boolean isDragging() {
        return dragging;
    }

    /**
     * 设置是否支持手势滑动
     */
    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        slideListener = listener;
    }

    public interface OnSlideListener {
        void onSlide(boolean slide);
    }
}
