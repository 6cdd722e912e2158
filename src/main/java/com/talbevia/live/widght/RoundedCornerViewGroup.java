/*
 * Draws its first child clipped to a rectangle with rounded corners. onMeasure sizes that child
 * and stores the spec sizes in contentRect. onLayout places the child at the top-left corner with
 * its measured size. drawChild builds a rounded path from contentRect and clips the canvas to it
 * before drawing. The corner radius is fixed at 6 dp, and children after the first are neither
 * measured nor laid out.
 */
package com.talbevia.live.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class RoundedCornerViewGroup extends ViewGroup {
    int viewWidth = 0;
    int viewHeight = 0;

    private float cornerRadius;
    /**
     * Clip bounds from the latest measure, from (0,0) to the spec width and height; the rect and
     * clipPath are reused so each draw does not create a new rect or path.
     */
    RectF contentRect = new RectF();
    Path clipPath = new Path();

    public RoundedCornerViewGroup(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundedCornerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundedCornerViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        // 测量子
        if (getChildCount() > 0) {
            measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
        }
        //测量自己
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        contentRect.top = 0;
        contentRect.left = 0;
        contentRect.right = viewWidth;
        contentRect.bottom = viewHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 部局子
        if (getChildCount() > 0) {
            getChildAt(0).layout(
                    0,
                    0,
                    getChildAt(0).getMeasuredWidth(),
                    getChildAt(0).getMeasuredHeight()
            );
        }
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        cornerRadius = dpToPx(6);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        clipPath.reset();
        float cornerRadiusFloat = cornerRadius;
        // The eight values give the x and y radii for each corner in turn, so all four corners
        // share the same radius.
        clipPath.addRoundRect(contentRect,
                new float[]{
                        cornerRadiusFloat, cornerRadiusFloat,
                        cornerRadiusFloat, cornerRadiusFloat,
                        cornerRadiusFloat, cornerRadiusFloat,
                        cornerRadiusFloat, cornerRadiusFloat
                }, Path.Direction.CW);
        // Clipping before super.drawChild confines the child's drawing to the rounded shape.
        canvas.clipPath(clipPath);
        return super.drawChild(canvas, child, drawingTime);
    }

    private float dpToPx(float dp){
        // Scales by densityDpi over the 160 dpi baseline; e.g. 6 dp at 480 dpi gives 6 × 3 = 18
        // px.
        return dp * ((float) getContext().getResources().getDisplayMetrics().densityDpi /
                DisplayMetrics.DENSITY_DEFAULT);
    }


}
