package com.quararen.http;

import android.content.Context;

import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.Util.RenovaceLogUtil;

/**
 * 网络初始化: 记下服务器地址,把config设为 Renovace 的默认配置
 */
public class HttpHelper {
    private static Context context;
    private static String baseUrl;

    public static void init(Context ctx, String baseUrl, Class<? extends DefaultHttpConfig> config, boolean debug) {
        context = ctx.getApplicationContext();
        HttpHelper.baseUrl = baseUrl;
        RenovaceLogUtil.setDebug(debug);
        Renovace.init(config);
    }

    static Context getContext() {
        return context;
    }

    static String getBaseUrl() {
        return baseUrl;
    }
}
