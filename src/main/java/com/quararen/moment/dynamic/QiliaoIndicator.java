/*
 * Pager indicator view for a magicindicator navigator that draws one bitmap under the selected
 * tab. The navigator hands tab bounds in through onPositionDataProvide. On every scroll,
 * onPageScrolled interpolates the bitmap's horizontal span between the current and next tab and
 * fixes its vertical span from the view height. It then invalidates, so onDraw scales the bitmap
 * into that rectangle. The mode decides whether the span follows the tab content edges, the full
 * tab edges, or a fixed lineWidth centred in the tab.
 */
package com.quararen.moment.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.quararen.moment.R;
import com.galmeto.base.utils.Utility;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * 以图片绘制的指示器，随页面滑动移动位置
 */
public class QiliaoIndicator extends View implements IPagerIndicator {
    /**
     * Which tab bounds the bitmap spans; setMode accepts only these three values.
     */
    public static final int MODE_EXACTLY = 0;
    public static final int MODE_MATCH_EDGE = 1;
    public static final int MODE_WRAP_CONTENT = 2;

    private int mode;
    private List<PositionData> positionDataList;
    /**
     * Applied to the scroll offset for the left and right edges separately; two linear
     * interpolators keep both edges moving in step.
     */
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();

    /**
     * Bitmap height in pixels; together with yOffset it places the top at view height minus
     * lineHeight minus yOffset.
     */
    private float lineHeight;
    /**
     * Bitmap width used only in MODE_WRAP_CONTENT, before the 3 dp widening on each side.
     */
    private float lineWidth;
    /**
     * Inset from both edges in the two edge-following modes; MODE_WRAP_CONTENT ignores it.
     */
    private float xOffset;
    private float yOffset;
    private float roundRadius;

    public QiliaoIndicator(Context context) {
        super(context);
        mode = MODE_MATCH_EDGE;
        roundRadius = 16;
        // The rects are created once and reused on every scroll; before the first scroll
        // indicatorRect is all zeros and nothing visible is drawn.
        indicatorRectF = new RectF();
        indicatorRect = new Rect();
        init(context);
    }


    /**
     * Loads the slide drawable once as a bitmap and converts the defaults from dp: 8 dp high, 10
     * dp wide, 7 dp above the bottom. Filtering and dithering smooth the scaled bitmap.
     */
    private void init(Context context) {
        bitmap = Utility.drawableToBitmap(context.getResources().getDrawable(R.drawable.home_nav_icon_slide));
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        lineHeight = UIUtil.dip2px(context, 8);
        lineWidth = UIUtil.dip2px(context, 10);
        yOffset = UIUtil.dip2px(context, 7);
    }

    private Bitmap bitmap;
    private RectF indicatorRectF;
    /**
     * Integer copy of indicatorRectF, which drawBitmap takes as its destination.
     */
    private Rect indicatorRect;

    @Override
    protected void onDraw(Canvas canvas) {
        // The whole bitmap is scaled into the rect where the indicator sits.
        canvas.drawBitmap(bitmap, null, indicatorRect, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without position data there is nothing to anchor to, so the last drawn rect stays as it
        // was.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }

        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, position);
        // Asked for position + 1 even on the last tab; the library helper returns imitated data
        // for indexes past the list's end.
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);

        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;

        if (mode == MODE_MATCH_EDGE) {
            leftX = current.mContentLeft + xOffset;
            nextLeftX = next.mContentLeft + xOffset;
            rightX = current.mContentRight - xOffset;
            nextRightX = next.mContentRight - xOffset;
        } else if (mode == MODE_EXACTLY) {
            leftX = current.mLeft + xOffset;
            nextLeftX = next.mLeft + xOffset;
            rightX = current.mRight - xOffset;
            nextRightX = next.mRight - xOffset;
        } else {  // MODE_WRAP_CONTENT
            // Example: a tab from 100 to 200 with lineWidth 30 gives left 135 and right 165, a
            // span centred in the tab.
            leftX = current.mLeft + (current.width() - lineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - lineWidth) / 2;
            rightX = current.mLeft + (current.width() + lineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + lineWidth) / 2;
        }

        // Each edge moves from the current tab toward the next by the interpolated offset, then
        // widens by 3 dp; with linear interpolators, leftX 135, nextLeftX 235 and offset 0.5 give
        // 185 before widening.
        indicatorRectF.left = (leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset))-UIUtil.dip2px(getContext(),3);
        indicatorRectF.right = (rightX + (nextRightX - rightX) * endInterpolator.getInterpolation(positionOffset))+UIUtil.dip2px(getContext(),3);

        // The vertical span depends only on the view height, so the bitmap stays yOffset above the
        // bottom during scrolling.
        indicatorRectF.top = getHeight() - lineHeight - yOffset;
        indicatorRectF.bottom = getHeight() - yOffset;
        // roundOut floors left and top and ceils right and bottom, so the integer rect fully
        // covers the float span.
        indicatorRectF.roundOut(indicatorRect);
        invalidate();
    }

    /**
     * Scroll state and selection are ignored; the rect changes only from onPageScrolled.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> list) {
        // Kept by reference; each later scroll reads this list directly.
        positionDataList = list;
    }

    public float getYOffset() {
        return yOffset;
    }

    /**
     * The geometry setters only store values; the change shows on the next onPageScrolled.
     */
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Any value other than the three MODE constants throws IllegalArgumentException and leaves the
     * current mode unchanged.
     */
    public void setMode(int mode) {
        if (mode == MODE_EXACTLY || mode == MODE_MATCH_EDGE || mode == MODE_WRAP_CONTENT) {
            this.mode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    /**
     * Returns the live paint used for the bitmap, so changes to it apply to later draws.
     */
    public Paint getPaint() {
        return mPaint;
    }

    private List<Integer> mColors;
    private Paint mPaint;

    public List<Integer> getCustomPositions() {
        return mColors;
    }

    /**
     * Arrays.asList wraps the varargs array in a fixed-size list backed by that array.
     */
    public void setCustomPositions(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    /**
     * A null interpolator falls back to linear, so onPageScrolled always has one to call.
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    /**
     * Same null fallback to linear as the start interpolator.
     */
    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
        if (this.endInterpolator == null) {
            this.endInterpolator = new LinearInterpolator();
        }
    }
}
