/*
 * Shows one digit by scrolling a vertical strip of ten 10 dp digit images inside a view sized to a
 * single 8 by 10 dp cell. setDigit and reset only post messages to a Handler. For -1 the Handler
 * moves the end point to digit 0. For a digit, it either waits while a visible scroll is still
 * running or animates from the scroller's end point to digit times digitHeight over
 * SCROLL_DURATION. computeScroll then moves the content each frame until the Scroller finishes.
 */
package com.galmeto.tsView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quararen.logger.LogUtil;
import com.galmeto.lib_giftview.R;

public class TsNumberView extends LinearLayout {
    /**
     * Created with no Looper argument, so it uses the looper of the thread that constructs the
     * view.
     */
    MyHandler handler = new MyHandler();
    public static final int SCROLL_DURATION = 500;
    private Scroller scroller;

    private int[] digitImages = new int[]{
            R.mipmap.ts0,
            R.mipmap.ts1,
            R.mipmap.ts2,
            R.mipmap.ts3,
            R.mipmap.ts4,
            R.mipmap.ts5,
            R.mipmap.ts6,
            R.mipmap.ts7,
            R.mipmap.ts8,
            R.mipmap.ts9
    };

    /**
     * Must equal the 10 dp height given to each digit image, or scroll offsets land between
     * digits.
     */
    int digitHeight;
     Context context;

    public TsNumberView(Context context) {
        super(context);
        init(context);
    }

    public TsNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        this.digitHeight = dipToPx(context, 10f);
        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < digitImages.length; i++) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dipToPx(context, 8f), dipToPx(context, 10f));
            ImageView numImage = new ImageView(context);
            numImage.setImageResource(digitImages[i]);
            numImage.setLayoutParams(layoutParams);
            addView(numImage);
        }
        setLayoutParams(new ViewGroup.LayoutParams(dipToPx(context, 8f), dipToPx(context, 10f)));
    }
    private static final String TAG = "Scroller";

    public void stopScroll() {
        scroller.forceFinished(true);
    }


    public void reset() {
        handler.sendEmptyMessage(-1);
    }

    /**
     * 清除回调
     */
    public void release() {
        LogUtil.info("destroy GiftNumberView2" );
        // Drops every queued message, including a pending digit or reset.
        handler.removeCallbacksAndMessages(null);
    }


    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                setFinalPosition(0, 0);
            } else {
                // Clearing the queue before re-posting after 100 ms means only the newest digit
                // survives while a scroll runs; an earlier queued digit or reset is dropped.
                if (!scroller.isFinished() && isShown()) {
                    removeCallbacksAndMessages(null);
                    LogUtil.warn("TsNumberView handleMessage-->",msg.what+"" );
                    sendEmptyMessageDelayed(msg.what,100);
                } else {

                    if (msg.what == -1) {
                        setFinalPosition(0,  0);
                    }else {
                        // Example: digit 7 at density 3 gives a digitHeight of 30 px and y of 210
                        // px, the top edge of the eighth image.
                        int y = msg.what * digitHeight;
                        animateScroll(0, y, SCROLL_DURATION);
                    }
                }

            }
        }
    }


    private void setFinalPosition(int x, int y) {
        scroller.setFinalX(x);
        scroller.setFinalY(y);
        invalidate();
    }

    public void setDigit(int value) {
        handler.sendEmptyMessage(value);
    }

    /**
     * Moves the end point directly, with no duration of its own, for callers that want no timed
     * scroll.
     */
    public void jumpToDigit(int value) {
        setVisibility(View.VISIBLE);
        int y = value * digitHeight;
        setFinalPosition(0, y);
    }

    private void animateScroll(int x, int y, int duration) {
        setVisibility(View.VISIBLE);
        // Deltas are measured from the scroller's end point, which matches the shown position once
        // the previous scroll has finished.
        int dx = x - scroller.getFinalX();
        int dy = y - scroller.getFinalY();
        startScrollAnim(dx, dy, duration);
    }
    private void startScrollAnim(int dx, int dy, int duration) {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // postInvalidate keeps requesting frames, so computeScroll runs again until
            // computeScrollOffset returns false.
            postInvalidate();
        }
        super.computeScroll();
    }


    public static int dipToPx(Context context, float dp) {
        try {
            if (context == null || context.getResources() == null) {
                return 0;
            }
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28; a
            // null context or null resources gives 0.
            return (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
