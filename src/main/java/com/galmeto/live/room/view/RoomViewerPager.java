package com.galmeto.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 房间的横向翻页(清屏页/房间页): 只拦截横向为主的滑动,竖向滑动留给外层切换房间的列表
 */
public class RoomViewerPager extends ViewPager {
    private float downX;
    private float downY;

    public RoomViewerPager(Context context) {
        super(context);
    }

    public RoomViewerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
