/*
 * Process-wide static settings for the paged grid: a debug switch for logging, a scroll duration,
 * and the milliseconds-per-inch value that PagerGridSmoothScroller reads to set scroll speed.
 * Because the fields are static, a setter affects every grid that reads them afterwards.
 */
package com.galmeto.lib_giftview.widget;

import android.util.Log;

/**
 * 各种配置集合
 *
 */
public class PagerConfig {
    /**
     *  log 日志开关
     */
    private static boolean debugEnabled;
    /**
     *  滚动时间 ms
     */
    private static int scrollDuration = 1000;

    /**
     * 滚动速度微调
     */
    private static float millisPerInch = 60.0f;
    /**
     * 日志TAG
     */
    private static final String LOG_TAG = "PagerGrid";

    /**
     * Starts false, so logInfo and logError print nothing until setDebug(true) is called.
     */
    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void setDebug(boolean debug) {
        PagerConfig.debugEnabled = debug;
    }

    public static int getScrollDuration() {
        return scrollDuration;
    }

    public static void setScrollDuration(int scrollDuration) {
        PagerConfig.scrollDuration = scrollDuration;
    }

    public static float getMillisPerInch() {
        return millisPerInch;
    }

    /**
     * Larger values make each pixel take longer, so smooth scrolls get slower.
     */
    public static void setMillisPerInch(float millisPerInch) {
        PagerConfig.millisPerInch = millisPerInch;
    }

    /**
     * Writes under the "PagerGrid" tag only while debug is on.
     */
    public static void logInfo(String text) {
        if (!isDebug()) {
            return;
        }
        Log.i(LOG_TAG, text);
    }

    public static void logError(String text) {
        if (!isDebug()) {
            return;
        }
        Log.e(LOG_TAG, text);
    }
}
