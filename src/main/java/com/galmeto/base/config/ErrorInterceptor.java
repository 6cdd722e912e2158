/*
 * Network interceptor that reads every response body and parses it as CommonModel. On code 500001
 * it sends the app to "/login/login" with the task cleared, at most once until a response with a
 * different code arrives. It then returns a copy of the response with the body rebuilt from the
 * read string.
 */
package com.galmeto.base.config;

import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.basebean.bean.common.CommonModel;
import com.quararen.jsonadapter.gson.GsonProcessor;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.ut.helper.ActivityManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ErrorInterceptor implements Interceptor {
    /**
     * Guards against repeated login redirects. It is per instance, and AppHttpConfig.client()
     * creates one instance for each client it builds.
     */
    boolean hasIn = false;
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        // string() consumes the body, which is why a new body is built at the end.
        String result = body.string();
        LogUtil.debug("http ErrorInterceptor-->" + result);
        try {
            // Non-JSON bodies or parse errors land in the catch and are only logged; the response
            // is still returned.
            CommonModel data = new GsonProcessor().fromJson(result, CommonModel.class);
            if(data.code == 500001){
                synchronized (this) {
                    // No redirect happens when the current activity's local class name equals the
                    // login activity's name, or when a redirect already happened since the last
                    // non-500001 response.
                    if(!ActivityManager.getInstance().currentActivity().getLocalClassName().equals("com.galmeto.biz.login.LoginActivity") && !hasIn) {
                        hasIn = true;
                        Postcard postcard = ARouter.getInstance().build("/login/login");
                        postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        PRouter.navigate(ActivityManager.getInstance().currentActivity(),postcard);
                    }
                }
            } else {
                synchronized (this) {
                    // Any other code re-arms the redirect for the next 500001.
                    hasIn = false;
                }
            }
        }catch (Exception e){
            LogUtil.debug("http ErrorInterceptor-->" + e);
        }
        // The headers are copied and the body is recreated from the same string with the original
        // content type.
        return response.newBuilder()
                .headers(response.headers())
                .body(ResponseBody.create(body.contentType(), result))
                .build();
    }
}
