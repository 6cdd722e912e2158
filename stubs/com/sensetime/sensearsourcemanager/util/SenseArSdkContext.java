// Stand-in for the SenseAR material SDK (not served): holds the application context for the SDK.
package com.sensetime.sensearsourcemanager.util;

import android.content.Context;

public class SenseArSdkContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
