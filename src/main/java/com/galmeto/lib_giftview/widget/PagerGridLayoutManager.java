package com.galmeto.lib_giftview.widget;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页网格布局: 每页 rows x columns 个元素,按页横向(HORIZONTAL)或纵向排列,翻页时回调页码
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface PageListener {
        void onPageScrolled(int pageIndex);

        void onPageChanged(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private final int orientation;
    private int offsetX;
    private int offsetY;
    private int currentPage = -1;
    private PageListener pageListener;
    private RecyclerView recyclerView;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int perPage() {
        return rows * columns;
    }

    public int getPageCount() {
        return (getItemCount() + perPage() - 1) / perPage();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0 || pageWidth() <= 0) {
            return;
        }
        int itemWidth = pageWidth() / columns;
        int itemHeight = pageHeight() / rows;
        offsetX = Math.min(offsetX, maxOffsetX());
        offsetY = Math.min(offsetY, maxOffsetY());
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, pageWidth() - itemWidth, pageHeight() - itemHeight);
            int page = i / perPage();
            int index = i % perPage();
            int left = getPaddingLeft() + (index % columns) * itemWidth + (orientation == HORIZONTAL ? page * pageWidth() - offsetX : 0);
            int top = getPaddingTop() + (index / columns) * itemHeight + (orientation == VERTICAL ? page * pageHeight() - offsetY : 0);
            layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + itemHeight);
        }
        notifyPage();
    }

    private int maxOffsetX() {
        return Math.max(0, (getPageCount() - 1) * pageWidth());
    }

    private int maxOffsetY() {
        return Math.max(0, (getPageCount() - 1) * pageHeight());
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(maxOffsetX(), offsetX + dx));
        int consumed = target - offsetX;
        offsetX = target;
        offsetChildrenHorizontal(-consumed);
        notifyPage();
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(maxOffsetY(), offsetY + dy));
        int consumed = target - offsetY;
        offsetY = target;
        offsetChildrenVertical(-consumed);
        notifyPage();
        return consumed;
    }

    /** 当前滚动位置所在的页 */
    public int findCurrentPage() {
        int size = orientation == HORIZONTAL ? pageWidth() : pageHeight();
        int offset = orientation == HORIZONTAL ? offsetX : offsetY;
        return size <= 0 ? 0 : (offset + size / 2) / size;
    }

    private void notifyPage() {
        if (pageListener == null) return;
        int page = findCurrentPage();
        pageListener.onPageScrolled(page);
        if (page != currentPage) {
            currentPage = page;
            pageListener.onPageChanged(page);
        }
    }

    /** 从当前位置滚到 position 所在页起点要走的距离 {dx, dy} */
    public int[] getScrollOffset(int position) {
        int page = position / perPage();
        return orientation == HORIZONTAL ? new int[]{page * pageWidth() - offsetX, 0} : new int[]{0, page * pageHeight() - offsetY};
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int[] offset = getScrollOffset(targetPosition);
        return new PointF(Math.signum(offset[0]), Math.signum(offset[1]));
    }

    @Override
    public void scrollToPosition(int position) {
        int page = position / perPage();
        offsetX = orientation == HORIZONTAL ? Math.min(maxOffsetX(), page * pageWidth()) : 0;
        offsetY = orientation == VERTICAL ? Math.min(maxOffsetY(), page * pageHeight()) : 0;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        PagerGridSmoothScroller scroller = new PagerGridSmoothScroller(recyclerView);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    int pageSize() {
        return perPage();
    }
}
