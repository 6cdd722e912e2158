package com.galmeto.lib_giftview.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 分页网格的吸附: 松手后停在整页上,快速滑动翻到前一页或后一页
 */
public class PagerGridSnapHelper extends SnapHelper {
    private static final int FLING_THRESHOLD = 1000;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return new int[2];
        }
        return ((PagerGridLayoutManager) layoutManager).getScrollOffset(layoutManager.getPosition(targetView));
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        return manager.findViewByPosition(manager.findCurrentPage() * manager.pageSize());
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int page = manager.findCurrentPage();
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        if (velocity > FLING_THRESHOLD) {
            page = Math.min(manager.getPageCount() - 1, page + 1);
        } else if (velocity < -FLING_THRESHOLD) {
            page = Math.max(0, page - 1);
        }
        return page * manager.pageSize();
    }
}
