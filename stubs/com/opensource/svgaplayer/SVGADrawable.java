// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer): draws one frame of a movie, scaled to fit its bounds.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private int alpha = 255;
    private int currentFrame;
    private boolean cleared = true;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    void setCurrentFrame(int frame) {
        if (currentFrame == frame) return;
        currentFrame = frame;
        invalidateSelf();
    }

    void setCleared(boolean cleared) {
        if (this.cleared == cleared) return;
        this.cleared = cleared;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared || videoItem.viewBoxWidth <= 0 || videoItem.viewBoxHeight <= 0) return;
        float scale = Math.min(getBounds().width() / videoItem.viewBoxWidth, getBounds().height() / videoItem.viewBoxHeight);
        for (SVGAVideoEntity.Sprite sprite : videoItem.sprites) {
            if (currentFrame >= sprite.frames.size() || sprite.imageKey == null) continue;
            SVGAVideoEntity.Frame frame = sprite.frames.get(currentFrame);
            String key = sprite.imageKey.endsWith(".matte") ? null : sprite.imageKey;
            Bitmap bitmap = key == null ? null : dynamicItem.dynamicImage.containsKey(key) ? dynamicItem.dynamicImage.get(key) : videoItem.images.get(key);
            if (bitmap == null || frame.alpha <= 0 || frame.layout.width() <= 0) continue;
            canvas.save();
            canvas.translate(getBounds().left + (getBounds().width() - videoItem.viewBoxWidth * scale) / 2,
                    getBounds().top + (getBounds().height() - videoItem.viewBoxHeight * scale) / 2);
            canvas.scale(scale, scale);
            canvas.concat(frame.transform);
            canvas.translate(frame.layout.left, frame.layout.top);
            matrix.setScale(frame.layout.width() / bitmap.getWidth(), frame.layout.height() / bitmap.getHeight());
            paint.setAlpha((int) (frame.alpha * alpha));
            canvas.drawBitmap(bitmap, matrix, paint);
            drawText(canvas, key, frame);
            canvas.restore();
        }
    }

    private void drawText(Canvas canvas, String key, SVGAVideoEntity.Frame frame) {
        StaticLayout layout = dynamicItem.dynamicStaticLayoutText.get(key);
        if (layout != null) {
            canvas.translate((frame.layout.width() - layout.getWidth()) / 2, (frame.layout.height() - layout.getHeight()) / 2);
            layout.draw(canvas);
            return;
        }
        String text = dynamicItem.dynamicText.get(key);
        TextPaint textPaint = dynamicItem.dynamicTextPaint.get(key);
        if (text == null || textPaint == null) return;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float x = (frame.layout.width() - textPaint.measureText(text)) / 2;
        float y = frame.layout.height() / 2 - (fm.ascent + fm.descent) / 2;
        TextPaint p = new TextPaint(textPaint);
        p.setTextAlign(Paint.Align.LEFT);
        p.setAlpha((int) (frame.alpha * alpha));
        canvas.drawText(text, x, y, p);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
