package com.quararen.renovace2.Util;

import android.util.Log;

/**
 * 网络日志,只在调试时输出
 */
public class RenovaceLogUtil {
    private static final String TAG = "Renovace";
    private static boolean debug;

    public static void setDebug(boolean debug) {
        RenovaceLogUtil.debug = debug;
    }

    public static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
