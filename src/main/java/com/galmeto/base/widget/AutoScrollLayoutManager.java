/*
 * Gives a LinearLayoutManager an adjustable smooth-scroll speed. Each smoothScrollToPosition
 * builds a LinearSmoothScroller whose time per pixel is MILLISECONDS_PER_INCH divided by screen
 * density. The two speed setters rewrite that field. Because a new scroller is built on every
 * call, a speed change takes effect from the next scroll.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class AutoScrollLayoutManager extends LinearLayoutManager{

    /**
     * Divided by density on each scroll; the default 0.03 at density 3 gives 0.01 ms per pixel, so
     * a 1000 px scroll lasts about 10 ms.
     */
    private float MILLISECONDS_PER_INCH = 0.03f;//默认0.03
    /**
     * Kept so the speed setters can read the display density after construction.
     */
    public Context mContext;

    public AutoScrollLayoutManager( Context context) {
        super(context);
        mContext=context;
    }

    public AutoScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mContext=context;
    }

    public AutoScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext=context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegates to the layout manager, so the scroll direction follows its
                        // orientation and reverseLayout setting.
                        return AutoScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    /**
                     * 返回滚动一个像素需要多少毫秒
                     */
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return MILLISECONDS_PER_INCH / displayMetrics.density;

                        //返回滑动一个对应⼤⼩的像素点所需要的时间
                        // MILLISECONDS_PER_INCH代表滑动1英⼨所需ms
                        // 返回的是滑动1px需要的ms
                    }
                };
        // The target has to be set before the scroller is started.
        linearSmoothScroller.setTargetPosition(position);

        startSmoothScroll(linearSmoothScroller);
    }


    /**
     * 设置轮播速度
     *
     */
    public void setSpeedSlow() {
        // Multiplied by density so that dividing by density again gives a flat 3 ms per pixel.
        // Needs mContext, which every constructor sets.
        MILLISECONDS_PER_INCH = mContext.getResources().getDisplayMetrics().density * 3f;

    }

    /**
     * density × 0.03 divided by density again gives a flat 0.03 ms per pixel on any screen, so
     * 1000 px takes 30 ms, a hundred times faster than setSpeedSlow.
     */
    public void setSpeedFast() {
        MILLISECONDS_PER_INCH = mContext.getResources().getDisplayMetrics().density * 0.03f;

    }

}
