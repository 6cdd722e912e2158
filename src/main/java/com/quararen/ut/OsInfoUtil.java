package com.quararen.ut;

import android.content.res.Resources;
import android.os.Build;

/**
 * 说明：系统与设备信息
 */
public class OsInfoUtil {
    private OsInfoUtil() {
    }

    /**
     * @return 厂商 型号 系统版本，用于请求头
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * 5.0 起可自行绘制状态栏，需清除半透明导航栏再全屏布局
     */
    public static boolean needClearTranslucentNavigation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasNavigationBar() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
