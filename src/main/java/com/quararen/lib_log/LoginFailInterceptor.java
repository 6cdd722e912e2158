package com.quararen.lib_log;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoginFailInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String url="";
        String msg = "";
        try {
            // 这个chain里面包含了request和response，所以你要什么都从这里拿
            Request request = chain.request();
            url = request.url().url().toString();
            Response response = chain.proceed(request);
            ResponseBody responseBody = response.body();
            if (responseBody != null && url.contains("login")) {
                msg = response.peekBody(Long.MAX_VALUE).string();
            }
            if(url.contains("login")) {
                Log.d("http LoginFailInterceptor url-->", url);
                Log.d("http LoginFailInterceptor-->", msg);
                if (TextUtils.isEmpty(msg) || !msg.contains("code")) {
                    if (TextUtils.isEmpty(msg)) msg = "";
                    LogLoginManager.INSTANCE.uploadLog(url, msg);
                }
            }
            return response.newBuilder().headers(response.headers())
                    .body(responseBody)
                    .build();
        } catch (Exception e) {
            Log.d("http LoginFailInterceptor-->", "");
            if(url.contains("login")) {
                if (TextUtils.isEmpty(msg) || !msg.contains("code")) {
                    if (TextUtils.isEmpty(msg)) msg = "";
                    Log.d("http LoginFailInterceptor-->", msg);
                    LogLoginManager.INSTANCE.uploadLog(url, msg);
                }
            }
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }
}
