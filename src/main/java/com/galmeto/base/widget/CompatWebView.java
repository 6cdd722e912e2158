package com.galmeto.base.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Android 5.x 的 WebView 用 AppCompat 的 Context 创建时会因资源找不到崩溃，这里换成不带主题覆盖的 Context
 */
public class CompatWebView extends WebView {

    public CompatWebView(Context context) {
        super(fixContext(context));
    }

    public CompatWebView(Context context, AttributeSet attrs) {
        super(fixContext(context), attrs);
    }

    private static Context fixContext(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
