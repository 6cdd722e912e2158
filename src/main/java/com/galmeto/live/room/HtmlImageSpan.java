/*
 * An ImageSpan whose draw step sizes the image to an 11 dp square and centres it vertically on the
 * text's ascent-to-descent band. Each constructor passes straight through to the matching
 * ImageSpan constructor.
 */
package com.galmeto.live.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import com.quararen.ut.ViewUtil;

public class HtmlImageSpan extends ImageSpan {
    public HtmlImageSpan(Drawable b) {
        super(b);
    }

    public HtmlImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public HtmlImageSpan(Drawable b, String source) {
        super(b, source);
    }

    public HtmlImageSpan(Drawable b, String source, int verticalAlignment) {
        super(b, source, verticalAlignment);
    }

    public HtmlImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public HtmlImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public HtmlImageSpan(Bitmap b) {
        super(b);
    }

    public HtmlImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public HtmlImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public HtmlImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public HtmlImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public HtmlImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // Bounds are reset on every draw, overriding any size set earlier. The verticalAlignment
        // given to the constructors plays no part in placement here.
        drawable.setBounds(0, 0, ViewUtil.dp2px(11.0F), ViewUtil.dp2px(11.0F));
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centres the icon on the midpoint of ascent and descent around baseline y. Example:
        // y=100, ascent=-30 and descent=8 give a midpoint of 89. A 33 px icon (11 dp at 3x
        // density) subtracts 16, so dy is 73 and the icon spans 73 to 106.
        int dy = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        // save and restore undo the translate, so whatever draws next on this canvas starts from
        // the original origin.
        canvas.save();
        canvas.translate(x, dy);
        drawable.draw(canvas);
        canvas.restore();
    }
}
