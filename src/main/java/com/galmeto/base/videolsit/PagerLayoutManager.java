package com.galmeto.base.videolsit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 整页滑动的视频列表：一个共用的播放器 View 跟着当前页移动，换页时回调 IreloadInterface
 */
public class PagerLayoutManager extends LinearLayoutManager {

    public interface IreloadInterface {
        /** 页面滑出，position 为数据中的位置 */
        void onDestroyPage(boolean isNext, int position, View view);

        /** 进入页面，position 为数据中的位置，首次加载为 -1000 */
        void onReloadPage(int position, boolean isBottom, View view);
    }

    private final FixPagerSnapHelper snapHelper = new FixPagerSnapHelper();
    private OnViewPagerListener pageListener;
    private RecyclerView recyclerView;
    private int lastScrollDelta;
    private int currentPosition = 0;

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || pageListener == null) {
            return;
        }
        View view = snapHelper.findSnapView(this);
        if (view != null && getChildCount() == 1) {
            int position = getPosition(view);
            if (position != currentPosition) {
                currentPosition = position;
                pageListener.onPageSelected(position, position == getItemCount() - 1, view);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    private final RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (pageListener != null && getChildCount() == 1) {
                currentPosition = getPosition(view);
                pageListener.onInitComplete(view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (pageListener != null) {
                pageListener.onPageRelease(lastScrollDelta >= 0, getPosition(view), view);
            }
        }
    };

    /**
     * 设置跟随当前页的播放器 View
     */
    public void setViewGroup(ViewGroup pagerView, IreloadInterface reloadInterface) {
        pageListener = new OnViewPagerListener() {
            private boolean initialized = false;

            @Override
            public void onInitComplete(View view) {
                moveTo(pagerView, (ViewGroup) view);
                if (reloadInterface != null && !initialized) {
                    reloadInterface.onReloadPage(-1000, false, view);
                }
                initialized = true;
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View view) {
                if (currentPosition != position) {
                    return;
                }
                if (reloadInterface != null) {
                    reloadInterface.onDestroyPage(isNext, getRealPosition(position), view);
                }
                ((ViewGroup) view).removeView(pagerView);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View view) {
                moveTo(pagerView, (ViewGroup) view);
                if (reloadInterface != null) {
                    reloadInterface.onReloadPage(getRealPosition(position), isBottom, view);
                }
            }
        };
    }

    private static void moveTo(ViewGroup pagerView, ViewGroup page) {
        ViewGroup parent = (ViewGroup) pagerView.getParent();
        if (parent != null) {
            parent.removeView(pagerView);
        }
        page.addView(pagerView, 0);
    }

    /**
     * 循环列表中的位置换算成数据中的位置
     */
    private int getRealPosition(int position) {
        int dataSize = ((BaseQuickAdapter<?, ?>) recyclerView.getAdapter()).getData().size();
        return dataSize > 0 ? position % dataSize : position;
    }
}
