/*
 * Shows a full-screen dialog with a WebView that loads the URL passed in the fragmentData argument
 * and exposes a JavaScript bridge named appInterface. After each page finishes loading, the
 * bridge's userInfo passes the user's id, avatar, name and token, the app id and the getChanic
 * value into the page by calling its uinfo function. It does this only when the current page is on
 * the host of the opened URL. Pages can close the dialog through closeWebview, and some app-scheme
 * links and all downloads are handed to other apps through ACTION_VIEW intents.
 */
package com.galmeto.base.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.galmeto.base.BaseApplication;
import com.galmeto.base.R;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.widget.CompatWebView;

import org.json.JSONObject;

public class WebViewDailog extends DialogFragment {

    private String url;
    private CompatWebView mWebView;
    private ProgressBar mProgressBar;
    private AppInterface appInterface;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated and set on a plain Dialog here rather than in onCreateView, so its
        // views are found through the window afterwards.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_web_view, null);
        Dialog dialog = new Dialog(getActivity(), R.style.NormalDialog);
        dialog.setContentView(view);
        dialog.show();
        setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width and height become MATCH_PARENT after setContentView; with the decor padding
        // removed, the window fills the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        if (getArguments() != null) {
            url = getArguments().getString("fragmentData");
        }
        mWebView = window.findViewById(R.id.rl_lcuk_law);
        mProgressBar = window.findViewById(R.id.myProgressBar);
        // appInterface must exist before setView, which registers it with the WebView and calls it
        // from onPageFinished.
        appInterface = new AppInterface();
        setView();
        mWebView.loadUrl(url);
        return dialog;
    }

    private void setView() {
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The bridge is exposed to every page loaded in this WebView; userInfo checks
        // isLoadedOrigin itself before sending any data.
        mWebView.addJavascriptInterface(appInterface, "appInterface");
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAllowFileAccess(false);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowContentAccess(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        //隐藏水平和垂直的滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setBackgroundColor(0);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.getSettings().setDomStorageEnabled(true);
        // The suffix is appended to the default user agent with no separator.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + "livemeng_android");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null == mWebView) {
                    return;
                }
                // User info is pushed after every finished page load, including later navigations
                // inside the WebView.
                appInterface.userInfo();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                try {
                    // These schemes go to whichever app handles them. If startActivity throws, for
                    // example when no such app is installed, returning false lets the WebView try
                    // to load the URL itself.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // The bar is hidden at 100 and is not shown again for later loads.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    // Quotes and escapes a value so it can be embedded as a JavaScript string literal
    private static String toJsString(Object value) {
        // String.valueOf turns null into the text null, which is then quoted, so a missing value
        // reaches the page as the string "null"; a value ab"c becomes "ab\"c".
        return JSONObject.quote(String.valueOf(value));
    }

    // Whether the given page belongs to the same host as the url this dialog was opened with
    private boolean isLoadedOrigin(String pageUrl) {
        // True only when both hosts match, ignoring case, and the page scheme equals the opened
        // URL's scheme or is https. For an opened http URL on host h, both http and https pages on
        // h pass, while any page on another host fails.
        if (url == null || pageUrl == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        String baseHost = base.getHost();
        String pageScheme = page.getScheme();
        if (baseHost == null || pageScheme == null || !baseHost.equalsIgnoreCase(page.getHost())) {
            return false;
        }
        return pageScheme.equalsIgnoreCase(base.getScheme()) || "https".equalsIgnoreCase(pageScheme);
    }


    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
            Uri uri = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            // Every download URL is opened with an ACTION_VIEW intent, so whichever app handles it
            // does the download.
            startActivity(i);
        }
    }

    class AppInterface {

        private AppInterface() {
        }

        @JavascriptInterface
        public void closeWebview() {
            // JavaScript bridge calls arrive off the UI thread, so dismiss is posted to the
            // WebView's thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        @JavascriptInterface
        public void userInfo() {
            if (null != mWebView && null != getActivity()) {
                // onPageFinished also calls this directly on the UI thread; both paths switch to
                // the UI thread before touching the WebView.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The origin is checked against the page shown when this runnable runs,
                        // not when the call was made.
                        if (null == mWebView || !isLoadedOrigin(mWebView.getUrl())) {
                            return;
                        }
                        StringBuilder sbInfo = new StringBuilder();
                        // Six quoted values joined by commas become the argument list of the
                        // page's uinfo function.
                        sbInfo.append(toJsString(UserInfoManager.INSTANCE.getUserId()) + ",")
                                .append(toJsString(UserInfoManager.INSTANCE.getUserInfo().getAvatar()) + ",")
                                .append(toJsString(UserInfoManager.INSTANCE.getUserName()) + ",")
                                .append(toJsString(UserInfoManager.INSTANCE.getUserToken()) + ",")
                                .append(toJsString(BaseApplication.Companion.getAppId()) + ",")
                                .append(toJsString(BaseApplication.Companion.getChanic()));
                        mWebView.loadUrl("javascript:uinfo(" + sbInfo.toString() + ")");
                    }
                });
            }
        }

    }
}
