package com.galmeto.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 礼物面板等底部面板的根布局: 消费面板内的触摸,不让点击穿透到下面的房间
 */
public class GiftRelativeLayout extends RelativeLayout {
    public GiftRelativeLayout(Context context) {
        super(context);
    }

    public GiftRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
