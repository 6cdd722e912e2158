package com.quararen.ut;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 说明：应用信息
 */
public class AppUtil {
    private AppUtil() {
    }

    public static int getVersionCode(Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
