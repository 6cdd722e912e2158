/*
 * Slides a tab indicator across a bar of four equal slots as the ViewPager changes page, and
 * forwards the new page index to a callback. initIndicator splits the screen width into quarters
 * and sizes the indicator to one of them. onPageSelected animates from the slot in
 * GiftAminViewFragment.sortIndex to the new page's slot, then writes the new index back to that
 * static field. That field is shared state between this listener and the fragment. initIndicator
 * must run first, or every offset is zero and no indicator exists to animate.
 */
package com.galmeto.lib_giftview.adapter;

import android.app.Activity;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.galmeto.lib_giftview.fragment.GiftAminViewFragment;

/**
 * 礼物视图页面监听器
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


    /**
     * Never changes from 0, so it matches slot 0 when it is used as a start position.
     */
    private int currentOffset = 0;
    private onPageChangeListener pageChangeListener;
    private int itemWidth;
    /**
     * Left edges of slots 2, 1 and 3 in pixels; initIndicator fills them in.
     */
    private int halfOffset;
    private int quarterOffset;
    private int threeQuarterOffset;
    private String lastTag = "";
    private View indicatorView;
    /**
     * Records the indicator's layout width from before initIndicator replaced it with itemWidth.
     */
    private int imageWidth;

    /**
     * 构造函数
     */
    public MyOnPageChangeListener(onPageChangeListener pageChangeListener) {
        lastTag = "";
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * 初始化指示灯
     *
     * @param indicator 指示灯图象
     * @param context   上下文
     */
    public void initIndicator(ImageView indicator, Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Each value divides by 4 before multiplying. Example: 1081 px wide gives 270, 540 and
        // 810.
        quarterOffset = (int) (dm.widthPixels / 4);
        halfOffset = (int) ((dm.widthPixels / 4) * 2);
        threeQuarterOffset = (int) ((dm.widthPixels / 4) * 3);
        itemWidth = (int) (dm.widthPixels / 4);
        // itemWidth is computed above, so the indicator takes a quarter of the screen width.
        if (indicator != null) {
            indicatorView = indicator;
            // The original width is saved before it is overwritten on the next line.
            imageWidth = indicator.getLayoutParams().width;
            indicator.getLayoutParams().width = itemWidth;
            // Moves the drawn image right by itemWidth inside the indicator view.
            Matrix matrix = new Matrix();
            matrix.postTranslate(itemWidth, 0);
            indicator.setImageMatrix(matrix);
        }
    }

    /**
     * The animation starts at the slot of the previously stored index and ends at the slot of page
     * i. Example: on a 1080 px screen, going from index 1 to page 3 slides from 270 to 810. A page
     * or stored index outside 0 to 3 leaves anim null, but the index is still stored and the
     * callback still fires.
     */
    public void onPageSelected(int i) {
        int paraValienIndex = GiftAminViewFragment.sortIndex;
        Animation anim = null;
        switch (i) {
            case 0:
                if (paraValienIndex == 0) {
                    anim = new TranslateAnimation(currentOffset, 0, 0, 0);
                } else if (paraValienIndex == 1) {
                    anim = new TranslateAnimation(quarterOffset, 0, 0, 0);
                } else if (paraValienIndex == 2) {
                    anim = new TranslateAnimation(halfOffset, 0, 0, 0);
                } else if (paraValienIndex == 3) {
                    anim = new TranslateAnimation(threeQuarterOffset, 0, 0, 0);
                }
                break;
            case 1:
                if (paraValienIndex == 0) {
                    anim = new TranslateAnimation(currentOffset, quarterOffset, 0, 0);
                } else if (paraValienIndex == 1) {
                    anim = new TranslateAnimation(quarterOffset, quarterOffset, 0, 0);
                } else if (paraValienIndex == 2) {
                    anim = new TranslateAnimation(halfOffset, quarterOffset, 0, 0);
                } else if (paraValienIndex == 3) {
                    anim = new TranslateAnimation(threeQuarterOffset, quarterOffset, 0, 0);
                }
                break;
            case 2:
                if (paraValienIndex == 0) {
                    anim = new TranslateAnimation(currentOffset, halfOffset, 0, 0);
                } else if (paraValienIndex == 1) {
                    anim = new TranslateAnimation(quarterOffset, halfOffset, 0, 0);
                } else if (paraValienIndex == 2) {
                    anim = new TranslateAnimation(halfOffset, halfOffset, 0, 0);
                } else if (paraValienIndex == 3) {
                    anim = new TranslateAnimation(threeQuarterOffset, halfOffset, 0, 0);
                }
                break;
            case 3:
                if (paraValienIndex == 0) {
                    anim = new TranslateAnimation(currentOffset, threeQuarterOffset, 0, 0);
                } else if (paraValienIndex == 1) {
                    anim = new TranslateAnimation(quarterOffset, threeQuarterOffset, 0, 0);
                } else if (paraValienIndex == 2) {
                    anim = new TranslateAnimation(halfOffset, threeQuarterOffset, 0, 0);
                } else if (paraValienIndex == 3) {
                    anim = new TranslateAnimation(threeQuarterOffset, threeQuarterOffset, 0, 0);
                }
                break;
        }
        // Stored before any animation runs, so the next selection starts from this page's slot.
        GiftAminViewFragment.sortIndex = i;
        if (anim != null) {
            if (indicatorView != null) {
                // TranslateAnimation does not move the view itself, so fillAfter keeps the
                // indicator drawn at its end slot.
                anim.setFillAfter(true);
                anim.setDuration(500);
                indicatorView.startAnimation(anim);
            }
        }

        // The callback fires even when no indicator was set up.
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected2(i);
        }
    }

    /**
     * Scroll progress is ignored; the indicator moves only when a page is selected.
     */
    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Callers receive only the new page index.
     */
    public interface onPageChangeListener {
        void onPageSelected2(int i);
    }


}
