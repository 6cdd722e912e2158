package com.galmeto.live.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页动画的基类: 每次变换前把页面的旋转、缩放、平移复位,子类只写自己的变换
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View page, float position);

    /**
     * 为 true 时页面保持 ViewPager 的正常平移;为 false 时页面叠在原位,只靠变换表现翻页
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }
}
