/*
 * Hosts a WebView in a half-screen fragment. The page address comes from a WebTransportModel, and
 * page scripts reach the app through a bridge object registered as "appInterface", which answers
 * with EventBus messages, router navigation, dialogs or by closing the host. setTransportModel
 * must be called first, because url, headers and transportModel are read by initView, loadUrl and
 * initWebView. The WebViewClient records currentPageUrl, which isOwnPage checks before the login
 * token is handed to a page. needRefresh is set by external links or ads and triggers a reload in
 * onResume. Pages whose url matches the condition in initWebView are registered on EventBus, so
 * onEvent can push app messages into them.
 */
package web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.CommonJsonBean;
import com.example.basebean.bean.RechargeType;
import com.example.basebean.bean.UserInfo;
import com.example.basebean.bean.VideoADExtraBean;
import com.example.basebean.bean.WebTransportModel;
import com.example.basebean.bean.event.EventBanned;
import com.example.basebean.bean.event.MessageEvent;
import com.fenrinor.addiction.AddicationActivity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.switchenv.EnvType;
import com.quararen.switchenv.SwitchEnvHelper;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.SpUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.R;
import com.galmeto.base.SimpleBaseFragment;
import com.galmeto.base.bridge.IUserProvider;
import com.galmeto.base.constants.AppConstant;
import com.galmeto.base.constants.AuthType;
import com.galmeto.base.dialog.WxBindWxDialog;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.config.ConfigReposity;
import com.galmeto.base.utils.RechargeHelper;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.utils.VideoAdHelper;
import com.galmeto.base.widget.CompatWebView;
import com.galmeto.base.widget.SimpleWebpView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

//半屏H5页面
public class WebHalfScreenFragment extends SimpleBaseFragment {

    /**
     * Created in initView from the application context and added to rootLayout. onDestroy sets it
     * to null, which the bridge methods that test for null rely on to skip work after teardown.
     */
    private CompatWebView webView;
    /**
     * Supplies the base url, title, auid, burType and the room flags. Most methods dereference it
     * without a null check, so setTransportModel must have run.
     */
    private WebTransportModel transportModel;
    /**
     * Exposed to page JavaScript under the name "appInterface". onPageFinished and onEvent also
     * call it directly from Java.
     */
    private AppInterface appInterface;
    /**
     * Set in onActivityCreated. Bridge methods call get() without a null check, so they assume the
     * host activity is still alive.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The address actually loaded. setTransportModel builds it and onResume may append isRefresh.
     * While null or empty, loadUrl does nothing.
     */
    private String url = null;
    private LinearLayout rootLayout;
    private RelativeLayout closeLayout;
    private ToolbarCallBack toolbarCallBack;
    private OverrideUrlCallBack overrideUrlCallBack;
    /**
     * Extra request headers for loadUrl, holding only a Referer of EnvironmentConfig.HOST_URL.
     * Rebuilt on each setTransportModel call.
     */
    private Map<String, String> headers;
    /**
     * Lets the "adorable" branch of loadUrl load only once. Every later loadUrl for such a url,
     * including refreshes from onResume or onEvent, loads nothing.
     */
    private boolean firstLoad = true;
    /**
     * Request code for the file picker, matched in onActivityResult to route the result back to
     * filePathCallback.
     */
    private final int fileChooserRequestCode = 30001;
    /**
     * Pending page file-chooser callback stored by onShowFileChooser and answered in
     * onActivityResult.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Written on page start by the WebViewClient and read by bridge methods, which the platform
     * runs on a background thread. volatile makes the latest write visible to that thread.
     */
    private volatile String currentPageUrl;
    /**
     * Fragments of transportModel.url. If one matches when a link is handed to another app,
     * needRefresh is set. initData fills it.
     */
    List<String> urlKeywords = new ArrayList<>();
    /**
     * Set when the user leaves for an ad or an external app. onResume reloads the page once and
     * clears it.
     */
    boolean needRefresh = false;
    LinearLayout loadingLayout;
    SimpleWebpView loadingWebp;

    public void setTransportModel(WebTransportModel webTransportModel) {
        this.transportModel = webTransportModel;
        LogUtil.info("setWebTransportModel pre --> " + webTransportModel.url);
        // The test is on the model url, not on url, so the "mall" branch runs only when the
        // address has no query string yet.
        if (this.transportModel.url.contains("?"))
            this.url = this.transportModel.url + "&app=" + BaseApplication.Companion.getAppId() + "&tune=" + BaseApplication.Companion.getChanic();
        else if (this.transportModel.url.contains("mall"))
            this.url = this.transportModel.url + "?uid=" + UserInfoManager.INSTANCE.getUserId() + "&token=" + UserInfoManager.INSTANCE.getUserToken() + "&app=" + BaseApplication.Companion.getAppId() + "&tune=" + BaseApplication.Companion.getChanic();
        else
            this.url = this.transportModel.url + "?app=" + BaseApplication.Companion.getAppId() + "&tune=" + BaseApplication.Companion.getChanic();
        if (this.transportModel.url.endsWith("pay")) {
            this.url = this.url + "&isFans=1";
        }
        // Falls back to EnvironmentConfig.ROOM_ID only when the model has no auid and ROOM_ID is
        // non-empty. The change is written into the caller's model object.
        if (TextUtils.isEmpty(this.transportModel.auid)) {
            if (!TextUtils.isEmpty(EnvironmentConfig.ROOM_ID)) {
                this.transportModel.auid = EnvironmentConfig.ROOM_ID;
            }
        }
        // url may carry the user token (see the "mall" branch), so it is logged only through
        // maskToken.
        LogUtil.info("setWebTransportModel result --> " + maskToken(this.url));
        headers = new HashMap<>();
        headers.put("Referer", EnvironmentConfig.HOST_URL);
    }

    /**
     * 日志中隐藏链接里的token
     */
    private static String maskToken(String text) {
        // Replaces each "token=" value, up to the next "&" or the end, with "***". For example
        // "p?uid=1&token=abc&app=2" becomes "p?uid=1&token=***&app=2". A null input returns null.
        return text == null ? null : text.replaceAll("token=[^&]*", "token=***");
    }

    // The token goes only to a page on the opened page's host or the app's own web hosts.
    private boolean isOwnPage() {
        // Takes the host of the page now loading, or of url before any page has started, and
        // compares it case-insensitively with the hosts of url, HOST_WEB_URL and HOST_URL. An
        // address with no host, such as a data: page, gives false.
        String host = Uri.parse(String.valueOf(currentPageUrl != null ? currentPageUrl : url)).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(String.valueOf(url)).getHost())
                || host.equalsIgnoreCase(Uri.parse(String.valueOf(EnvironmentConfig.HOST_WEB_URL)).getHost())
                || host.equalsIgnoreCase(Uri.parse(String.valueOf(EnvironmentConfig.HOST_URL)).getHost()));
    }

    /**
     * The fragment framework needs a public no-argument constructor to recreate the fragment, so
     * all setup is done through setters.
     */
    public WebHalfScreenFragment() {
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_half_web;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Default list of page fragments that trigger a refresh after an external app returns.
        urlKeywords.clear();
        urlKeywords.addAll(Arrays.asList(WebUrlConfig.INSTANCE.getFLOWER_DRAW(),
                "dailygift/index.html",
                WebUrlConfig.INSTANCE.getPAY_PAL(),
                WebUrlConfig.INSTANCE.getVIP_MEMBER(),
                WebUrlConfig.INSTANCE.getNOBLE_MEMBER(),
                WebUrlConfig.INSTANCE.getCHARGE_MEMBER(),
                WebUrlConfig.INSTANCE.getSIGN_IN(),
                WebUrlConfig.INSTANCE.getAUTUMN_CARD(),
                "qixi2021",
                WebUrlConfig.INSTANCE.getSTAR_CARD(),
                "firstRecharge"));

        // A non-empty JSON array stored under "needRefreshLists" in the "config:app" preferences
        // replaces the defaults entirely; the two are not merged. A stored "[]" leaves the list
        // empty.
        String urlKeywordsArr = SpUtil.getInstance("config:app").getString("needRefreshLists", "");
        if (!TextUtils.isEmpty(urlKeywordsArr)) {
            urlKeywords.clear();
            // Assigns a new list object, so the clear() just above affects only the discarded
            // default list.
            urlKeywords = JSON.parseObject(urlKeywordsArr, new TypeReference<ArrayList<String>>() {
            });
        }
    }

    @Override
    protected void initView(View rootView) {
        // The loading animation shows and rootLayout stays invisible until onProgressChanged
        // reports 100.
        loadingLayout = rootView.findViewById(R.id.llLoading);
        loadingWebp = rootView.findViewById(R.id.loadWebp);
        appInterface = new AppInterface();
        rootLayout = rootView.findViewById(R.id.llRoot);
        closeLayout = rootView.findViewById(R.id.rlClose);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left to whatever EventBus subscriber handles "CLOSE_WEB"; the
                // fragment does not remove itself.
                EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
            }
        });
        rootView.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back only when there is history and the current address is not the
                // original model url. Differing length or not containing it counts as different.
                // On the original page, for example, both tests fail and the web view is closed
                // instead.
                if (webView.canGoBack() && (webView.getUrl().length() != transportModel.url.length() || !webView.getUrl().contains(transportModel.url))) {
                    handleBack();
                } else {
                    EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                }
            }
        });

        loadingLayout.setVisibility(View.VISIBLE);
        loadingWebp.setVisibility(View.VISIBLE);
        loadingWebp.loadRes(R.drawable.h5_loding);
        loadingWebp.setAutoPlay(true);
        rootLayout.setVisibility(View.INVISIBLE);
        // Holds the application context rather than the activity, and is added in code instead of
        // declared in the layout.
        this.webView = new CompatWebView(getContext().getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.webView.setLayoutParams(layoutParams);
        rootLayout.addView(webView);
        // Loads as soon as the view exists. It is skipped when setTransportModel never produced a
        // url.
        loadUrl();
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        initWebView();
    }

    private void initWebView() {
        ((TextView) getView().findViewById(R.id.tvTitle)).setText(transportModel.title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http resources under the platform's compatibility rules. The
            // API exists only from Lollipop.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        String userAgent = webView.getSettings().getUserAgentString();
        this.webView.getSettings().setUserAgentString(userAgent + ";qiyu");
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Every @JavascriptInterface method of AppInterface becomes callable from any page loaded
        // in this WebView.
        this.webView.addJavascriptInterface(this.appInterface, "appInterface");
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // File-scheme access is turned off in all three of these settings.
        this.webView.getSettings().setAllowFileAccess(false);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings().setTextZoom(100);
        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // The static flag is cleared on first use, so the full cache wipe happens for the first
        // fragment only, not on every open.
        if (EnvironmentConfig.isFirstOpen) {
            EnvironmentConfig.isFirstOpen = false;
            this.webView.clearCache(true);
        }
        if (url.startsWith("file://")) {
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }


        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        // Application cache files go to a "web_cacha" folder under the app's cache directory.
        String cachePath = getContext().getCacheDir().getAbsolutePath() + File.separator + "web_cacha";
        Log.i("cachePath", cachePath);
        this.webView.getSettings().setAppCachePath(cachePath);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.setDownloadListener(new MyWebViewDownLoadListener());
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);


        // The WebView background is made transparent either way; rootLayout is made transparent
        // too only for transparent models.
        if (transportModel != null && transportModel.isTrans()) {
            webView.setBackgroundColor(0);
            rootLayout.setBackgroundColor(0);
        } else {
            webView.setBackgroundColor(0);
        }

        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "livemeng_android");

        // Only these pages receive EventBus messages. onDestroyView unregisters under the same
        // condition, so the two conditions must be changed together.
        if ((!TextUtils.isEmpty(WebUrlConfig.INSTANCE.getXUANXIU()) && url.contains(WebUrlConfig.INSTANCE.getXUANXIU()))|| url.contains("gameXX/index.html") || url.contains("func/roompay") || url.contains("func/wxpay")) {
            EventBus.getDefault().register(this);
        }
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Kept until onActivityResult delivers the picked files. Returning true below
                // means the page waits for that callback.
                WebHalfScreenFragment.this.filePathCallback = filePathCallback;
                boolean isVideo = false;
                // Video is allowed when any accept type contains "video". Below Lollipop the types
                // are not read and only images are offered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    for (String type : acceptTypes) {
                        if (type.contains("video")) {
                            isVideo = true;
                            break;
                        }
                    }
                }
                openFilePicker(fileChooserRequestCode, isVideo);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.info("onProgressChanged---> " + maskToken(url) + " " + newProgress);
                // At 100 percent the close bar and loading overlay are hidden and the page is
                // revealed.
                if (newProgress == 100) {
                    closeLayout.setVisibility(View.GONE);
                }
                if (newProgress == 100) {
                    loadingWebp.stop();
                    loadingLayout.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loadingWebp.setVisibility(View.GONE);
                } else {
                    // During later navigations the animation restarts only if it is not already
                    // running, so repeated progress events do not restart it.
                    if (!loadingWebp.isRuning()) {
                        loadingWebp.start();
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Page titles are forwarded only to a WebActivity host and only when non-empty.
                if (!TextUtils.isEmpty(title) && getActivity() != null && getActivity() instanceof WebActivity) {
                    WebActivity webActivity = (WebActivity) getActivity();
                    if (webActivity != null)
                        webActivity.updateTitle(title);
                }
                super.onReceivedTitle(view, title);
            }
        });

    }

    public void openFilePicker(int requestCode, boolean isVideo) {
        Intent i;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (isVideo) {
                i.setType("*/*");
                i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
            } else {
                i.setType("image/*");
            }
        } else {
            i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            if (isVideo) {
                i.setType("*/*");
                i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
            } else {
                i.setType("image/*");
            }
        }

        startActivityForResult(i, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Handles only the picker's request code, and only while a page callback is waiting.
        if (requestCode == fileChooserRequestCode && filePathCallback != null) {
            // Stays null on cancel or when there is no data, which tells the page no file was
            // chosen.
            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String strUri = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    // A single data URI replaces any clip-data results, so when both are present
                    // only that one URI reaches the page.
                    if (strUri != null) {
                        results = new Uri[]{Uri.parse(strUri)};
                    }
                }

            }
            filePathCallback.onReceiveValue(results);
        }
    }

    public void loadUrl() {
        if (android.text.TextUtils.isEmpty(url)) return;
        LogUtil.info("loadUrl---> " + maskToken(url));
        // These pages also report a "visit" statistic for the logged-in uid. The returned stream
        // is subscribed to and its result is ignored.
        if (url.contains(WebUrlConfig.INSTANCE.getFLOWER_DRAW()) || url.contains("dailygift/index.html")) {
            //统计次数
            ReposityManager.getInstance().getReposity(ConfigReposity.class).spreeStatistic("" + UserInfoManager.INSTANCE.getLoginModel().uid, "visit").subscribe();
        }
        // Branch order matters. A url containing "family" is loaded without headers even if it
        // also matches a later fragment.
        if (url.contains("family")){
            webView.loadUrl(url);
        }else if (url.contains("invitationenter")) {
            // Posts to the raw model url with uid appended, sending the same string as the request
            // body. The app and tune parameters in url are not used here.
            String postData = transportModel.url + "?uid=" + UserInfoManager.INSTANCE.getUserId();
            this.webView.postUrl(postData, postData.getBytes());
        } else if (url.contains("adorable")) {
            if (firstLoad) {
                webView.loadUrl(url, headers);
                firstLoad = false;
            }
        } else {
            this.webView.loadUrl(url, headers);
        }
        // An empty model title hides the host toolbar, if a ToolbarCallBack has been set.
        if (TextUtils.isEmpty(transportModel.title)) {
            if (toolbarCallBack != null) {
                toolbarCallBack.setToolbarVisible(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Exceptions during teardown are only printed, so a failure here does not crash the host.
        try {
            if (webView != null) {
                clearWebViewResource();
                webView = null;
            }
            if (rootLayout != null) {
                rootLayout.removeAllViews();
            }
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 释放WebView资源
     */
    private void clearWebViewResource() {
        // 释放WebView资源
        webView.setWebViewClient(null);
        // Clients and listeners are detached first so that no callbacks reach this fragment while
        // the view is torn down.
        webView.setDownloadListener(null);
        webView.setWebChromeClient(null);
        // 将WebView中的View从父布局中移除
        ViewParent parent = webView.getParent();
        // The view is detached from its parent before destroy().
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        // Blanks the page and stops loading, then turns off JavaScript and clears history before
        // the final destroy().
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    /**
     * Uses the text-only clipboard API through the host activity, so activityRef must be set.
     */
    public void copyToClipboard(String text) {
        // 复制文本到剪贴板
        ClipboardManager clipboard = ((ClipboardManager) activityRef.get().getSystemService(Context.CLIPBOARD_SERVICE)); // 获取剪贴板服务
        clipboard.setText(text); // 将文本设置到剪贴板

    }

    /**
     * Copies the text for the user to paste, then opens WeChat's launcher activity by explicit
     * component in a new task. If that activity is not installed, startActivity throws
     * ActivityNotFoundException.
     */
    private void shareToWeChat(String shareText) {
        // 创建分享Intent
        copyToClipboard(shareText); // 将分享内容复制到剪贴板
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        // Request code 0 does not match fileChooserRequestCode, so onActivityResult ignores any
        // result from this launch.
        startActivityForResult(intent, 0);


    }

    /**
     * Uses the same "has history and not on the original url" test as the back button.
     */
    public boolean handleBack() {
        if (this.webView.canGoBack() && (this.webView.getUrl().length() != this.transportModel.url.length() || !this.webView.getUrl().contains(this.transportModel.url))) {
            // On the listed payment and description pages, history is cleared and url reloaded
            // instead of stepping back, so back returns to the starting page.
            if (this.webView.getUrl().contains("https://mclient.alipay.com/home/")
                    || this.webView.getUrl().contains(EnvironmentConfig.HOST_WEB_URL + "/wxpay")
                    || this.webView.getUrl().contains("https://wx.tenpay.com")
                    || this.webView.getUrl().contains(WebUrlConfig.INSTANCE.getPAY_PAL())
                    || this.webView.getUrl().contains(EnvironmentConfig.HOST_WEB_URL + "/Webview/adorabledesc")) {
                this.webView.clearHistory();
                this.webView.loadUrl(this.url);
            } else {
                this.webView.goBack();
            }
            return true;
        } else {
            // With no usable history the whole host activity finishes. The method returns true on
            // every path.
            this.activityRef.get().finish();
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bridge methods and handleBack read the host through this reference.
        this.activityRef = new WeakReference<>(getActivity());

    }


    /**
     * Page scripts call these methods on a background thread. Methods that touch views switch to
     * the main thread through runOnUiThread or webView.post. Methods that only post events or read
     * data run directly on the bridge thread.
     */
    class AppInterface {
        private AppInterface() {
        }

        @JavascriptInterface
        public void load(final String in) {
            activityRef.get().runOnUiThread(() -> {
                if (webView != null) {
                    webView.loadUrl("javascript:load(" + in + ")");
                }
            });
        }

        @JavascriptInterface
        public void guraduinfo(final int minutes) {
            activityRef.get().runOnUiThread(() -> {
                if (webView != null) {
                    webView.loadUrl("javascript:guraduinfo(" + minutes + ")");
                }
            });
        }

        @JavascriptInterface
        public void closeWebview() {
            webView.post(() -> {
                LogUtil.info("closeWebview--> " + activityRef.get().getLocalClassName());
                if (activityRef.get().getLocalClassName().contains("ViewerLiveRoomActivity")) {
                    LogUtil.info("closeWebview--> 1");
                    EventBus.getDefault().post(new MessageEvent("CLOSE_GAME_DIALOG"));
                } else {
                    LogUtil.info("closeWebview--> 2");
                    activityRef.get().setResult(3);
                    activityRef.get().finish();
                }
            });
        }

        @JavascriptInterface
        public void uploadAvatar() {
            webView.post(() -> {
                PRouter.navigate(activityRef.get(), "/userCenter/UserInfoEditActivity");
            });
        }

        @JavascriptInterface
        public void startLive() {
            webView.post(() -> {
                activityRef.get().setResult(Activity.RESULT_OK);
                activityRef.get().finish();
            });
        }

        @JavascriptInterface
        public void shareToWXForInviteUnionFriends() {
            webView.post(() -> {
                new InviteGuildDialog((BaseActivity) activityRef.get(), GuildInfoManager.INSTANCE.getOrganizeId(), transportModel.getCover()).showDialog();
            });
        }

        @JavascriptInterface
        public void shareToWXForInviteFriends() {
            webView.post(() -> {
                new InviteLiveRoomDialog((BaseActivity) activityRef.get()).showDialog();
            });
        }

        @JavascriptInterface
        public void pushGlory() {
            if (webView != null) {
                webView.post(() -> {
                    doPushGlory();
                });
            }
        }

        @JavascriptInterface
        public void contactService() {
            if (webView != null) {
                webView.post(() -> {
                    doContactService();
                });
            }
        }

        @JavascriptInterface
        public void popVc() {
            closeWebview();
        }

        @JavascriptInterface
        public void login() {
            activityRef.get().runOnUiThread(() -> {
                if (webView != null) {
                    webView.loadUrl("javascript:login(" + UserInfoManager.INSTANCE.getUserInfo() + ")");
                }
            });
        }

        @JavascriptInterface
        public void userLogout() {
            activityRef.get().runOnUiThread(() -> {
                LogUtil.info("userLogout");
                ToastUtil.show(AppCache.getContext(), "注销成功");
            });

        }

        private void doContactService() {
        }

        private void doPushGlory() {
        }

        @JavascriptInterface
        public void invite(String json) {
        }

        @JavascriptInterface
        public void setPreviousTag(String tag) {
        }

        @JavascriptInterface
        public void buryStatistic(String activityID) {
            LogUtil.info("buryStatistic--> " + activityID);
        }

        @JavascriptInterface
        public void showDetail(String info) {
            shareToWeChat(info);
        }

        @JavascriptInterface
        public void getHonorCoin() {
            LogUtil.info("贵族领取了金币");
            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
            userInfo.setGetHonorCoin(false);
            UserInfoManager.INSTANCE.updateUserInfo(userInfo);
        }

        @JavascriptInterface
        public void userDetail(String uid) {
            LogUtil.info("userDetail--> " + uid);
            webView.post(() -> {
                Postcard postcard = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", Integer.valueOf(uid).intValue());
                PRouter.navigate(activityRef.get(), postcard);
            });
        }

        @JavascriptInterface
        public void unionDetail(String uid) {
            LogUtil.info("unionDetail--> " + uid);
            webView.post(() -> {
                Postcard postcard = ARouter.getInstance().build("/guild/OrganizeDetailsActivity").withString("organize_id", uid);
                PRouter.navigate(activityRef.get(), postcard);
            });
        }

        @JavascriptInterface
        public void gotoAttestation() {
            LogUtil.info("gotoAttestation");
            webView.post(() -> {
                Intent intent = new Intent(getContext(), AddicationActivity.class);
                startActivity(intent);
            });
        }

        @JavascriptInterface
        public void jumpToAppLiveRoom(String anchorID) throws ClassNotFoundException {
            Intent intent = new Intent();
            intent.setAction("com.openlive");
            intent.putExtra("uid", anchorID);
            getActivity().sendBroadcast(intent, "com.calrovel.world.permissions.viewroom");
            if (transportModel.isInRoom()) {
                getActivity().finish();

            } else if (transportModel.isDialogInRoom()) {
                if (getParentFragment() instanceof DialogFragment) {
                    ((DialogFragment) getParentFragment()).dismiss();
                }
            }
        }

        @JavascriptInterface
        public String userInfo() {
            HashMap<String, String> userInfoMap = new HashMap<>();
            if (UserInfoManager.INSTANCE.getUserInfo() != null) {
                userInfoMap.put("uid", String.valueOf(UserInfoManager.INSTANCE.getUserId()));
                userInfoMap.put("avatar", UserInfoManager.INSTANCE.getUserInfo().getAvatar());
                userInfoMap.put("nickname", UserInfoManager.INSTANCE.getUserName());
                // The token is given only while the current page is on an own host (see
                // isOwnPage). Other pages get an empty string.
                userInfoMap.put("token", isOwnPage() ? UserInfoManager.INSTANCE.getLoginModel().getToken() : "");
                // Becomes "true" or "false" depending on whether the auth status equals
                // AuthType.OK's type.
                userInfoMap.put("authStatus", "" + UserInfoManager.INSTANCE.getUserInfo().getAuthStatus().equals(AuthType.OK.getType()));
                userInfoMap.put("isTourist", String.valueOf(UserInfoManager.INSTANCE.getUserInfo().getIs_tourist()));
            } else {
                userInfoMap.put("uid", "");
                userInfoMap.put("avatar", "");
                userInfoMap.put("nickname", "");
                userInfoMap.put("token", "");
                userInfoMap.put("authStatus", "false");
                userInfoMap.put("isTourist", "0");
            }
            userInfoMap.put("anchorID", transportModel.auid);
            userInfoMap.put("auid", transportModel.auid);
            userInfoMap.put("appnum", String.valueOf(BaseApplication.Companion.getAppId()));
            userInfoMap.put("appChanic", BaseApplication.Companion.getChanic());
            userInfoMap.put("tune", BaseApplication.Companion.getChanic());
            userInfoMap.put("v", String.valueOf(AppUtil.getVersionCode(AppCache.getContext())));
            userInfoMap.put("bury_type", String.valueOf(transportModel.burType));
            userInfoMap.put("apiv", ConstantCacha.categoryId);
            userInfoMap.put("inviteLogid", transportModel.getInviteLogid());
            userInfoMap.put("device_id", Utility.getDeviceUUid());
            userInfoMap.put("liveRoomType", transportModel.getLiveRoomType() + "");
            return JsonUtil.toJson(userInfoMap);
        }

        @JavascriptInterface
        public void sureBlock(final String s, final int i) {
            MainThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(AppCache.getContext(), "禁言成功");
                }
            });
            EventBus.getDefault().post(new EventBanned(s, i));
            activityRef.get().finish();
        }

        @JavascriptInterface
        public void closePay() {
            LogUtil.info("closePay---closePay");
            if (url.contains("/beautifulList")) {
                getActivity().finish();
            } else {
                EventBus.getDefault().post(new MessageEvent("CLOSE_WEB", url));
            }
        }

        @JavascriptInterface
        public void closePay(String leftTime) {
            LogUtil.info("closePay---closePay");
            if (url.contains("/beautifulList")) {
                getActivity().finish();
            } else {
                EventBus.getDefault().post(new MessageEvent("CLOSE_WEB", url));
                EventBus.getDefault().post(new MessageEvent("SHOW_XUANXIUDOWNTIME", leftTime));
            }
        }

        @JavascriptInterface
        public void closeActivity() {
            LogUtil.info("closePay---closeActivity");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @JavascriptInterface
        public void openNewWechatPay(String shareText, String wx_id) {
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = wx_id; // 填小程序原始id
            LogUtil.error("openNewWechatPay--> " + wx_id);
            req.path = shareText;  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
            if (SwitchEnvHelper.getInstance().getCurrentEnv() == EnvType.Release) {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            } else {
                //正式版:MINIPTOGRAM_TYPE_RELEASE，体验版:MINIPROGRAM_TYPE_PREVIEW，开发版:MINIPROGRAM_TYPE_TEST
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版

            }
            api.sendReq(req);
        }

        @JavascriptInterface
        public void onMessage(final String json) {
            activityRef.get().runOnUiThread(() -> {
                if (WebHalfScreenFragment.this.webView != null) {
                    WebHalfScreenFragment.this.webView.loadUrl("javascript:onMessage(" + json + ")");
                }
            });
        }

        @JavascriptInterface
        public void market() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    WebTransportModel webTransportModel = new WebTransportModel();
                    webTransportModel.url = WebUrlConfig.INSTANCE.getWEB_MALL();
                    webTransportModel.title = "商城";
                    WebActivity.start(getActivity(), webTransportModel);
                }
            });
        }


        @JavascriptInterface
        public void ingotStore(final String s) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    WebTransportModel webTransportModel = new WebTransportModel();
                    webTransportModel.url = s;
                    webTransportModel.title = "元宝商店";
                    webTransportModel.setNeedState(false);
                    WebDialogFragment webDialogFragment = WebDialogFragment.newInstance();
                    webDialogFragment.setTransportModel(webTransportModel);
                    webDialogFragment.show(getChildFragmentManager());
                }
            });
        }

        @JavascriptInterface
        public void ranking() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    WebTransportModel webTransportModel = new WebTransportModel();
                    webTransportModel.url = WebUrlConfig.INSTANCE.getBEAUTI_FULLIST();
                    webTransportModel.auid = transportModel.auid;
                    webTransportModel.isTransBar = true;
                    WebActivity.start(getActivity(), webTransportModel);
                }
            });
        }

        @JavascriptInterface
        public void openvippage() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Postcard postcard = ARouter.getInstance().build("/userCenter/VipNobleActivity")
                            .withString("aUid", transportModel.auid)
                            .withInt("pageVipLevel", 1);
                    PRouter.navigate(activityRef.get(), postcard);
                }
            });
        }

        @JavascriptInterface
        public void knapsack() {
            EventBus.getDefault().post(new MessageEvent("OPEN_PACKAGE"));
            EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
        }

        @JavascriptInterface
        public void recharge() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    RechargeHelper.INSTANCE.pay(transportModel.auid, 0, RechargeType.GiftCoinLack, AppConstant.LiveRoomType.INSTANCE.getOutLiveRoom(), 0, getChildFragmentManager());
                }
            });
        }

        @JavascriptInterface
        public void sendGift(String name) {
            LogUtil.info("give--> " + name);
            EventBus.getDefault().post(new MessageEvent("sendGift_" + transportModel.burType, name));
        }

        @JavascriptInterface
        public void certification() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Postcard postcard = ARouter.getInstance().build("/userCenter/identityAuth")
                            .withString("authStatus", AuthType.NotPass.getValue());
                    PRouter.navigate(activityRef.get(), postcard);
                }
            });
        }

        @JavascriptInterface
        public void advertForDraw(String dataJson) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    needRefresh = true;
                    LogUtil.info("advertForDraw---advertForDraw" + dataJson);
                    VideoADExtraBean videoADExtraBean = JsonUtil.fromJson(dataJson, VideoADExtraBean.class);
                    videoADExtraBean.setSecurity_key("YOUR_SECURITY_KEY");
                    videoADExtraBean.setUid(UserInfoManager.INSTANCE.getUserInfo().getUid());
                    VideoAdHelper.showAd(getActivity(), JsonUtil.toJson(videoADExtraBean));
                }
            });
        }

        @JavascriptInterface
        public void flowerList() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    WebTransportModel webTransportModel = new WebTransportModel();
                    webTransportModel.url = WebUrlConfig.INSTANCE.getFLOWER_LIST();
                    webTransportModel.title = "转盘列表";
                    WebActivity.start(getContext(), webTransportModel);
                }
            });
        }

        @JavascriptInterface
        public void freeGiftReceived() {
            EventBus.getDefault().post(new MessageEvent("receiveXuanXiu", false));
        }

        @JavascriptInterface
        public void showFreeGift() {
            EventBus.getDefault().post(new MessageEvent("receiveXuanXiu", true));
        }

        @JavascriptInterface
        public void copyText(final String slogan) {
            if (!TextUtils.isEmpty(slogan)) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(slogan);
                com.quararen.toast.ToastUtil.show(mContext, "复制成功");
            }
        }

        @JavascriptInterface
        public void openVerificationDialog() {
            ((IUserProvider) PRouter.getService("/userCenter/WxChatBindDialog"))
                    .newWxBindDialog()
                    .show(getChildFragmentManager());
        }

        @JavascriptInterface
        public void completeTaskAction(String json) {
            EventBus.getDefault().post(new MessageEvent("CLOSE_WEB", url));
            try {
                JSONObject taskJsonObj = new JSONObject(json);
                taskJsonObj.optInt("flag");
                int grabId = taskJsonObj.optInt("grabId");
                String grabType = taskJsonObj.optString("grabType");
                String taskType = taskJsonObj.optString("taskType");
                String propId = taskJsonObj.optString("propId"); //代表任务跳转的道具id
                LogUtil.info("completeTaskAction--------->", json);
                ConstantCacha.lastStatus = String.valueOf(grabId);
                // pendingStatus maps "luck" to "1", "luxurious" to "2" and any other value,
                // including a missing one, to "0".
                switch (grabType) {
                    case "luck":
                        ConstantCacha.pendingStatus = "1";
                        break;
                    case "luxurious":
                        ConstantCacha.pendingStatus = "2";
                        break;
                    default:
                        ConstantCacha.pendingStatus = "0";
                        break;
                }
                switch (taskType) {
                    case "chat":
                        //聊天(跳转消息页面) "chat"
                        EventBus.getDefault().post(new MessageEvent("TASK_OPEN_SENDMESSAGE_WIDGHT"));
                        break;
                    case "game":
                        //房间(跳转宣修页面) "game"
                        EventBus.getDefault().post(new MessageEvent("OPEN_XUANXIU"));
                        break;
                    case "prop":
                        //背包道具 "prop"
                        EventBus.getDefault().post(new MessageEvent("TASK_OPEN_BACKPACK_GIFT", Integer.valueOf(propId)));
                        break;
                    case "gift":
                        //赠送礼物 "gift"
                        postGiftEvent(grabType, grabId);
                        break;
                    case "recharge":
                        //充值
                        PRouter.navigate(mContext, "/userCenter/myWallet");
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void sendUnGetAwardNum(int num) {
            EventBus.getDefault().post(new MessageEvent("TASK_HAS_UNGETAWARD", num));
        }

        @JavascriptInterface
        public void showGiftBackpack() {
            EventBus.getDefault().post(new MessageEvent("TASK_OPEN_BACK_GIFT"));
        }

        /**
         * 绑定微信
         */
        @JavascriptInterface
        public void goBindWx() {
            // Shows the bind dialog on the fragment manager returned by getSupportFM().
            new WxBindWxDialog().show(getSupportFM(), "wx");
        }
    }

    /**
     * "luck" and "luxurious" open their gift panels with grabId; any other grabType opens the
     * backpack instead.
     */
    public void postGiftEvent(String grabType, int grabId) {
        switch (grabType) {
            case "luck":
                //赠送幸运礼物
                EventBus.getDefault().post(new MessageEvent("TASK_OPEN_LUCK_GIFT", grabId));
                break;

            case "luxurious":
                //赠送尊贵礼物
                EventBus.getDefault().post(new MessageEvent("TASK_OPEN_LUXURIOUS_GIFT", grabId));
                break;
            default:
                EventBus.getDefault().post(new MessageEvent("OPEN_PACKAGE"));
                break;
        }

    }

    /**
     * Runs on the main thread and is reached only while the registration condition in initWebView
     * held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (url.contains(WebUrlConfig.INSTANCE.getXUANXIU()) || url.contains("gameXX/index.html")) {
            // Only these three message types are forwarded. The event model must be a String,
            // because it is cast for msgBody.
            if (messageEvent.getMessage().equals("gift_result")
                    || messageEvent.getMessage().equals("normal_xxChipin")
                    || messageEvent.getMessage().equals("normal_xuanxiuAnchor")) {
                // The page receives a JSON object built from the event's type and msgBody.
                CommonJsonBean commonJsonBean = new CommonJsonBean();
                commonJsonBean.setType(messageEvent.getMessage());
                commonJsonBean.setMsgBody((String) messageEvent.getModel());
                appInterface.onMessage(JsonUtil.toJson(commonJsonBean));
            }
        }else if (url.contains(WebUrlConfig.INSTANCE.getSanGuo())) {
            // For this page the body is put into a JSONObject unchanged. Any exception while
            // building or sending it is ignored.
            if (messageEvent.getMessage().equals("normal_gameChipin")) {
                try {
                    JSONObject gwjJson = new JSONObject();
                    gwjJson.put("type",messageEvent.getMessage());
                    gwjJson.put("msgBody",messageEvent.getModel());
                    appInterface.onMessage(gwjJson.toString());
                } catch (Exception e) {
                }
            }
        }

        // After a successful bind, any registered page reloads its current url.
        if (messageEvent.getMessage().equals("BIND_SUCCESS_REFRESH_WEB")) {
            loadUrl();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新刷新数据
        if (needRefresh) {
            if (!url.contains("isRefresh")) {
                if (url.contains("?"))
                    url += "&isRefresh=1";
                else
                    url += "?isRefresh=1";
            }
            // For an "adorable" url, firstLoad is already false, so nothing reloads.
            loadUrl();
            needRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Downloads are not handled in-app. Their url goes to ACTION_VIEW, and startActivity throws
     * ActivityNotFoundException when nothing can open it.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Within this class it is only called with false, when the model has no title.
     */
    public interface ToolbarCallBack {
        void setToolbarVisible(boolean visible);
    }

    /**
     * Created with the fragment and attached to the WebView in initWebView.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded before the page can call the bridge, so userInfo checks the host of the
            // page now loading.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Page-finished callbacks that arrive after teardown are ignored.
            if (WebHalfScreenFragment.this.webView == null) {
                return;
            }
            // After each page load, user info is pushed and the model's diamond value is passed to
            // load() when non-empty. A global invite() function is also defined so that page
            // scripts can call the bridge's invite.
            WebHalfScreenFragment.this.appInterface.login();
            if (!(transportModel.diamond == null || transportModel.diamond.isEmpty())) {
                WebHalfScreenFragment.this.appInterface.load(transportModel.diamond);
            }
            WebHalfScreenFragment.this.webView.loadUrl(new StringBuilder()
                    .append("javascript:")
                    .append("function invite(str) {")
                    .append("window.appInterface.invite(str)}")
                    .toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null address is left to the WebView.
            if (url == null) {
                return false;
            }
            // An external OverrideUrlCallBack gets the first decision; a true from it ends
            // handling here.
            if (WebHalfScreenFragment.this.overrideUrlCallBack != null && WebHalfScreenFragment.this.overrideUrlCallBack.shouldOverrideUrl(view, url)) {
                return true;
            }
            try {
                // The four listed schemes skip this block and are handed to another app below.
                // Every other address is judged in this block.
                if (!(url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:"))) {
                    if (url.startsWith("tbopen://")) {
                        com.quararen.toast.ToastUtil.show(WebHalfScreenFragment.this.getContext(), "网络异常请重新连接");
                        return false;
                    } else if (transportModel.url.contains(WebUrlConfig.INSTANCE.getROOM_PAY())) {
                        if (url.contains("wxvip?")) {
                            EventBus.getDefault().post(new MessageEvent("OPEN_VIP"));
                            EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                        } else if (url.contains("wxpay?")) {
                            EventBus.getDefault().post(new MessageEvent("OPEN_RECHARGE"));
                            EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                        } else if (url.startsWith("https://www.sobot.com")) {
                            EventBus.getDefault().post(new MessageEvent("OPEN_SERVICE"));
                            EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                            return true;
                        }
                    }
                    // WebFragment.openOutside decides for all other addresses, given this page's
                    // url and the target.
                    return WebFragment.openOutside(WebHalfScreenFragment.this, WebHalfScreenFragment.this.url, url);
                }
                // App schemes open through ACTION_VIEW. On the listed payment pages, the web view
                // is then closed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                WebHalfScreenFragment.this.startActivity(intent);
                if (transportModel.url.contains(WebUrlConfig.INSTANCE.getYIYUAN_PAY())) {
                    EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                } else if (transportModel.url.contains(WebUrlConfig.INSTANCE.getJybuy())) {
                    EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                } else if (transportModel.url.contains(WebUrlConfig.INSTANCE.getGoldCharge())) {
                    EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                } else if (transportModel.url.contains(WebUrlConfig.INSTANCE.getBuyFanGroupVip())) {
                    EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                } else if (transportModel.url.contains(WebUrlConfig.INSTANCE.getROOM_PAY())) {
                    EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                } else {
                    // Otherwise, a model url that matches any keyword sets needRefresh. With the
                    // default list, a "firstRecharge" page opening "tel:" will reload on the next
                    // resume.
                    for (String pre : urlKeywords) {
                        if (transportModel.url.contains(pre)) {
                            needRefresh = true;
                        }
                    }
                }
                return true;
            } catch (Exception e) {
                com.quararen.toast.ToastUtil.show(WebHalfScreenFragment.this.getContext(), "您还没有安装支付宝或者微信客户端");
                EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                return false;
            }
        }
    };


    public void setToolbarCallBack(ToolbarCallBack toolbarCallBack) {
        this.toolbarCallBack = toolbarCallBack;
    }

    /**
     * 自定义优先级更高的回调 用于控制跳转加载的处理
     */
    public interface OverrideUrlCallBack {
        /**
         * Returning true ends shouldOverrideUrlLoading at once with true. Returning false lets the
         * built-in rules run.
         */
        boolean shouldOverrideUrl(WebView view, String url);
    }

    public void setOverrideUrlCallBack(OverrideUrlCallBack overrideUrlCallBack) {
        this.overrideUrlCallBack = overrideUrlCallBack;
    }

    @Override
    public void onDestroyView() {
        // Must stay identical to the registration condition in initWebView; otherwise registration
        // and unregistration get out of step.
        if ((!TextUtils.isEmpty(WebUrlConfig.INSTANCE.getXUANXIU()) && url.contains(WebUrlConfig.INSTANCE.getXUANXIU())) || url.contains("gameXX/index.html") || url.contains("func/roompay")
                || url.contains("func/wxpay")) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
