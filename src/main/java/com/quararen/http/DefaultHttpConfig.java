package com.quararen.http;

import com.quararen.renovace2.cache.HttpCache;
import com.quararen.renovace2.config.Config;
import com.quararen.renovace2.interceptor.MainInterceptor;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * 默认网络配置: 服务器地址取 HttpHelper.init 传入的地址,缓存放在应用缓存目录下
 */
public abstract class DefaultHttpConfig extends Config {

    @Override
    protected String getBaseUrl() {
        return HttpHelper.getBaseUrl();
    }

    protected String cachePath() {
        return new File(HttpHelper.getContext().getCacheDir(), "http").getPath();
    }

    @Override
    public OkHttpClient client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new MainInterceptor());
        client(builder);
        builder.cache(HttpCache.createCache(cachePath()));
        return builder.build();
    }

    /**
     * 继承实现,用以自定义 OkHttpClient.Builder
     */
    public abstract void client(OkHttpClient.Builder builder);
}
