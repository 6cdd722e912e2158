/*
 * Debounces clicks across all callers with one shared static timestamp, allowing a call only when
 * at least 1000 ms have passed since the last call.
 */
package com.example.module_fangroup.util;

/**
 * 防止点击过快，一秒区间
 */
public class ClickUtil {
    private static long lastClickTime;
    private static final int minClickInterval = 1000; // 防抖间隔时间，单位毫秒

    public static boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowed = currentTime - lastClickTime >= minClickInterval;
        // The timestamp is updated even when a call is refused, so taps every 600 ms are all
        // refused after the first.
        lastClickTime = currentTime; // 更新上次点击事件的时间戳
        return isAllowed;
    }
}
