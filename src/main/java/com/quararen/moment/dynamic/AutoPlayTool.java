/*
 * Chooses which visible RecyclerView row implementing AutoPlayItem should play, and pauses the one
 * that played before. autoPlay scans the visible positions and keeps rows whose play view shows at
 * least visiblePercent of its measured height. It then plays either the first such row or the one
 * whose centre lies nearest a line a little above mid-screen. The chosen row is held in
 * playingItem across calls, so onRecyclerScrolled and checkPlayingVisibility can pause it once it
 * scrolls out of view. Only LinearLayoutManager lists are handled; any other layout manager yields
 * -1.
 */
package com.quararen.moment.dynamic;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.ut.ScreenUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class AutoPlayTool {

    /**
     * MODE_FIRST plays the earliest qualifying row; MODE_CENTER, or any other value, picks the
     * qualifying row nearest the centre line.
     */
    public static int MODE_FIRST = 0;
    public static int MODE_CENTER = 1;
    /**
     * Minimum visible share of the play view's measured height, in percent, for a row to qualify.
     */
    private int visiblePercent = 60;
    private int playMode = MODE_FIRST;
    /**
     * Item started by the last autoPlay, kept so the next call can pause it when another row wins.
     */
    private AutoPlayItem playingItem;

    public AutoPlayTool() {
    }

    public AutoPlayTool(int visiblePercent) {
        this.visiblePercent = visiblePercent;
    }

    public AutoPlayTool(int visiblePercent, int playMode) {
        this.visiblePercent = visiblePercent;
        this.playMode = playMode;
    }

    public void setPlayMode(int mode) {
        this.playMode = mode;
    }

    /**
     * Returns the layout position of the item left playing, or -1 when nothing plays or the layout
     * manager is not linear.
     */
    public int autoPlay(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = null;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        if (linearLayoutManager != null) {
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            int position = -1;
            AutoPlayItem nextItem = null;
            // LinkedHashMap keeps scan order, and only a strictly smaller distance replaces the
            // choice, so on equal distances the earlier row wins.
            Map<Integer, AutoPlayItem> map = new LinkedHashMap<>();
            for (int i = first; i <= last; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(i);
                if (viewHolder instanceof AutoPlayItem) {
                    AutoPlayItem item = (AutoPlayItem) viewHolder;
                    View playView = item.getPlayView();
                    if (playView != null && isVisibleEnough(playView, visiblePercent)) {
                        // In first mode the earliest qualifying row wins at once; a different
                        // previously playing item is paused first.
                        if (playMode == MODE_FIRST) {
                            if (playingItem != null && playingItem != item) {
                                playingItem.pause();
                            }
                            item.play();
                            playingItem = item;
                            return i;
                        } else {
                            map.put(i, item);
                        }
                    }
                }
            }
            if (!map.isEmpty()) {
                int min = Integer.MAX_VALUE;
                for (Map.Entry<Integer, AutoPlayItem> entry : map.entrySet()) {
                    int distance = getDistanceFromCenter(entry.getValue().getPlayView());
                    if (distance < min) {
                        min = distance;
                        nextItem = entry.getValue();
                        position = entry.getKey();
                    }
                }
            }
            // When nothing qualifies, nextItem is null, so the old item is paused and cleared and
            // -1 is returned.
            if (playingItem != nextItem) {
                if (playingItem != null) {
                    playingItem.pause();
                }
                playingItem = nextItem;
            }
            // play() is called again even when the same item stays chosen, so implementations
            // receive a play call on each scan.
            if (playingItem != null) {
                playingItem.play();
                return position;
            }
        }
        return -1;
    }

    /**
     * Ignores its RecyclerView argument and runs the same check as checkPlayingVisibility.
     */
    public void onRecyclerScrolled(RecyclerView recyclerView) {
        if (playingItem != null && playingItem.getPlayView() != null && !isVisibleEnough(playingItem.getPlayView(), visiblePercent)) {
            playingItem.pause();
        }
    }

    /**
     * Pauses without clearing playingItem, so a later autoPlay that picks the same row calls play
     * on it without another pause.
     */
    public void checkPlayingVisibility() {
        if (playingItem != null && playingItem.getPlayView() != null && !isVisibleEnough(playingItem.getPlayView(), visiblePercent)) {
            playingItem.pause();
        }
    }

    public void setVisiblePercent(int visiblePercent) {
        this.visiblePercent = visiblePercent;
    }

    /**
     * Visible height as an integer percent of measured height, e.g. 180 of 300 pixels visible
     * gives 60; -1 when fully clipped or not yet measured.
     */
    private int getVisiblePercent(View v) {
        Rect r = new Rect();
        if (v.getLocalVisibleRect(r) && v.getMeasuredHeight() > 0) {
            return 100 * r.height() / v.getMeasuredHeight();
        } else {
            return -1;
        }
    }

    /**
     * A -1 percent fails any non-negative threshold, and the view itself must be VISIBLE, not only
     * its rows.
     */
    private boolean isVisibleEnough(View v, int percent) {
        Rect r = new Rect();
        return v.getLocalVisibleRect(r) && v.getVisibility() == View.VISIBLE && getVisiblePercent(v) >= percent;
    }

    /**
     * Example: on a 2000-pixel screen centerY is 869, so a view at top 700 with height 400 has
     * centre 900 and distance 31.
     */
    private int getDistanceFromCenter(View v) {
        int centerY = (int) (ScreenUtil.getScreenHeight() / 2.3);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return Math.abs(location[1] + v.getHeight() / 2 - centerY);
    }
}
