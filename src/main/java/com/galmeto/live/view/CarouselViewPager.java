/*
 * A ViewPager that moves forward one page on a fixed timer while auto-play is on, the mode is auto
 * and no finger is on it. startAutoPlay, which runs on attach, replaces any earlier scheduler with
 * a single-thread one that fires every interval seconds. Each tick posts setCurrentItem(current +
 * 1) to the UI thread. onTouchEvent keeps the touching flag that makes ticks skip during a
 * gesture, and detaching shuts the scheduler down. setAutoPlay(true) must be called before attach
 * or startAutoPlay, or nothing is scheduled.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @description: 该轮播图实现的轮播列表是无限轮播
 */
public class CarouselViewPager extends ViewPager {

    /**
     * Marker on setMode's parameter; with source retention it is dropped when compiled and does
     * not limit the values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LifeCycle {
    }


    /**
     * Read on every tick: auto advances a page, manual lets ticks run doing nothing, stop shuts
     * the scheduler down from inside the tick.
     */
    public static final int MODE_AUTO = 0;
    public static final int MODE_MANUAL = 1;
    public static final int MODE_STOP = 2;
    private int mode = MODE_AUTO;
    private boolean touching = false;
    private ScheduledExecutorService executor;
    /**
     * Seconds, turned into milliseconds only when startAutoPlay schedules, so 2 gives a 2000 ms
     * period; a later change needs another startAutoPlay to take effect.
     */
    protected int interval = 2;  //轮播时间间隔
    private boolean autoPlay;
    private boolean scrollable = false;  //是否可滑动

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public int getInterval() {
        return interval;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setMode(@LifeCycle int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Down and move mark a gesture in progress so timer ticks leave the page alone; up and
        // cancel clear it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
        // Still delegates, so a finger swipe pages normally.
        return super.onTouchEvent(event);
    }

    public void startAutoPlay() {
        if (!autoPlay) {
            return;
        }
        // Shuts any running scheduler first, so calling this again (for example on re-attach)
        // never leaves two timers advancing the pager.
        stopAutoPlay();

        executor = Executors.newSingleThreadScheduledExecutor();

        // The initial delay of 0 makes the first tick run at once, so with two or more pages the
        // pager advances right after it is attached.
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                switch (mode) {
                    case MODE_AUTO:
                        // Empty or single-page adapters never advance.
                        if (!touching && getAdapter() != null && getAdapter().getCount() > 1) {
                            // The tick runs on the executor thread, so the page change is posted
                            // to the view's UI thread.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    setCurrentItem(getCurrentItem() + 1);
                                }
                            });
                        }
                        break;
                    case MODE_MANUAL:
                        break;
                    case MODE_STOP:
                        // Stops the timer from inside its own tick; going back to auto needs a new
                        // startAutoPlay call.
                        stopAutoPlay();
                        break;
                    default:
                        break;
                }

            }
        }, 0, getInterval() * 1000, TimeUnit.MILLISECONDS);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-play starts on attach and also needs the autoPlay flag.
        startAutoPlay();

    }

    /**
     * shutdown stops further ticks but lets a tick that is already running finish; nulling the
     * field lets the next start build a fresh executor.
     */
    public void stopAutoPlay() {
        if (executor != null) {
            if (!executor.isShutdown()) {
                executor.shutdown();
            }
        }
        executor = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }
}
