package com.quararen.renovace2.interceptor;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络不可用时,GET请求改用本地缓存的响应;没有缓存则仍抛出原来的异常
 */
public class CacheInterceptor implements Interceptor {
    private static final int UNSATISFIABLE = 504;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            if (!"GET".equals(request.method())) {
                throw e;
            }
            Response cached = chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());
            if (cached.code() == UNSATISFIABLE) {
                cached.close();
                throw e;
            }
            return cached;
        }
    }
}
