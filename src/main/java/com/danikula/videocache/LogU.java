/*
 * Logs under one fixed tag; the Throwable overloads append only e.getMessage() straight after msg,
 * so a null message shows as "null" and no stack trace is logged.
 */
package com.danikula.videocache;

import android.util.Log;

public class LogU {
    public static void debug(String msg) {
        Log.d("hapivideocache", msg);
    }

    public static void debug(String msg, Throwable e) {
        Log.d("hapivideocache", msg + e.getMessage());
    }

    public static void error(String msg, Throwable e) {
        Log.e("hapivideocache", msg + e.getMessage());
    }

    public static void error(String msg) {
        Log.e("hapivideocache", msg);
    }

}
