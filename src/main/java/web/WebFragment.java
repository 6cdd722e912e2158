/*
 * Hosts one web page in a fragment and bridges it to the native app. setTransportModel builds the
 * final url and request headers from the passed model. initData picks the pages that reload on
 * return, and initView creates the WebView and starts loading. setViewData then applies settings,
 * the JavaScript bridge and the page and chrome clients. Page script calls the inner bridge under
 * the name "appInterface"; its methods open screens, post EventBus messages or call back into page
 * functions, while the WebViewClient routes app schemes and foreign web links away from the view.
 */
package web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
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

/**
 * setTransportModel must run before the view is built, because configureWebView, loadCurrentUrl,
 * onDestroyView and the bridge read url and transportModel without checking them for null.
 */
public class WebFragment extends SimpleBaseFragment {
    /**
     * The picker request code is fixed here so onActivityResult can tell a file-chooser result
     * from other results. needRefresh starts false so the first onResume does not reload the page.
     */
    public WebFragment() {
        this.fileChooserRequestCode = 30001;
        needRefresh = false;
    }

    /**
     * The full address built by setTransportModel, with app and channel parameters added to the
     * model url; onResume may append isRefresh=1 to it later.
     */
    private String url = null;
    private RelativeLayout closeLayout;
    /**
     * Filled in onActivityCreated; most bridge methods call get() on it to reach the hosting
     * activity.
     */
    private WeakReference<Activity> activityRef;
    private LinearLayout rootLayout;
    private WebTransportModel transportModel;
    private AppInterface appInterface;
    LinearLayout loadingLayout;
    SimpleWebpView loadingWebp;
    /**
     * Gates loading of urls containing "adorable" in loadCurrentUrl: the first call loads and sets
     * this false, so later reloads of that page do nothing.
     */
    private boolean adorableLoaded = true;
    /**
     * Asked first by shouldOverrideUrlLoading; when it returns true the link is treated as handled
     * and the WebView does not load it.
     */
    private OverrideUrlCallBack overrideUrlCallBack;
    private CompatWebView webView;
    /**
     * Holds the page's file-chooser callback from onShowFileChooser until onActivityResult answers
     * it with the picked uris or null.
     */
    public ValueCallback<Uri[]> fileCallback;
    /**
     * Written on the UI thread in onPageStarted and read by isOwnPage, which userInfo calls on the
     * WebView's bridge thread; volatile makes the latest write visible there.
     */
    private volatile String currentPageUrl;
    private final int fileChooserRequestCode;
    /**
     * Set when a payment app is launched from a listed page or when a draw ad is shown; onResume
     * reloads the page with isRefresh=1 and clears it.
     */
    boolean needRefresh;
    /**
     * Substrings matched with contains against transportModel.url; a match marks the page for
     * reload after an external payment app returns.
     */
    List<String> refreshUrls = new ArrayList<>();

    // Hides the user token value before a url is written to the log
    private static String maskToken(String value) {
        // The pattern stops at the next ampersand, so "uid=5&token=abc&app=1" becomes
        // "uid=5&token=***&app=1" and the other parameters stay readable; null passes through
        // unchanged.
        return value == null ? null : value.replaceAll("token=[^&]*", "token=***");
    }

    // The token goes only to a page on the opened page's host or the app's own web hosts.
    private boolean isOwnPage() {
        // The current page falls back to the original url before any page has started.
        // String.valueOf turns a null config value into "null", whose parsed host is null, so such
        // an entry matches nothing. Example: a redirect to another host makes this false, and
        // userInfo then sends an empty token.
        String host = Uri.parse(String.valueOf(currentPageUrl != null ? currentPageUrl : url)).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(String.valueOf(url)).getHost())
                || host.equalsIgnoreCase(Uri.parse(String.valueOf(EnvironmentConfig.HOST_WEB_URL)).getHost())
                || host.equalsIgnoreCase(Uri.parse(String.valueOf(EnvironmentConfig.HOST_URL)).getHost()));
    }

    // A web link to a host other than the opened page's, the app's own web hosts or the pay pages the app's
    // own pages send the user to opens in the system browser, away from the appInterface bridge.
    static boolean openOutside(Fragment fragment, String url, String link) {
        // Only http or https links that have a host are checked; any other scheme returns false,
        // which lets the WebView load it as usual.
        Uri uri = Uri.parse(link);
        String host = uri.getHost();
        if (!("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) || host == null) {
            return false;
        }
        // Hosts are compared without their paths, so any page on the original url's host, the
        // configured app hosts or the two payment hosts stays inside the view.
        for (String own : new String[] { url, EnvironmentConfig.HOST_WEB_URL, EnvironmentConfig.HOST_NEW_WEB_URL,
                EnvironmentConfig.HOST_URL, EnvironmentConfig.G_URL, "https://mclient.alipay.com", "https://wx.tenpay.com" }) {
            if (host.equalsIgnoreCase(Uri.parse(String.valueOf(own)).getHost())) {
                return false;
            }
        }
        // A missing browser is ignored, but the method still returns true, so the WebView never
        // loads the foreign link itself.
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // no browser: the link still stays out of this view
        }
        return true;
    }

    public void setTransportModel(WebTransportModel transportModel) {
        this.transportModel = transportModel;
        LogUtil.info("setWebTransportModel pre --> " + transportModel.url);

        if (this.transportModel.url.contains("?")) {
            url = (this.transportModel.url + "&app=" + BaseApplication.Companion.getAppId() + "&tune=" + BaseApplication.Companion.getChanic());
        } else if (this.transportModel.url.contains("mall")) {
            url = this.transportModel.url + "?uid=" + UserInfoManager.INSTANCE.getUserId() + "&token=" + UserInfoManager.INSTANCE.getUserToken() + "&app=" + BaseApplication.Companion.getAppId() + "&tune=" + BaseApplication.Companion.getChanic();
        } else {
            url = (this.transportModel.url + "?app="  + BaseApplication.Companion.getAppId() + "&tune=" + BaseApplication.Companion.getChanic());
        }
        // The test runs on the model url, so "…/roompay" gains "&isFans=1" after the parameters
        // already added above.
        if (this.transportModel.url.endsWith("pay")) {
            url = url + "&isFans=1";
        }
        // Pages opened with no anchor id fall back to the current room id from the environment
        // config; userInfo and several bridge calls pass this auid on.
        if (TextUtils.isEmpty(this.transportModel.auid) && !TextUtils.isEmpty(EnvironmentConfig.ROOM_ID)) {
            this.transportModel.auid = EnvironmentConfig.ROOM_ID;
        }
        // The url may now carry the user token, so it is logged only through maskToken.
        LogUtil.info("setWebTransportModel result --> " + maskToken(url));

        // The map is rebuilt on every call. Only the loadUrl(url, headers) paths in loadCurrentUrl
        // send this Referer; the "family" and "invitationenter" paths do not.
        headers = new HashMap<>();
        headers.put("Referer", EnvironmentConfig.HOST_URL);
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The defaults mix configured page paths with literal path fragments; each entry is later
        // tested with contains against transportModel.url.
        String[] needRefreshLists = new String[] { WebUrlConfig.INSTANCE.getFLOWER_DRAW(), "dailygift/index.html", WebUrlConfig.INSTANCE.getPAY_PAL(), WebUrlConfig.INSTANCE.getVIP_MEMBER(),
                WebUrlConfig.INSTANCE.getNOBLE_MEMBER(), WebUrlConfig.INSTANCE.getCHARGE_MEMBER(), WebUrlConfig.INSTANCE.getSIGN_IN(), WebUrlConfig.INSTANCE.getAUTUMN_CARD(),
                "qixi2021", WebUrlConfig.INSTANCE.getSTAR_CARD(), "firstRecharge"
        };
        refreshUrls.clear();
        refreshUrls.addAll(Arrays.asList(needRefreshLists));
        // A non-empty JSON array saved under "needRefreshLists" in the "config:app" preferences
        // replaces the default list entirely instead of adding to it.
        String needRefreshurl = SpUtil.getInstance("config:app").getString("needRefreshLists", "");
        if (!TextUtils.isEmpty(needRefreshurl)) {
            refreshUrls.clear();
            refreshUrls = JSON.parseObject(needRefreshurl, new TypeReference<ArrayList<String>>() {
            }, new Feature[0]);
        }
    }

    @Override
    protected void initView(View view) {
        // The loading animation shows and the page root stays invisible until onProgressChanged
        // reports 100.
        loadingLayout = view.findViewById(R.id.llLoading);
        loadingWebp = view.findViewById(R.id.loadWebp);
        appInterface = new AppInterface();
        rootLayout = view.findViewById(R.id.llRoot);
        closeLayout = view.findViewById(R.id.rlClose);
        // The close button does not finish anything itself; it posts CLOSE_WEB for whichever host
        // listens for that event.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
            }
        });
        loadingLayout.setVisibility(View.VISIBLE);
        loadingWebp.setVisibility(View.VISIBLE);
        loadingWebp.loadRes(R.drawable.h5_loding);
        loadingWebp.setAutoPlay(true);
        rootLayout.setVisibility(View.INVISIBLE);

        // The WebView is created with the application context rather than the activity and added
        // to rootLayout in code, so onDestroy has to detach it explicitly.
        webView = new CompatWebView(getContext().getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        rootLayout.addView(webView);
        // Loading starts here, while the settings, the bridge and both clients are applied later
        // in configureWebView, called from setViewData.
        loadCurrentUrl();

    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        configureWebView();
    }

    private void configureWebView() {
        // Compatibility mode lets an https page load some http subresources, which the WebView
        // blocks by default from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (webView.getSettings()).setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        String oldUA = webView.getSettings().getUserAgentString();
        // The two user-agent suffixes added here and further down let the pages detect that they
        // run inside the app.
        webView.getSettings().setUserAgentString(oldUA + ";qiyu");
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Any page loaded in this view can call the bridge as window.appInterface; userInfo fills
        // its token field only when isOwnPage holds, and openOutside moves links to unknown hosts
        // into the browser.
        webView.addJavascriptInterface(appInterface, "appInterface");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // A static flag clears the WebView cache once, for the first web page opened in the
        // process, and never again until the flag is reset.
        if (EnvironmentConfig.isFirstOpen) {
            EnvironmentConfig.isFirstOpen = false;
            webView.clearCache(true);
        }
        if (url.startsWith("file://")) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // The application cache lives in a "web_cacha" folder under the app's cache directory.
        String cacheDirPath = getContext().getCacheDir().getAbsolutePath() + File.separator + "web_cacha";
        Log.i("cachePath", cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setSupportZoom(true);
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Both branches make the WebView transparent; only transparent models also clear the root
        // background, so the content behind the fragment shows through.
        if ((transportModel != null) && transportModel.isTrans()) {
            webView.setBackgroundColor(0);
            rootLayout.setBackgroundColor(0);
        } else {
            webView.setBackgroundColor(0);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "livemeng_android");
        // The listener is registered only for game and payment pages, and onDestroyView
        // unregisters with the same test, so both lists must change together. The empty check on
        // XUANXIU matters because contains("") is true for every url.
        if ((!TextUtils.isEmpty(WebUrlConfig.INSTANCE.getXUANXIU()) && url.contains(WebUrlConfig.INSTANCE.getXUANXIU()))
                || url.contains("gameXX/index.html") || url.contains("func/roompay") || url.contains("func/wxpay")
                || url.contains("com-tortenex-qi-yu-three-kingdoms/index.html")) {//悬赏任务监听
            EventBus.getDefault().register(this);
        }
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            // For Android 5.0+
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {

                // A new chooser request replaces any earlier pending callback; only the latest one
                // is answered in onActivityResult.
                fileCallback = filePathCallback;

                // 检查是否需要支持视频选择
                boolean acceptVideo = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    // Any accept type containing "video", such as "video/mp4", widens the picker
                    // to images and videos.
                    for (String type : acceptTypes) {
                        if (type.contains("video")) {
                            acceptVideo = true;
                            break;
                        }
                    }
                }

                openFilePicker(fileChooserRequestCode, acceptVideo);

                // Returning true tells the WebView that the result will arrive later through
                // fileCallback.
                return true;
            }


            @Override
            public void onProgressChanged(WebView webView1, int progress) {
                super.onProgressChanged(webView1, progress);
                LogUtil.info("onProgressChanged---> " + maskToken(url) + " " + progress);
                // At 100 the close button, the animation and the loading layer go away and the
                // page root becomes visible. Below 100 the animation restarts only if it is
                // stopped, so later reloads from onResume or a bind event show it again.
                if (progress == 100) {
                    closeLayout.setVisibility(View.GONE);
                }
                if (progress == 100) {
                    loadingWebp.stop();
                    loadingLayout.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loadingWebp.setVisibility(View.GONE);
                } else {
                    if (!loadingWebp.isRuning()) {
                        loadingWebp.start();
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                // Titles go only to a WebActivity host; fragments hosted by other activities or
                // dialogs ignore them.
                if (!TextUtils.isEmpty(webTitle)) {
                    if (getActivity() != null) {
                        if (getActivity() instanceof WebActivity) {
                            WebActivity actWeb = (WebActivity) getActivity();
                            if (actWeb != null) {
                                actWeb.updateTitle(webTitle);
                            }
                        }
                    }
                }
                super.onReceivedTitle(view, webTitle);
            }
        });
    }

    // 文件选择兼容方法
    public void openFilePicker(int requestCode, boolean acceptVideo) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Android 4.4+ 使用ACTION_PICK
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (acceptVideo) {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            } else {
                intent.setType("image/*");
            }
        } else {
            // 旧版本使用ACTION_GET_CONTENT
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (acceptVideo) {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            } else {
                intent.setType("image/*");
            }
        }

        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, such as the 0 used by openWeChat, are skipped. A cancelled pick or
        // empty data still answers the page with null so the chooser request is closed.
        if (requestCode == fileChooserRequestCode && fileCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();

                    // Several picked items arrive as ClipData, one uri per item.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    // A single data string, when present, replaces the ClipData list with just
                    // that uri.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // 回调通知WebView
            fileCallback.onReceiveValue(results);
        }
    }



    /**
     * Routing depends on url substrings: "family" loads without headers, "invitationenter" posts,
     * "adorable" loads only once, and every other url loads with the Referer header. Afterwards
     * the toolbar is hidden when the model has no title.
     */
    public void loadCurrentUrl() {
        if (TextUtils.isEmpty(url))
            return;
        LogUtil.info("loadUrl---> " + maskToken(url));
        if (url.contains(WebUrlConfig.INSTANCE.getFLOWER_DRAW()) || url.contains("dailygift/index.html")) {
            // Records a visit statistic for the flower-draw and daily-gift pages; the result of
            // the subscribe is not observed.
            ReposityManager.getInstance().getReposity(ConfigReposity.class).spreeStatistic(UserInfoManager.INSTANCE.getLoginModel().uid + "", "visit").subscribe();
        }
        if (url.contains("family")) {
            webView.loadUrl(url);
        } else if (url.contains("invitationenter")) {
            // The POST target and its body are both built from the model url plus the uid, so the
            // app and channel parameters from setTransportModel are not sent.
            String pramsUrl = transportModel.url + "?uid=" + UserInfoManager.INSTANCE.getUserId();
            webView.postUrl(pramsUrl, pramsUrl.getBytes());
        } else if (url.contains("adorable")) {
            if (adorableLoaded) {
                webView.loadUrl(url, headers);
                adorableLoaded = false;
            }
        } else {
            webView.loadUrl(url, headers);
        }
        if (TextUtils.isEmpty(transportModel.title) && toolbarCallBack != null)
            toolbarCallBack.showHide(false);
    }


    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(
                String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength) {
            // Downloads are not handled in the view; the file url is handed to whichever app opens
            // ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    @Override
    public void onDestroy() {
        try {
            // Clients are detached first so no callback reaches the fragment during teardown. The
            // view is then removed from its parent, blanked, stopped, has script turned off, and
            // is cleared before destroy.
            if (webView != null) {
                webView.setWebViewClient(null);
                webView.setDownloadListener(null);
                webView.setWebChromeClient(null);
                ViewParent viewParent = webView.getParent();
                if (viewParent != null)
                    ((ViewGroup) viewParent).removeView(webView);
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
                // Nulling the field makes onPageFinished and the bridge's callJs helpers, which
                // check webView first, do nothing after destruction.
                webView = null;
            }
            if (rootLayout != null) {
                rootLayout.removeAllViews();
            }
            // super.onDestroy runs inside the try, so an exception thrown during teardown skips it
            // and is only printed.
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copyToClipboard(String extreInfo) {
        // Uses the legacy text ClipboardManager and needs activityRef to be set and its activity
        // still alive.
        ClipboardManager c = (ClipboardManager) activityRef.get().getSystemService(Context.CLIPBOARD_SERVICE);
        c.setText(extreInfo);
    }

    /**
     * The text is copied first so the user can paste it after WeChat's launcher activity opens in
     * a new task. Its result code 0 is ignored by onActivityResult.
     */
    private void openWeChat(String extreInfo) {
        copyToClipboard(extreInfo);
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivityForResult(intent, 0);
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so methods touching views
     * hop to the UI thread through runOnUiThread or webView.post before calling the private
     * helpers.
     */
    class AppInterface {

        private AppInterface() {
        }

        @JavascriptInterface
        public void load(String data) {
            // The data is placed into the script unquoted, so the page must pass valid script text
            // such as a JSON object; the same holds for onMessage.
            activityRef.get().runOnUiThread(() -> callJsLoad(data));
        }

        private void callJsLoad(String data) {
            if (webView != null) {
                webView.loadUrl("javascript:load(" + data + ")");
            }
        }

        @JavascriptInterface
        public void guraduinfo(int data) {
            activityRef.get().runOnUiThread(() -> callJsGuraduinfo(data));
        }


        private void callJsGuraduinfo(int data) {
            if (webView != null) {
                webView.loadUrl("javascript:guraduinfo(" + data + ")");
            }
        }

        @JavascriptInterface
        public void closeWebview() {
            webView.post(() -> closeWebviewInternal());
        }

        private void closeWebviewInternal() {
            LogUtil.info("closeWebview--> " + activityRef.get().getLocalClassName());
            // Inside the live room activity the page sits in a dialog, so closing posts
            // CLOSE_GAME_DIALOG and leaves the room open; any other host gets result code 3 and
            // finishes.
            if (activityRef.get().getLocalClassName().contains("ViewerLiveRoomActivity")) {
                LogUtil.info("closeWebview--> 1");
                EventBus.getDefault().post(new MessageEvent("CLOSE_GAME_DIALOG"));
            } else {
                LogUtil.info("closeWebview--> 2");
                activityRef.get().setResult(3);
                activityRef.get().finish();
            }
        }

        @JavascriptInterface
        public void uploadAvatar() {
            webView.post(() -> openUserInfoEdit());
        }

        private void openUserInfoEdit() {
            PRouter.navigate(activityRef.get(), "/userCenter/UserInfoEditActivity");

        }

        @JavascriptInterface
        public void startLive() {
            // Finishing with RESULT_OK tells the calling activity that the page asked to start a
            // live broadcast.
            webView.post(() -> finishWithResult());
        }

        private void finishWithResult() {
            activityRef.get().setResult(Activity.RESULT_OK);
            activityRef.get().finish();
        }

        @JavascriptInterface
        public void invite(String data) {
        }

        @JavascriptInterface
        public void shareToWXForInviteUnionFriends() {
            webView.post(() -> showInviteGuildDialog());
        }

        private void showInviteGuildDialog() {
            new InviteGuildDialog((BaseActivity) activityRef.get(), GuildInfoManager.INSTANCE.getOrganizeId(), transportModel.getCover()).showDialog();
        }

        @JavascriptInterface
        public void shareToWXForInviteFriends() {
            webView.post(() -> showInviteLiveRoomDialog());
        }

        private void showInviteLiveRoomDialog() {
            new InviteLiveRoomDialog((BaseActivity) activityRef.get()).showDialog();
        }

        @JavascriptInterface
        public void pushGlory() {
            if (webView != null) {
                webView.post(() -> handlePushGlory());
            }
        }

        private void handlePushGlory() {
        }

        @JavascriptInterface
        public void contactService() {
            if (webView != null) {
                webView.post(() -> handleContactService());
            }
        }

        private void handleContactService() {
        }

        @JavascriptInterface
        public void popVc() {
            // Same path as closeWebview, kept under a second name for the pages.
            closeWebview();
        }

        @JavascriptInterface
        public void login() {
            // The cached user info is placed into the script through its string form when calling
            // the page's login function.
            activityRef.get().runOnUiThread(() -> callJsLogin());
        }

        private void callJsLogin() {
            if (webView != null) {
                webView.loadUrl("javascript:login(" + UserInfoManager.INSTANCE.getUserInfo() + ")");
            }
        }

        @JavascriptInterface
        public void setPreviousTag(String data) {
        }

        //        [H5 -> App]退出登录
        @JavascriptInterface
        public void userLogout() {
            // Only shows the logout toast on the UI thread; no session data is changed here.
            activityRef.get().runOnUiThread(() -> showLogoutSuccess());
        }

        private void showLogoutSuccess() {
            LogUtil.info("userLogout");
            ToastUtil.show(AppCache.getContext(), "注销成功");

        }

        @JavascriptInterface
        public void buryStatistic(String data) {
            LogUtil.info("buryStatistic--> " + data);
        }
        //        复制内容并打开微信
        @JavascriptInterface
        public void showDetail(String data) {
            // Runs on the bridge thread and calls copyToClipboard and openWeChat directly, without
            // posting to the UI thread.
            openWeChat(data);
        }

        @JavascriptInterface
        public void getHonorCoin() {
            LogUtil.info("贵族领取了金币");
            // Clears the honor-coin flag on the cached user info and stores it back through the
            // manager.
            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
            userInfo.setGetHonorCoin(false);
            UserInfoManager.INSTANCE.updateUserInfo(userInfo);
        }

        @JavascriptInterface
        public void userDetail(String data) {
            LogUtil.info("userDetail--> " + data);
            webView.post(() -> openUserHome(data));
        }

        private void openUserHome(String data) {
            // The uid must be a decimal integer string; Integer.valueOf throws
            // NumberFormatException on any other text.
            Postcard postcard = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", Integer.valueOf(data).intValue());
            PRouter.navigate(activityRef.get(), postcard);
        }

        @JavascriptInterface
        public void unionDetail(String data) {
            LogUtil.info("unionDetail--> " + data);
            webView.post(() -> openUnionDetail(data));
        }

        private void openUnionDetail(String data) {
            Postcard postcard = ARouter.getInstance().build("/guild/OrganizeDetailsActivity").withString("organize_id", data);
            PRouter.navigate(activityRef.get(), postcard);
        }

        @JavascriptInterface
        public void gotoAttestation() {
            LogUtil.info("gotoAttestation");
            webView.post(() -> openAttestation());
        }

        private void openAttestation() {
            Intent intent = new Intent(getContext(), AddicationActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void jumpToAppLiveRoom(String data) throws ClassNotFoundException {
            Intent intent = new Intent();
            intent.setAction("com.openlive");
            intent.putExtra("uid", data);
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
            Map param = new HashMap();
            if (UserInfoManager.INSTANCE.getUserInfo() != null) {
                param.put("uid", String.valueOf(UserInfoManager.INSTANCE.getUserId()));
                param.put("avatar", UserInfoManager.INSTANCE.getUserInfo().getAvatar());
                param.put("nickname", UserInfoManager.INSTANCE.getUserName());
                param.put("token", isOwnPage() ? UserInfoManager.INSTANCE.getLoginModel().getToken() : "");
                // authStatus is the text "true" or "false", from comparing the user's status with
                // AuthType.OK.
                param.put("authStatus", UserInfoManager.INSTANCE.getUserInfo().getAuthStatus()
                        .equals(AuthType.OK.getType()) + "");
                param.put("isTourist", String.valueOf(UserInfoManager.INSTANCE.getUserInfo().getIs_tourist()));
                param.put("showid", UserInfoManager.INSTANCE.getUserInfo().getShowid());
            } else {
                param.put("uid", "");
                param.put("avatar", "");
                param.put("nickname", "");
                param.put("token", "");
                param.put("authStatus", "false");
                param.put("isTourist", "0");
                param.put("showid", "0");
            }
            param.put("anchorID", transportModel.auid);
            param.put("auid", transportModel.auid);
            param.put("appnum", String.valueOf(BaseApplication.Companion.getAppId()));
            param.put("appChanic", BaseApplication.Companion.getChanic());
            param.put("tune", BaseApplication.Companion.getChanic());
            param.put("v", AppUtil.getVersionCode(AppCache.getContext()) + "");
            param.put("bury_type", String.valueOf(transportModel.burType));
            param.put("apiv", ConstantCacha.categoryId);
            param.put("inviteLogid", transportModel.getInviteLogid());
            param.put("device_id", Utility.getDeviceUUid());
            param.put("liveRoomType", "" + transportModel.getLiveRoomType());
            param.put("main", EnvironmentConfig.HOST_URL);

            return JsonUtil.toJson(param);
        }

        @JavascriptInterface
        public void sureBlock(String data, int type) {
            // The toast is posted to the main thread, while the ban event and finish run on the
            // bridge thread.
            MainThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(AppCache.getContext(), "禁言成功");
                }
            });
            EventBus.getDefault().post(new EventBanned(data, type));
            activityRef.get().finish();
        }

        @JavascriptInterface
        //        [H5 @ App]关闭充值中心和钱包页
        public void closePay() {
            LogUtil.info("closePay---closePay");
            // The ranking page is its own activity and finishes itself; other pages post CLOSE_WEB
            // with the url so the listener can tell which page asked to close.
            if (url.contains("/beautifulList")) {
                getActivity().finish();
            } else {
                EventBus.getDefault().post(new MessageEvent("CLOSE_WEB",url));
            }
        }

        @JavascriptInterface
        //        [H5 @ App]关闭充值中心和钱包页
        public void closePay(String data) {
            LogUtil.info("closePay---closePay");
            // Same routing as the no-argument closePay, with a second event that passes the page's
            // data on as the countdown value.
            if (url.contains("/beautifulList")) {
                getActivity().finish();
            } else {
                EventBus.getDefault().post(new MessageEvent("CLOSE_WEB",url));
                EventBus.getDefault().post(new MessageEvent("SHOW_XUANXIUDOWNTIME", data));
            }
        }

        @JavascriptInterface
        //         [H5 @ App]关闭活动页
        public void closeActivity() {
            LogUtil.info("closePay---closeActivity");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @JavascriptInterface
        //        [H5 @ App]拉起微信小程序支付
        public void openNewWechatPay(String path, String paramName) {
            // The mini-program user name and path come from the page. Release builds open the
            // release mini-program and every other environment opens the preview build.
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = paramName; // 填小程序原始id
            LogUtil.error("openNewWechatPay--> " + paramName);
            req.path = path;

            if (SwitchEnvHelper.getInstance().getCurrentEnv() == EnvType.Release) {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            } else {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版
            }
            iwxapi.sendReq(req);
        }

        @JavascriptInterface
        public void onMessage(String body) {
            //        [App ～> H5]App 向 H5 监听收到直播间消息
            activityRef.get().runOnUiThread(() -> callJsOnMessage(body));
        }

        private void callJsOnMessage(String data) {
            if (webView != null) {
                webView.loadUrl("javascript:onMessage(" + data + ")");
            }
        }

        @JavascriptInterface
        public void market() {
            webView.post(() -> openMall());
        }

        /**
         * Opens the mall in a new WebActivity, so it gets its own fragment, url parameters and
         * bridge.
         */
        private void openMall() {
            WebTransportModel model = new WebTransportModel();
            model.url = WebUrlConfig.INSTANCE.getWEB_MALL();
            model.title = "商城";
            WebActivity.start(getActivity(), model);
        }

        @JavascriptInterface
        public void ingotStore(String data) {
            webView.post(() -> openIngotStore(data));
        }

        /**
         * The store url comes straight from the page and opens in a child WebDialogFragment
         * without a status bar, stacked over this page.
         */
        private void openIngotStore(String data) {
            WebTransportModel model = new WebTransportModel();
            model.url = data;
            model.title = "元宝商店";
            model.setNeedState(false);
            WebDialogFragment fragment = WebDialogFragment.newInstance();
            fragment.setTransportModel(model);

            fragment.show(getChildFragmentManager());
        }

        @JavascriptInterface
        public void ranking() {
            webView.post(() -> openBeautifulList());
        }

        /**
         * The ranking page inherits the current anchor id and uses a transparent bar.
         */
        private void openBeautifulList() {
            WebTransportModel model = new WebTransportModel();
            model.url = WebUrlConfig.INSTANCE.getBEAUTI_FULLIST();
            model.auid = transportModel.auid;
            model.isTransBar = true;
            WebActivity.start(getActivity(), model);
        }

        @JavascriptInterface
        public void openvippage() {
            webView.post(() -> openVipPage());
        }

        /**
         * Opens the VIP and noble screen at level 1 for the current anchor.
         */
        private void openVipPage() {
            Postcard postcard = ARouter.getInstance().build("/userCenter/VipNobleActivity").withString("aUid", transportModel.auid)
                    .withInt("pageVipLevel", 1);
            PRouter.navigate(activityRef.get(), postcard);
        }

        @JavascriptInterface
        public void knapsack() {
            // Opens the gift package, then closes the web page through CLOSE_WEB.
            EventBus.getDefault().post(new MessageEvent("OPEN_PACKAGE"));
            EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
        }

        @JavascriptInterface
        public void recharge() {
            webView.post(() -> payRecharge());
        }

        /**
         * Starts the recharge flow for a gift-coin shortfall outside a live room, hosted in this
         * fragment's child manager.
         */
        private void payRecharge() {

            RechargeHelper.INSTANCE.pay(transportModel.auid, 0,
                    RechargeType.GiftCoinLack, AppConstant.LiveRoomType.INSTANCE.getOutLiveRoom(), 0, getChildFragmentManager());
        }

        @JavascriptInterface
        public void sendGift(String giftData) {
            LogUtil.info("give--> " + giftData);
            // The event name carries the model's burType, so with burType 2 only a listener for
            // "sendGift_2" reacts.
            EventBus.getDefault().post(new MessageEvent("sendGift_" + transportModel.burType, giftData));
        }

        @JavascriptInterface
        public void certification() {
            webView.post(() -> openIdentityAuth());
        }

        private void openIdentityAuth() {
            Postcard postcard = ARouter.getInstance().build("/userCenter/identityAuth").withString("authStatus", AuthType.NotPass.getValue());
            PRouter.navigate(activityRef.get(), postcard);
        }

        @JavascriptInterface
        public void advertForDraw(String data) {
            webView.post(() -> playAdvertForDraw(data));
        }

        private void playAdvertForDraw(String jsonStr) {
            // needRefresh makes the next onResume reload the page with isRefresh=1, so it can show
            // the draw result after the ad.
            needRefresh = true;
            LogUtil.info("advertForDraw---advertForDraw" + jsonStr);
            // The page's JSON is parsed, given the security key and the current uid, and
            // serialized again before it reaches the ad helper.
            VideoADExtraBean bean = JsonUtil.fromJson(jsonStr, VideoADExtraBean.class);
            bean.setSecurity_key("YOUR_SECURITY_KEY");
            bean.setUid(UserInfoManager.INSTANCE.getUserInfo().getUid());
            VideoAdHelper.showAd(getActivity(), JsonUtil.toJson(bean));
        }

        @JavascriptInterface
        public void flowerList() {
            webView.post(() -> openFlowerList());
        }

        private void openFlowerList() {
            WebTransportModel model = new WebTransportModel();
            model.url = WebUrlConfig.INSTANCE.getFLOWER_LIST();
            model.title = "转盘列表";
            WebActivity.start(getContext(), model);
        }

        @JavascriptInterface
        public void freeGiftReceived() {
            // freeGiftReceived and showFreeGift post the same event name, told apart by the false
            // or true payload.
            EventBus.getDefault().post(new MessageEvent("receiveXuanXiu", false));
        }

        @JavascriptInterface
        public void showFreeGift() {
            EventBus.getDefault().post(new MessageEvent("receiveXuanXiu", true));
        }

        @JavascriptInterface
        public void copyText(String extreInfo) {
            // Empty text is ignored; otherwise the text is copied through the base fragment's
            // mContext and a toast confirms it.
            if (!TextUtils.isEmpty(extreInfo)) {
                ClipboardManager c = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(extreInfo);
                ToastUtil.show(mContext, "复制成功");
            }
        }

        @JavascriptInterface
        public void openVerificationDialog() {
            ((IUserProvider) PRouter.getService("/userCenter/WxChatBindDialog")).newWxBindDialog().show(getChildFragmentManager());
        }

        @JavascriptInterface
        public void completeTaskAction(String str) {
//            str: flag grabType grabId taskType propId
            EventBus.getDefault().post(new MessageEvent("CLOSE_WEB",url));
            try {
                // Example: {"grabType":"luck","grabId":7,"taskType":"gift"} sets lastStatus to "7"
                // and pendingStatus to "1", then posts TASK_OPEN_LUCK_GIFT with 7. Missing numbers
                // read as 0 and missing strings as "".
                JSONObject jsonObject = new JSONObject(str);
                int type = jsonObject.optInt("flag");
                int grabId = jsonObject.optInt("grabId");
                String grabType = jsonObject.optString("grabType");
                String taskType = jsonObject.optString("taskType");
                String propId = jsonObject.optString("propId");
                LogUtil.warn("completeTaskAction--------->", str);
                ConstantCacha.lastStatus = grabId + "";
                // Maps the grab type to a status code: "luck" gives 1, "luxurious" gives 2, and
                // anything else gives 0.
                switch (grabType) {
                    case "luck":
                        ConstantCacha.pendingStatus = "1";
                        break;
                    case "luxurious":
                        ConstantCacha.pendingStatus = "2";
                        break;
                    default:
                        ConstantCacha.pendingStatus = "0";

                }
                switch (taskType) {
                    case "gift":
                        sendGiftTask(grabType, grabId);
                        break;
                    case "prop":
                        // propId must be a decimal integer string, since Integer.valueOf throws
                        // NumberFormatException on other text.
                        EventBus.getDefault().post(new MessageEvent("TASK_OPEN_BACKPACK_GIFT", Integer.valueOf(propId)));
                        break;
                    case "recharge":
                        PRouter.navigate(mContext, "/userCenter/myWallet");

                        break;
                    case "game":
                        EventBus.getDefault().post(new MessageEvent("OPEN_XUANXIU"));
                        break;
                    case "chat":
                        EventBus.getDefault().post(new MessageEvent("TASK_OPEN_SENDMESSAGE_WIDGHT"));
                        break;
                    case "sgGame":
                        EventBus.getDefault().post(new MessageEvent("TASK_OPEN_SANGUO_DIALOG"));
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

        @JavascriptInterface
        public void goBindWx() {
            // Shows the WeChat bind dialog in the base fragment's support fragment manager under
            // the tag "wx".
            new WxBindWxDialog().show(getSupportFM(), "wx");
        }

//        三国跳转
        @JavascriptInterface
        public void openSanGuo() {
            EventBus.getDefault().post(new MessageEvent("TASK_OPEN_SANGUO_DIALOG"));
        }
    }

    /**
     * Lucky and luxurious grabs open their gift panels with the grab id; every other type opens
     * the plain gift package.
     */
    public void sendGiftTask(String type, int grabId) {
        switch (type) {
            case "luck":
                EventBus.getDefault().post(new MessageEvent("TASK_OPEN_LUCK_GIFT", grabId));
                break;
            case "luxurious":
                EventBus.getDefault().post(new MessageEvent("TASK_OPEN_LUXURIOUS_GIFT", grabId));
                break;
            default:
                EventBus.getDefault().post(new MessageEvent("OPEN_PACKAGE"));
        }
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Remembers the page being loaded so isOwnPage checks the host of the page that is
            // actually showing.
            currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (WebFragment.this.webView == null) {
                return;
            }
            // After every finished load, including redirects and reloads, the page receives the
            // user info and the optional diamond data, and an invite function is defined that
            // forwards to the bridge.
            appInterface.login();
            if (transportModel.diamond != null && !transportModel.diamond.isEmpty()) {
                appInterface.load(transportModel.diamond);
            }
            WebFragment.this.webView.loadUrl("javascript:" + ((
                            "function invite(str) {window.appInterface.invite" + "(str)}")));
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null url is left to the WebView's default handling.
            if (url == null) return false;
            if (overrideUrlCallBack != null && overrideUrlCallBack.shouldOverrideUrl(view, url))
                return true;
            try {
                // App schemes go to an outside app. Returning true keeps the WebView from loading
                // them; the listed payment pages close through CLOSE_WEB, and pages on the refresh
                // list are marked to reload in onResume.
                if (url.startsWith("weixin://")
                        || url.startsWith("alipays://")
                        || url.startsWith("mailto:")
                        || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    if(transportModel.url.contains(WebUrlConfig.INSTANCE.getYIYUAN_PAY())){
                        EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                    }else if(transportModel.url.contains(WebUrlConfig.INSTANCE.getJybuy())){
                        EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));

                    }else if(transportModel.url.contains(WebUrlConfig.INSTANCE.getGoldCharge())){
                        EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                    }else if(transportModel.url.contains(WebUrlConfig.INSTANCE.getBuyFanGroupVip())){
                        EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                    }else if (transportModel.url.contains(WebUrlConfig.INSTANCE.getROOM_PAY())){
                        EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                    }else{
                        for (String refreshUrl:refreshUrls){
                            if (transportModel.url.contains(refreshUrl)) {
                                needRefresh = true;
                            }
                        }
                    }
                    return true;
                } else if (url.startsWith("tbopen://")) {
                    ToastUtil.show(getContext(), "网络异常请重新连接");
                    return false;
                } else if (transportModel.url.contains(WebUrlConfig.INSTANCE.getROOM_PAY())) {
                    if (url.contains("wxvip" + "?")) {
                        EventBus.getDefault().post(new MessageEvent("OPEN_VIP"));
                        EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                    } else if (url.contains("wxpay" + "?")) {
                        EventBus.getDefault().post(new MessageEvent("OPEN_RECHARGE"));
                        EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                    } else if (url.startsWith("https://www.sobot.com")) {
                        EventBus.getDefault().post(new MessageEvent("OPEN_SERVICE"));
                        EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                        return true;
                    }
                    return openOutside(WebFragment.this, WebFragment.this.url, url);
                }
            } catch (Exception e) {
                ToastUtil.show(getContext(), "您还没有安装支付宝或者微信客户端");
                EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                return false;
            }
            // All remaining links go through openOutside: own and payment hosts stay in the view,
            // and other web hosts open in the browser.
            return openOutside(WebFragment.this, WebFragment.this.url, url);
        }
    };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The weak reference avoids holding the activity, but its get() may return null after the
        // activity is gone.
        activityRef = new WeakReference<>(getActivity());
    }



    /**
     * Only called for pages registered in configureWebView. Game messages are wrapped with their
     * type and body and sent to the page's onMessage; BIND_SUCCESS_REFRESH_WEB reloads the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (url.contains(WebUrlConfig.INSTANCE.getXUANXIU()) || url.contains("gameXX/index.html")) {
            if (event.getMessage().equals("gift_result") || event.getMessage().equals("normal_xxChipin")
                    || event.getMessage().equals("normal_xuanxiuAnchor")) {
                CommonJsonBean jsonBean = new CommonJsonBean();
                jsonBean.setType(event.getMessage());
                jsonBean.setMsgBody((String) event.getModel());
                appInterface.onMessage(JsonUtil.toJson(jsonBean));
            }
        } else if (url.contains(WebUrlConfig.INSTANCE.getSanGuo())) {
            if (event.getMessage().equals("normal_gameChipin")) {
                try {
                    // Example: normal_gameChipin with body B becomes
                    // {"type":"normal_gameChipin","msgBody":B}; errors while building it are
                    // dropped silently.
                    JSONObject jsObj = new JSONObject();
                    jsObj.put("type", event.getMessage());
                    jsObj.put("msgBody", event.getModel());
                    appInterface.onMessage(jsObj.toString());
                } catch (Exception e) {
                }
            }

        }
        if (event.getMessage().equals("BIND_SUCCESS_REFRESH_WEB")) {

            loadCurrentUrl();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            if (!url.contains("isRefresh")) {
                if (url.contains("?")) {
                    url = url + "&isRefresh=1";
                } else {
                    url = url + "?isRefresh=1";
                }
            }
            loadCurrentUrl();
            needRefresh = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * loadCurrentUrl calls showHide(false) when the model has no title.
     */
    public interface ToolbarCallBack {
        void showHide(boolean show);
    }

    /**
     * A true result consumes the link before any built-in routing in shouldOverrideUrlLoading.
     */
    public interface OverrideUrlCallBack {
        boolean shouldOverrideUrl(WebView view, String url);
    }

    /**
     * Null until setTransportModel fills it with the Referer.
     */
    private Map<String, String> headers;
    private ToolbarCallBack toolbarCallBack;

    public void setToolbarCallBack(ToolbarCallBack toolbarCallBack) {
        this.toolbarCallBack = toolbarCallBack;
    }

    public void setOverrideUrlCallBack(OverrideUrlCallBack overrideUrlCallBack) {
        this.overrideUrlCallBack = overrideUrlCallBack;
    }

    @Override
    public void onDestroyView() {
        // Uses the same url test as registration in configureWebView, so only registered pages
        // unregister.
        if ((!TextUtils.isEmpty(WebUrlConfig.INSTANCE.getXUANXIU()) && url.contains(WebUrlConfig.INSTANCE.getXUANXIU())) || url.contains("gameXX/index.html") || url.contains("func/roompay")
                || url.contains("func/wxpay") || url.contains("com-tortenex-qi-yu-three-kingdoms/index.html")) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Always returns true. With history, and when the current page is not the starting page,
     * payment and description pages clear history and reload the original url so back never steps
     * into a payment flow, for example from a wx.tenpay.com page. Other pages go back one step,
     * and with no history the activity finishes.
     */
    public boolean handleBack() {
        if (webView.canGoBack() && !webView.getUrl().contains(transportModel.url)) {
            if (webView.getUrl().contains(EnvironmentConfig.HOST_WEB_URL + "/pointPay") || webView.getUrl().contains("https://mclient.alipay" + ".com/home/") || webView.getUrl().contains(EnvironmentConfig.HOST_WEB_URL + "/wxpay") || webView.getUrl().contains("https://wx.tenpay" + ".com") || webView.getUrl().contains(WebUrlConfig.INSTANCE.getPAY_PAL()) || webView.getUrl().contains(EnvironmentConfig.HOST_WEB_URL + "/Webview/adorabledesc")) {
                webView.clearHistory();
                webView.loadUrl(url);
            } else {
                webView.goBack();
            }
            return true;
        } else {
            activityRef.get().finish();
            return true;
        }
    }
}
