// Stand-in for FadingEdgeLayout (com.bosphere.fadingedgelayout.FadingEdgeLayout): fades its content out
// towards the edges named by app:fel_edge (top|bottom|left|right) over app:fel_size
// (attrs_uistubs.xml; default 10dp).
package com.bosphere.fadingedgelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FadingEdgeLayout extends FrameLayout {
    private static final int TOP = 1, BOTTOM = 2, LEFT = 4, RIGHT = 8;
    private int edges;

    public FadingEdgeLayout(Context context) {
        this(context, null);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (10 * getResources().getDisplayMetrics().density);
        int edgeAttr = getResources().getIdentifier("fel_edge", "attr", context.getPackageName());
        int sizeAttr = getResources().getIdentifier("fel_size", "attr", context.getPackageName());
        if (attrs != null && edgeAttr != 0 && sizeAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{edgeAttr, sizeAttr});
            edges = a.getInt(0, 0);
            size = a.getDimensionPixelSize(1, size);
            a.recycle();
        }
        setVerticalFadingEdgeEnabled((edges & (TOP | BOTTOM)) != 0);
        setHorizontalFadingEdgeEnabled((edges & (LEFT | RIGHT)) != 0);
        setFadingEdgeLength(size);
        setWillNotDraw(false);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return (edges & TOP) != 0 ? 1f : 0f;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return (edges & BOTTOM) != 0 ? 1f : 0f;
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        return (edges & LEFT) != 0 ? 1f : 0f;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return (edges & RIGHT) != 0 ? 1f : 0f;
    }
}
