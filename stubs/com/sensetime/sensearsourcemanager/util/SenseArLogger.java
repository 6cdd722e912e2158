// Stand-in for the SenseAR material SDK (not served): its logger.
package com.sensetime.sensearsourcemanager.util;

import android.util.Log;

public class SenseArLogger {
    public static void info(String tag, String msg) { Log.i(tag, msg); }

    public static void warn(String tag, String msg) { Log.w(tag, msg); }

    public static void error(String tag, String msg) { Log.e(tag, msg); }
}
