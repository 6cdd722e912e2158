/*
 * Plays a fixed sequence of drawable frames as an ImageView background, posting each frame through
 * the view after delayMillis. After the last frame, a 20-second CountDownTimer waits and then
 * restarts from frame 0, so each pass is followed by a pause. stop sets a flag that pending frames
 * check, and it drops the view, the frames and the timer, so calling start afterwards does
 * nothing.
 */
package com.galmeto.live.room.util;

import android.os.CountDownTimer;
import android.widget.ImageView;

import com.galmeto.live.R;

public class SceneChestAnimation {
    private int[] frameResIds = {R.drawable.sc_01, R.drawable.sc_02, R.drawable.sc_03, R.drawable.sc_04, R.drawable.sc_05,
            R.drawable.sc_06, R.drawable.sc_07, R.drawable.sc_08, R.drawable.sc_09, R.drawable.sc_10,
            R.drawable.sc_11, R.drawable.sc_12, R.drawable.sc_13, R.drawable.sc_14, R.drawable.sc_15,
            R.drawable.sc_16, R.drawable.sc_17, R.drawable.sc_18, R.drawable.sc_19, R.drawable.sc_20}; // 动画帧的资源ID数组
    private ImageView imageView;
    private int delayMillis;
    private int lastFrameIndex;
    private CountDownTimer loopTimer;
    private boolean stopped=false;

    public SceneChestAnimation(ImageView imageView,  int delayMillis) {
        this.imageView = imageView;
        this.delayMillis = delayMillis;
        // Reaching this index hands control to the timer instead of scheduling the next frame.
        this.lastFrameIndex = frameResIds.length - 1;
        if (loopTimer==null){
            // The timer runs 20 seconds with 1-second ticks that do nothing; only onFinish
            // matters.
            loopTimer = new CountDownTimer(20000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Do nothing
                }

                @Override
                public void onFinish() {
                    //restart animation

                    scheduleFrame(0);

                }
            };
        }

    }

    public void start() {
        if (imageView != null && frameResIds.length > 0) {
            // Frame 0 shows at once, and the scheduled callback shows it again after delayMillis.
            imageView.setBackgroundResource(frameResIds[0]);
            scheduleFrame(0);

        }
    }

    private void scheduleFrame(int frameIndex) {
        try {
            if (frameResIds != null && frameResIds.length > 0) {
                if (imageView != null) {
                    imageView.postDelayed(() -> showFrame(frameIndex), delayMillis);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFrame(int frameIndex) {
        // Callbacks already posted can still run after stop, so this check keeps them from
        // touching the nulled view and frame array.
        if (stopped){
            return;
        }
        imageView.setBackgroundResource(frameResIds[frameIndex]);
        if (frameIndex == lastFrameIndex) {
            if (loopTimer!=null){
                // Cancelling first restarts the full 20-second wait; returning here leaves the
                // next pass to onFinish.
                loopTimer.cancel();
               loopTimer.start();
               return;
            }
        }
        scheduleFrame(frameIndex + 1);
    }
    public void stop(){
        stopped=true;
        frameResIds=null;
        imageView = null;
        if (loopTimer != null) {
            loopTimer.cancel();
            loopTimer = null; // 释放计时器实例
        }

    }
}
