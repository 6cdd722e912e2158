/*
 * Wraps one private preferences file named deviceunique as a process-wide singleton. It stores and
 * reads Boolean, Float, Long, Integer and String values, choosing the method by the runtime class
 * of the value passed.
 */
package com.tortenex.deviceunique.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * preferences工具类
 */

public class SharedPerferencesUtil {
    public final String prefsName = "deviceunique";
    /**
     * Static, and set by the constructor, which runs once through getInstance.
     */
    private static SharedPreferences preferences;
    private static SharedPerferencesUtil instance;

    private SharedPerferencesUtil(Context context) {
        preferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
    }

    /**
     * Builds from the application context; contexts passed in later calls are ignored.
     */
    public static synchronized SharedPerferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPerferencesUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 键值对存入（多种类型）
     */
    public boolean put(String key, Object value) {
        boolean result = false;
        SharedPreferences.Editor editor = preferences.edit();
        String type = value.getClass().getSimpleName();
        try {
            switch (type) {
                case "Boolean":
                    editor.putBoolean(key, (boolean) value);
                    break;
                case "Float":
                    editor.putFloat(key, (float) value);
                    break;
                case "Long":
                    editor.putLong(key, (long) value);
                    break;
                case "Integer":
                    editor.putInt(key, (int) value);
                    break;
                case "String":
                    editor.putString(key, (String) value);
                    break;
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // apply updates memory at once and writes to disk in the background; it runs even if the
        // switch threw.
        editor.apply();
        return result;
    }

    /**
     * 根据键获取值，先判断值的类型
     */
    public Object get(String key, Object value) {
        String type = value.getClass().getSimpleName();
        try {
            switch (type) {

                case "Boolean":
                    value = preferences.getBoolean(key, (boolean) value);
                    break;
                case "Float":
                    value = preferences.getFloat(key, (float) value);
                    break;
                case "Long":
                    value = preferences.getLong(key, (long) value);
                    break;
                case "Integer":
                    value = preferences.getInt(key, (int) value);
                    break;
                case "String":
                    value = preferences.getString(key, (String) value);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 清空
     */
    public void clear(String key) {
        // Removes only the given key and writes synchronously with commit; the null check matters
        // only before any instance exists.
        if (preferences != null) {
            preferences.edit().remove(key).commit();
        }
    }
}
