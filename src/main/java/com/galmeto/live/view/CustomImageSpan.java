package com.galmeto.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 聊天行里的图片标签(等级、粉丝牌、靓号): ALIGN_CENTER 时图片与文字行居中对齐
 */
public class CustomImageSpan extends ImageSpan {
    public static final int DEFAULT_ALIGN = ImageSpan.ALIGN_BOTTOM;
    public static final int ALIGN_CENTER = 3;

    private final int align;

    public CustomImageSpan(Context context, Bitmap bitmap, int align) {
        super(context, bitmap, align == ALIGN_CENTER ? ImageSpan.ALIGN_BOTTOM : align);
        this.align = align;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (align != ALIGN_CENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
