package com.galmeto.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 列表项里的跑马灯文字：不需要焦点，文字超出宽度时一直滚动
 */
public class MailMarqueeTextView extends AppCompatTextView {

    public MailMarqueeTextView(Context context) {
        this(context, null);
    }

    public MailMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
