/*
 * ViewPager that reports it can never scroll horizontally in either direction, so callers asking
 * canScrollHorizontally, such as an enclosing pager deciding where a drag goes, treat it as fixed.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class InnerViewPagerNotScroll extends ViewPager {
    public InnerViewPagerNotScroll(Context context) {
        super(context);
    }

    public InnerViewPagerNotScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
