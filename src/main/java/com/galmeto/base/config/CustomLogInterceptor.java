package com.galmeto.base.config;

import com.quararen.logger.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * 打印请求地址、参数、耗时和返回内容
 */
public class CustomLogInterceptor implements Interceptor {
    private static final long MAX_BODY = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String params = "";
        if (request.body() != null && request.body().contentLength() < MAX_BODY) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            params = buffer.readUtf8();
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long ms = (System.nanoTime() - start) / 1_000_000;
        LogUtil.debug("http --> %s %s %s\n<-- %d (%dms) %s", request.method(), request.url(), params,
                response.code(), ms, response.peekBody(MAX_BODY).string());
        return response;
    }
}
