package com.galmeto.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 聊天区上方的占位焦点视图: 可获取焦点,使输入面板收起后焦点回到房间而不是输入框
 */
public class FocusView extends View {
    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
