/*
 * Draws a ring progress indicator: a full circle track in one color, then an arc in a second color
 * whose sweep is progress/max of 360 degrees, starting at startAngle. setProgress stores the value
 * and calls invalidate, which triggers onDraw. setColor, setStartAngle and setReverse only store
 * their values, which appear on the next redraw. The stroke width is an XML attribute read once in
 * the constructor.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galmeto.base.R;

public class CircleProgressBarView extends View {

    /**
     * 圆环的宽度
     */
    private final int mCircleLineStrokeWidth=10;
    /**
     * 最大进度
     */
    private int max;
    /**
     * 当前进度
     */
    private int progress;
    /**
     * Paint and RectF are created once and reused so that onDraw allocates nothing.
     */
    private Paint paint;
    /**
     * 画圆所在的距形区域
     */
    private RectF oval;
    /**
     * 圆环颜色与进度颜色
     */
    int interColor;
    int outColor;
    /**
     * Read as an integer attribute; it is 5 when the attribute is absent.
     */
    int strokeWidth;
    /**
     * Canvas angles start at 3 o'clock and run clockwise, so -90 begins the arc at 12 o'clock.
     */
    float startAngle = -90;
    /**
     * When true the sweep is negated, so the arc grows counterclockwise.
     */
    boolean reverse ;

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        oval = new RectF();
        this.interColor = getResources().getColor(R.color.transparent_8a);
        this.outColor = getResources().getColor(R.color.color_ffb549);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBarView);
        strokeWidth = typedArray.getInt(R.styleable.CircleProgressBarView_stroke_width_bar, 5);
        typedArray.recycle();
    }

    /**
     * 获取最大进度
     * @return
     */
    public int getMax() {
        return max;
    }

    /**
     * 设置最大进度
     * @param max
     */
    public void setMax(int max){
        this.max = max;
    }

    /**
     * 获取进度
     * @return
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 设置进度并刷新界面
     * @param progress
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Width and height are both forced to the smaller side so the ring stays round; a 200 x
        // 150 view gives 150 x 150, with the oval running from 5 to 145.
        int centre = getWidth();
        int radius = getHeight();
        if (centre != radius){
            centre = Math.min(centre,radius);
            radius = centre;
        }

        /**
         * 画最外层的大圆环
         */
       paint.setAntiAlias(true); // 消除锯齿
        paint.setColor(interColor);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        oval.left = mCircleLineStrokeWidth/2; // 左上角x
        oval.top = mCircleLineStrokeWidth/2; // 左上角y
        oval.right = centre - mCircleLineStrokeWidth / 2; // 右下角x
        oval.bottom = radius - mCircleLineStrokeWidth / 2; // 右下角y
        // The full track is drawn first so the progress arc paints over it.
        canvas.drawArc(oval, startAngle,360, false, paint); // 画完整圆环
        paint.setColor(outColor);
        if(reverse) {
            // The sweep is progress/max × 360 in float, e.g. 25/100 gives 90 degrees; max must be
            // above zero for a finite angle.
            canvas.drawArc(oval, startAngle, -(float) progress / max * 360, false, paint); // 根据进度画圆弧
        }else {
            canvas.drawArc(oval, startAngle, (float) progress / max * 360, false, paint); // 根据进度画圆弧
        }
    }

    /**
     * Takes color resource IDs, not color values, and resolves them immediately.
     */
    public void setColor(int interColor, int outColor){
        this.interColor = getResources().getColor(interColor);
        this.outColor =getResources().getColor(outColor);
    }

    public void setStartAngle(float startAngle){
        this.startAngle =startAngle;
    }

    public void setReverse(boolean r){
        this.reverse =r;
    }
}
