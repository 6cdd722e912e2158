/*
 * A smooth scroller that moves a paged grid so the target item's page lines up. Once the target
 * view is laid out, it asks PagerGridLayoutManager for the x and y offset needed and sizes the
 * duration from the longer axis. Scroll speed comes from PagerConfig's milliseconds per inch
 * divided by screen density.
 */
package com.galmeto.lib_giftview.widget;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 平滑滚动到选中元素
 *
 */

public class PagerGridSmoothScroller extends LinearSmoothScroller {
    private RecyclerView recyclerView;

    public PagerGridSmoothScroller(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
    }

    /**
     * 滚轴动画执行回调
     */
    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        // 拿到LayoutManager
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Without a layout manager, the action is left unchanged and no correction is applied.
        if (layoutManager == null) {
            return;
        }
        // 如果LayoutManager是PagerGridLayoutManager，就计算元素的dx，dy
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager llm = (PagerGridLayoutManager) layoutManager;

            int adapterPosition = recyclerView.getChildAdapterPosition(targetView);
            // The layout manager returns the offset as a two-element array: index 0 is dx and
            // index 1 is dy.
            int[] ints = llm.getScrollOffset(adapterPosition);
            int dx = ints[0];
            int dy = ints[1];
            // 计算元素的动画时长
            final int time = calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy)));
            // A zero time means both offsets are zero, so the action is not updated and the view
            // does not move.
            if (time > 0) {
                action.update(dx, dy, time, mDecelerateInterpolator);
            }
        }
    }

    /**
     * 每像素滚动耗时，取自 PagerConfig
     */
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return PagerConfig.getMillisPerInch() / displayMetrics.densityDpi;
    }
}
