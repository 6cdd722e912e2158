package com.galmeto.base.glideSupport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.Gravity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * Crops the source to the target aspect ratio and draws it with rounded corners. Corners selected
 * by gravity are then squared off again.
 */
public class CornerTransformTop implements Transformation<Bitmap> {
    private float radius;
    private int gravity;
    private BitmapPool mBitmapPool;

    public CornerTransformTop(Context context, float radius, int gravity) {
        // The pool comes from the context given at construction. The context passed later to
        // transform is not used for it.
        mBitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        this.gravity = gravity;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int wid, int hit) {
        Bitmap source = resource.get();
        int newWidth;
        int newHeight;
        // Keeps the source's full width and shrinks the height to the target ratio. For a 200x100
        // target on a 400x400 source that gives 400x200. If the height would overflow the source,
        // the height is capped and the width is scaled instead.
        if (wid > hit) {
            float percentage = (float) hit / (float) wid;
            newWidth = source.getWidth();
            newHeight = (int) ((float) source.getWidth() * percentage);
            if (newHeight > source.getHeight()) {
                newHeight = source.getHeight();
                newWidth = (int) ((float) source.getHeight() * ((float) wid / (float) hit));
            }
        } else if (wid < hit) {
            float percentage = (float) wid / (float) hit;
            newWidth = (int) ((float) source.getHeight() * percentage);
            newHeight = source.getHeight();
            if (newWidth > source.getWidth()) {
                newWidth = source.getWidth();
                newHeight = (int) ((float) source.getWidth() * ((float) hit / (float) wid));
            }
        } else {
            // A square target uses the source's shorter side for both sides, so the longer side is
            // centre-cropped.
            newWidth = newHeight = Math.min(source.getWidth(), source.getHeight());
        }

        // Scales the radius from target pixels to crop pixels. For a 100-high target cropped to
        // 200 high, 10 becomes 20. Kept local, so the field stays as given for the next call.
        float radius = this.radius * ((float) newHeight / (float) hit);

        // Prefers a pooled bitmap and allocates a new one only when the pool returns nothing.
        Bitmap result = mBitmapPool.get(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Centres the crop by shifting the shader by half the surplus on each axis.
        int dx = (source.getWidth() - newWidth) / 2;
        int dy = (source.getHeight() - newHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The whole canvas is drawn rounded first. The rects below repaint chosen corners with the
        // same shader, which squares them off.
        canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radius, radius, paint);

        if (isLeftTop()) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (isRightTop()) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }

        if (isLeftBottom()) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (isRightBottom()) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }

        return BitmapResource.obtain(result, mBitmapPool);
    }

    /**
     * A corner counts only when both its horizontal and vertical gravity bits are set.
     */
    private boolean isLeftTop() {
        return (gravity & Gravity.LEFT) != 0 && (gravity & Gravity.TOP) != 0;
    }

    private boolean isRightTop() {
        return (gravity & Gravity.RIGHT) != 0 && (gravity & Gravity.TOP) != 0;
    }

    private boolean isLeftBottom() {
        return (gravity & Gravity.LEFT) != 0 && (gravity & Gravity.BOTTOM) != 0;
    }

    private boolean isRightBottom() {
        return (gravity & Gravity.RIGHT) != 0 && (gravity & Gravity.BOTTOM) != 0;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

}
