package com.quararen.ut;

import android.content.Context;

/**
 * 说明：尺寸换算
 */
public class ViewUtil {
    private ViewUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * AppCache.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
