/*
 * Rejects any click within one second of the previous call, using one static timestamp shared by
 * all callers.
 */
package com.galmeto.live.room.util;

public class ClickUtil {
    private static long lastClickTime = 0;
    private static final int clickIntervalMillis = 1000; // 定义最小点击间隔时间为1秒

    public static boolean isValidClick() {
        long currentTime = System.currentTimeMillis();
        boolean result = (currentTime - lastClickTime) >= clickIntervalMillis;
        // This is updated even for rejected clicks, so tapping every half second keeps being
        // rejected.
        lastClickTime = currentTime;
        return result;
    }
}
