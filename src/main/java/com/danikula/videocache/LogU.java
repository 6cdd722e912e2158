package com.danikula.videocache;

import android.util.Log;

public class LogU {
    public static void a(String msg) {
        Log.d("hapivideocache", msg);
    }

    /**
     * The message is concatenated directly with e.getMessage() without a separator; a null message
     * appends the text "null".
     */
    public static void a(String msg, Throwable e) {
        Log.d("hapivideocache", msg + e.getMessage());
    }

    public static void b(String msg, Throwable e) {
        Log.e("hapivideocache", msg + e.getMessage());
    }

    public static void b(String msg) {
        Log.e("hapivideocache", msg);
    }

}
