package com.quararen.renovace2.cache;

import android.text.TextUtils;

import java.io.File;

import okhttp3.Cache;

public class HttpCache {
    private static final long MAX_SIZE = 20 * 1024 * 1024;

    /**
     * 在path目录建立OkHttp缓存;没有目录时不缓存(返回null)
     */
    public static Cache createCache(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new Cache(new File(path), MAX_SIZE);
    }
}
