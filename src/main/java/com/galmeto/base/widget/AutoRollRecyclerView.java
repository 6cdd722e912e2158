/*
 * Scrolls a RecyclerView forward one item at a time on a timer until it reaches the bottom or the
 * user touches it. start() queues a Runnable that first fires after 1000 ms, then smooth-scrolls
 * to the next index and reposts itself every 2000 ms. stop() clears the running flag and removes
 * any pending post. The running, canRun and index fields are shared between the view and that
 * Runnable.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoRollRecyclerView extends RecyclerView {

    private boolean running;
    private static final long TIME_AUTO_POLL = 2000;
    private static final long TIME_AUTO_START = 1000;
    private int index = 0;
    private boolean canRun;

    public AutoRollRecyclerView(Context context) {
        super(context);
    }

    /**
     * True when the visible height plus the scroll offset covers the whole content range, e.g.
     * extent 800 + offset 1200 >= range 2000; a null view counts as not at the bottom.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    public AutoRollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoPollTask = new AutoPollTask(this);
    }

    public AutoRollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This initializer runs for every constructor, so each one has a task; the two-argument
     * constructor then swaps in a fresh one.
     */
    AutoPollTask autoPollTask = new AutoPollTask(this);

    /**
     * Stopping first removes a pending post, so only one task stays queued; index is not reset, so
     * rolling resumes after the last position reached.
     */
    public void start() {
        if (running) {
            stop();
        }
        canRun = true;
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_START);
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    /**
     * Any touch, including the first down event, halts rolling; only a later start() resumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (running) {
            stop();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Holds the view weakly so a queued post does not keep the view alive; once the view is
     * collected, run does nothing.
     */
    static class AutoPollTask implements Runnable {
        private final WeakReference<AutoRollRecyclerView> mReference;

        public AutoPollTask(AutoRollRecyclerView reference) {
            this.mReference = new WeakReference<>(reference);
        }

        @Override
        public void run() {
            AutoRollRecyclerView rv = mReference.get();
            if (rv != null && rv.running && rv.canRun) {
                // Pre-increment means the first tick targets position 1, the next one 2, and so
                // on.
                rv.smoothScrollToPosition(++rv.index);
                // Reposting comes before the bottom check so that, at the end, stop() removes this
                // just-queued post and the cycle ends.
                rv.postDelayed(rv.autoPollTask, TIME_AUTO_POLL);
                if (rv.canRun && isSlideToBottom(rv)) {
                    rv.stop();
                }
            }
        }
    }
}
