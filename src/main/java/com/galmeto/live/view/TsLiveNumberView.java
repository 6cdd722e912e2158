/*
 * Shows one digit as a vertical strip of ten images, 0 through 9, inside a single 16 by 20 dp
 * cell, and changes the digit by scrolling the strip with a Scroller. Requests arrive as handler
 * messages: reset sends -1 to jump back to 0, and scrollToDigit sends the digit itself. A digit
 * request is retried after 100 ms while a scroll is still running and the view is shown.
 * computeScroll applies the scroller's current offset on each frame until the scroll ends.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quararen.logger.LogUtil;
import com.galmeto.live.R;

/**
 * @des 礼物数字特效
 */


public class TsLiveNumberView extends LinearLayout {
    private static final String TAG = "Scroller";
    private Scroller scroller;
    public static final int SCROLL_DURATION = 500;
    Context context;
    /**
     * Height of one digit image in pixels; digit n sits at vertical offset n times this value.
     */
    int itemHeight;
    /**
     * Created on the constructing thread, so messages are handled on that thread's looper.
     */
    MyHandler handler = new MyHandler();
    private int[] digitImages = {R.mipmap.ts0, R.mipmap.ts1, R.mipmap.ts2, R.mipmap.ts3, R.mipmap.ts4, R.mipmap.ts5, R.mipmap.ts6, R.mipmap.ts7, R.mipmap.ts8, R.mipmap.ts9};

    public TsLiveNumberView(Context context) {
        super(context);
        init(context, 0);
    }

    public TsLiveNumberView(Context context, int digit) {
        super(context);
        init(context, digit);
    }

    public TsLiveNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, 0);
    }

    private void init(Context context, int digit) {
        this.context = context;
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        itemHeight = dp2px(context, 20);
        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < digitImages.length; i++) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dp2px(context, 16), dp2px(context, 20));
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(digitImages[i]);
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
        }
        setLayoutParams(new ViewGroup.LayoutParams(dp2px(context, 16), dp2px(context, 20)));
        // Digit 0 needs no movement; any other digit is reached in a 10 ms scroll, so the view
        // appears to start on that digit.
        if (digit != 0) {
            int newPos = digit * itemHeight;
            int duration = 10;
            animateTo(0, newPos, duration);
        }
    }

    public void stopScroll() {
        scroller.forceFinished(true);
    }

    public void reset() {
        handler.sendEmptyMessage(-1);
    }

    public void destroy() {
        LogUtil.warn("destroy GiftNumberView2");
        handler.removeCallbacksAndMessages(null);
    }

    private void setFinalPosition(int x, int y) {
        scroller.setFinalX(x);
        scroller.setFinalY(y);
        invalidate();
    }

    public void scrollToDigit(final int digit) {
        handler.sendEmptyMessage(digit);
    }

    public void showDigit(int digit) {
        setVisibility(VISIBLE);
        // Moves only the scroller's target, without starting a new scroll.
        int newPos = digit * itemHeight;
        setFinalPosition(0, newPos);
    }

    private void animateTo(int newX, int newY, int duration) {
        setVisibility(VISIBLE);
        // Deltas are measured from the previous target, not the current offset, so a new scroll
        // begins where the last one was heading; with a 40 px item height, going from 3 to 7 gives
        // 280 - 120 = 160.
        int end_dx = newX - scroller.getFinalX();
        int end_dy = newY - scroller.getFinalY();
        startScroll(end_dx, end_dy, duration);
    }

    /**
     * 开始滚动
     */
    private void startScroll(int dx, int dy, int duration) {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the scroll is in progress; each such frame
        // scrolls the content and requests another redraw.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * dp 转成px
     *
     * @param context
     * @param dpValue (dp)
     * @return 返回 px
     */
    public static int dp2px(Context context, float dpValue) {
        try {
            if (context != null && context.getResources() != null) {
                final float scale = context.getResources().getDisplayMetrics().density;
                // Rounds to the nearest pixel: 20 dp at density 2.0 gives 40. The method returns 0
                // when resources are unavailable or the lookup throws.
                return (int) (dpValue * scale + 0.5f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A reset is applied immediately, even while a scroll is running.
            if (msg.what == -1) {
                setFinalPosition(0, 0);
            } else if (!scroller.isFinished() && isShown()) {
                removeCallbacksAndMessages(null);
                Log.d("handleMessage-->", msg.what + "");
                sendEmptyMessageDelayed(msg.what, 100);
            } else {
                if (msg.what == -1) {
                    setFinalPosition(0, 0);//归零
                } else {
                    // Example: digit 7 with a 40 px item height scrolls to offset 280 over 500 ms.
                    final int pos = msg.what * itemHeight;
                    int duration = SCROLL_DURATION;//500
                    animateTo(0, pos, duration);
                }
            }
        }
    }
}
