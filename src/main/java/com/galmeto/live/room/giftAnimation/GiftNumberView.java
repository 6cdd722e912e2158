/*
 * Shows one digit as a vertical strip of twenty digit images, 0–9 twice, inside a window one digit
 * tall. A digit is selected by scrolling the strip. Requests arrive as Handler messages:
 * queueDigit asks for a 300 ms smooth scroll, queueDigitByHeight jumps to a pixel offset, and
 * scrollToNext moves to the second image. Between messages, the Scroller's final position holds
 * the current offset. When the new digit lies above the last target, the scroll aims at the
 * digit's second copy so the strip keeps moving the same way. Once past one full cycle, the strip
 * is first shifted back by circleHeight.
 */
package com.galmeto.live.room.giftAnimation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quararen.logger.LogUtil;
import com.galmeto.live.R;

public class GiftNumberView extends LinearLayout {
    public static final int SCROLL_DURATION = 300;//ms
    private static final String TAG = "Scroller";
    private Scroller scroller;
    /**
     * Pixel height of one digit image (36 dp); circleHeight spans the ten-digit cycle. Example: at
     * density 2, digitHeight is 72 and circleHeight is 720.
     */
    int digitHeight;
    int circleHeight;
    Context context;
    public GiftNumberView(Context context) {
        super(context);
        init(context);
    }

    public GiftNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Message codes: arg1 -1 means what is a pixel offset to jump to; what -11 moves one digit
     * down; what -1 returns to the top; any other what is a digit to scroll to. Because arg1 is
     * checked first, a pixel offset is never read as a digit.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 == -1) {
                setVisibility(VISIBLE);
                moveTo(0, msg.what);
            }else if(msg.what == -11){
                moveTo(0, digitHeight * 1);
            } else if (msg.what == -1) {
                moveTo(0, 0);
            } else {
                // While a scroll is still running on a shown view, all queued messages are cleared
                // and this digit is retried after 100 ms, so only the latest request survives.
                if (!scroller.isFinished() && isShown()) {
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(msg.what, 100);
                } else {
                    if(msg.what == -1){
                        moveTo(0, 0);
                    }else {
                        int currY = scroller.getCurrY();
                        // Past the first copy, the strip moves up one cycle so the same digit
                        // stays in view.
                        if (currY > circleHeight) {
                            moveTo(0, scroller.getCurrY() - circleHeight);
                        }
                        int lastY = scroller.getFinalY();
                        int nextY = msg.what * digitHeight;
                        LogUtil.info("handleMessage_CIRCLE_HEIGHT ->" + circleHeight);
                        LogUtil.info(String.format("handleMessage_lastY=%s,currY=%s,nextY=%s,number=%s", lastY, currY, nextY, msg.what));
                        // Example with digitHeight 72: last target 504 (digit 7), next digit 2
                        // (144). Since 504 > 144, the scroll goes to 144 + 720 = 864, the second
                        // 2.
                        if (lastY > nextY) {
                            smoothScrollTo(0, nextY + circleHeight, 300);
                        } else {
                            smoothScrollTo(0, nextY, 300);
                        }
                    }
                }
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // here.
            return false;
        }
    });

    public void stopScroll() {
        // Marks the scroll finished, so computeScroll stops moving the strip.
        scroller.forceFinished(true);
    }

    /**
     * 释放资源
     */
    public void destroy() {

        LogUtil.info("destroy GiftNumberView2");

        // Drops every pending digit request, including delayed retries.
        handler.removeCallbacksAndMessages(null);
    }

    private void init(Context context) {
        this.context = context;
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        digitHeight = dpToPx(context, 36);
        circleHeight = digitHeight * 10;

        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < digitImages.length; i++) {

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dpToPx(context, 25),
                    dpToPx(context, 36));
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(digitImages[i]);
            imageView.setLayoutParams(params);
            addView(imageView);
        }

        // The view is 25 dp wide and one digit tall; the strip of twenty images is scrolled within
        // that window.
        setLayoutParams(new ViewGroup.LayoutParams(dpToPx(context, 25), dpToPx(context, 36)));
        moveTo(0, 0);
    }

    private void moveTo(int x, int y) {
        LogUtil.info("mScroller1-->" + scroller.getCurrY());
        // While the scroller holds a positive position, only its final target is changed, and
        // computeScroll applies the move. Otherwise the view scrolls directly.
        if (scroller.getCurrY() > 0) {
            scroller.setFinalX(x);
            scroller.setFinalY(y);
            invalidate();
        } else {
            scrollTo(x, y);
            postInvalidate();
        }
    }

    /**
     * Two copies of 0–9 let a scroll pass 9 and continue onto 0, 1 and so on.
     */
    private int[] digitImages = new int[]{
            R.mipmap.num0,
            R.mipmap.num1,
            R.mipmap.num2,
            R.mipmap.num3,
            R.mipmap.num4,
            R.mipmap.num5,
            R.mipmap.num6,
            R.mipmap.num7,
            R.mipmap.num8,
            R.mipmap.num9,

            R.mipmap.num0,
            R.mipmap.num1,
            R.mipmap.num2,
            R.mipmap.num3,
            R.mipmap.num4,
            R.mipmap.num5,
            R.mipmap.num6,
            R.mipmap.num7,
            R.mipmap.num8,
            R.mipmap.num9,
    };

    public void scrollToNext() {

        // Moves one digit height down, which brings num1 into view.
        handler.sendEmptyMessage(-11);
    }



    /**
     * 納num到队列中
     *
     * @param num num
     */
    public void queueDigit(int num) {
        handler.sendEmptyMessage(num);
    }

    public void queueDigitByHeight(int num) {
        Message message = handler.obtainMessage();
        // Example: digit 3 with digitHeight 72 is sent as offset 216.
        message.what = num * digitHeight;
        message.arg1 =-1;
        handler.sendMessage(message);
    }

    private void smoothScrollTo(int destX, int destY, int duration) {
        this.setVisibility(VISIBLE);
        // Deltas are measured from the final position, not the current one, so a new scroll starts
        // from where the last one was heading.
        int dx = destX - scroller.getFinalX();
        int dy = destY - scroller.getFinalY();
        startScroll(dx, dy, duration);
    }

    private void startScroll(int dx, int dy, int duration) {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, duration);
        invalidate();
    }

    public void release() {
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while a scroll runs. Each frame applies the position and
        // requests another draw.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public static int dpToPx(Context ctx, float value) {
        try {
            if (ctx != null && ctx.getResources() != null) {
                DisplayMetrics metric = ctx.getResources().getDisplayMetrics();
                // Rounds to the nearest pixel: 25 dp at density 1.5 gives 37.5 + 0.5 = 38. The
                // result is 0 when there is no context or the lookup fails.
                return (int) (value * metric.density + 0.5f);
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
