/*
 * Reports whether the app holds a permission: from API 23 it calls Context.checkSelfPermission
 * through reflection, and below that it asks the PackageManager about this package; a null context
 * or any reflective failure gives false.
 */
package com.aliyun.sls.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public final class PermissionHelper {
    private PermissionHelper() {

    }

    @SuppressWarnings("deprecation")
    public static boolean isPermissionGranted(Context context, String permission) {
        if (context == null) {
            return false;
        }
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {
                Class clz = Class.forName("android.content.Context");
                Method method = clz.getMethod("checkSelfPermission", String.class);
                // invoke boxes the int result as an Integer; only a match with PERMISSION_GRANTED
                // sets true.
                Integer result = (Integer) method.invoke(context, permission);
                if (result != null) {
                    hasPermission = result == PackageManager.PERMISSION_GRANTED;
                }
            } catch (Throwable e) {

            }
        } else {
            int result = context.getPackageManager().checkPermission(permission, context.getPackageName());
            hasPermission = result == PackageManager.PERMISSION_GRANTED;
        }
        return hasPermission;
    }
}
