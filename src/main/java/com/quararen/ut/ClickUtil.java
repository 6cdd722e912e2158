package com.quararen.ut;

import android.os.SystemClock;

/**
 * 说明：防止重复点击
 */
public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    private ClickUtil() {
    }

    /**
     * @return 距上次点击不足 {@link #MIN_INTERVAL} 毫秒
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    public static boolean isNotFastClick() {
        return !isFastClick();
    }
}
