package com.galmeto.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galmeto.live.view.CarouselViewPager;

/**
 * 房间内的活动轮播: 手指按下时不让外层(切换房间的列表、清屏翻页)抢走滑动
 */
public class NewCarouselViewPager extends CarouselViewPager {
    public NewCarouselViewPager(Context context) {
        super(context);
    }

    public NewCarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(ev);
    }
}
