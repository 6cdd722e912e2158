package com.galmeto.module.detail;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;

/**
 * 圆角背景
 */

public class RoundedCornerDrawable extends ShapeDrawable {

    /**
     * Used both as an x offset from the left edge and as a y value, so corners are only correct
     * when bounds start at 0,0.
     */
    private final int radius;//圆角弧度

    public RoundedCornerDrawable(int radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF r = new RectF();
        r.left = bounds.left;
        r.bottom = bounds.bottom;
        r.top = bounds.top;
        r.right = bounds.right;

        // 用于定义带圆角的矩形路径
        Path path = new Path();
        path.reset();
        //四个点之间绘制一段二阶贝塞尔曲线（也就是抛物线）。
        path.moveTo(radius, bounds.top);
        path.lineTo(bounds.right - radius, 0);
        path.quadTo(bounds.right, bounds.top, bounds.right, radius);
        path.lineTo(bounds.right, bounds.bottom);
        path.lineTo(bounds.left, bounds.bottom);
        path.lineTo(bounds.left, radius);
        path.quadTo(bounds.left, bounds.top, radius, bounds.top);
        // The shape and the white fill are drawn inside the clip, so the corners stay clear. The
        // clip also stays on this canvas for the drawing that follows.
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.drawColor(Color.WHITE);
    }
}
