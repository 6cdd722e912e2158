/*
 * Stores and reads a dark mode flag as the int "dark" in the SpUtil store named dark_mode, where 1
 * means dark and 0 means normal.
 */
package com.galmeto.base.utils;

import com.quararen.ut.SpUtil;

import timber.log.Timber;

public class DarkModeManager {
    public static int DARK_MODE = 1;
    public static int NORMAL_MODE = 0;

    public static void saveDarkMode(int type) {
        SpUtil s = SpUtil.getInstance("dark_mode");
        s.put("dark", type);
    }

    public static boolean isDarkMode() {

        SpUtil s = SpUtil.getInstance("dark_mode");
        if (s == null) {
            Timber.d("s == null");
            return false;
        }
        // A missing value reads as NORMAL_MODE, so only a stored 1 gives true.
        return SpUtil.getInstance("dark_mode").getInt("dark", NORMAL_MODE) == DARK_MODE;
    }
}
