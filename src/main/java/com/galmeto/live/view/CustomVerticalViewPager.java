/*
 * A vertical pager whose paging can be locked, which tracks dragging and reports long vertical
 * slides. onInterceptTouchEvent records where a gesture starts; each later move that goes more
 * than 500 px vertically, and further vertically than sideways, calls the slide listener with the
 * current scrollable flag. While locked, interception returns false so children get the events,
 * and onTouchEvent swallows whatever reaches it. dispatchTouchEvent turns down new gestures while
 * touchAllowed is false, and clears touchAllowed when a gesture ends with a non-zero swipeLevel.
 * This class never sets touchAllowed back to true.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.quararen.logger.LogUtil;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class CustomVerticalViewPager extends VerticalViewPager {
    /**
     * Raw down position in pixels, saved during interception and compared with later moves.
     */
    float startX;
    float startY;
    private boolean scrollable = true;
    // 是否让ViewPager能够滚动
    private boolean dragging = false;
    // 当前是否正在拖动
    OnSlideListener slideListener;  // 自定义slide

    public CustomVerticalViewPager(Context context) {
        super(context);
    }

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Consumes without calling super, so a locked pager never pages.
        if (!scrollable) {
            return true; // 如果不允许滚动，则消耗掉MotionEvent，不做任何处理
        }

        else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            }

            else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // Any move counts as dragging until up or cancel; callers read it through
                // isDragging.
                dragging = true; // 设置状态为拖动状态
            }

            else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                dragging = false; // 设置状态为停止状态
            }
        }
        return super.onTouchEvent(ev);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
            startY = ev.getY();
        }

        else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float endX = ev.getX();
            float endY = ev.getY();
            float dy = Math.abs(endY - startY);
            float dx = Math.abs(endX - startX);
            // The threshold is in pixels: down at y=100 then a move to y=700 with 50 px of
            // sideways drift gives dy 600 > 500 and > 50, so it fires; every later move still past
            // the threshold fires again in the same gesture.
            if(Math.abs(dy) > Math.abs(500) && dy > dx ) {
                if (null != slideListener) {
                    slideListener.onSlide(this.scrollable);
                }
            }
        }

        else if (ev.getAction() == MotionEvent.ACTION_UP) {

        }

        // When locked, this pager never takes the gesture from its children.
        if (!scrollable) return false;
        else return super.onInterceptTouchEvent(ev);
    }

    /**
     * Public flags written from outside; they gate gestures in dispatchTouchEvent.
     */
    public int swipeLevel;
    public boolean touchAllowed = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Prevent cross swipes (simultaneous swipes on the Views)
                if (touchAllowed == false) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // Set disallow flag again according to most recent swipe level
                if (swipeLevel != 0) {
                    touchAllowed = false;
                }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setScrollable(boolean scrollable) {
        LogUtil.info("setScrollable-->"+scrollable);
        this.scrollable = scrollable;
    }

    public void setSlideListener(OnSlideListener listener) {
        this.slideListener = listener;
    }

    /**
     * Receives the scrollable flag at slide time, so the listener can tell a slide on a locked
     * pager from one on an unlocked pager.
     */
    public interface OnSlideListener {
        void onSlide(boolean scrollable);
    }
}
