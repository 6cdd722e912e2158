package com.galmeto.base.videolsit;

import android.view.View;

/**
 * 整页滑动列表的页面回调
 */
public interface OnViewPagerListener {
    /** 第一页布局完成 */
    void onInitComplete(View view);

    /** 页面滑出 isNext：是否向下一页滑动 */
    void onPageRelease(boolean isNext, int position, View view);

    /** 停在新页面 isBottom：是否最后一页 */
    void onPageSelected(int position, boolean isBottom, View view);
}
