package com.quararen.ut;

import android.app.Application;
import android.content.Context;

import com.quararen.ut.helper.ActivityManager;

/**
 * 说明：全局 Application 缓存
 */
public class AppCache {
    private static Context context;

    private AppCache() {
    }

    /**
     * 同时开始记录 Activity 栈
     */
    public static void setApplication(Application application) {
        if (application != null && context == null) {
            application.registerActivityLifecycleCallbacks(ActivityManager.getInstance());
        }
        context = application;
    }

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return (Application) context;
    }
}
