package com.quararen.ut;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：SharedPreferences 工具，按文件名缓存实例
 */
public class SpUtil implements com.quararen.cache.CacheInterface {
    private static final Map<String, SpUtil> CACHE = new HashMap<>();
    private final SharedPreferences sp;
    private final Context app;

    private SpUtil(SharedPreferences sp, Context app) {
        this.sp = sp;
        this.app = app;
    }

    public static SpUtil getInstance(String name) {
        return getInstance(name, AppCache.getContext());
    }

    public static synchronized SpUtil getInstance(String name, Context context) {
        SpUtil util = CACHE.get(name);
        // a new Application (a restarted process) gets its own preferences
        if (util == null || util.app != context.getApplicationContext()) {
            util = new SpUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE), context.getApplicationContext());
            CACHE.put(name, util);
        }
        return util;
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    @Override
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
