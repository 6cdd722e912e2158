package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.WebTransportModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbevia.live.activity.main.homepage.HomeLiveListTest;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** K1-K3: an H5 page in the web container, its appInterface bridge, and opening a room by the com.openlive broadcast. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @org.junit.Before
    public void freshRun() {
        AppRun.forgetEarlierTests();
    }

    private static final String VIEW_ROOM = "com.calrovel.world.permissions.viewroom";

    private static WebView openPage(Activity main, String url) {
        WebTransportModel model = new WebTransportModel();
        model.url = url;
        model.title = "活动";
        WebActivity.start(main, model);
        FragmentActivity web = (FragmentActivity) AppRun.reach(WebActivity.class, 10000);
        assertNotNull("the web screen opens", web);
        WebFragment page = HomeLiveListTest.shown(web, WebFragment.class);
        assertNotNull(page);
        return (WebView) ((ViewGroup) page.getView().findViewById(com.galmeto.base.R.id.llRoot)).getChildAt(0);
    }

    private static Object bridge(WebView webView, String method, Object... args) throws Exception {
        Object appInterface = shadowOf(webView).getJavascriptInterface("appInterface");
        assertNotNull("the page gets appInterface", appInterface);
        for (Method m : appInterface.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(appInterface, args);
            }
        }
        throw new AssertionError("no appInterface." + method);
    }

    @Test
    public void webPageLoadsWithAppParamsAndReferer() {
        Activity main = AppRun.signIn("13800000001");
        String url = AppRun.backend().baseUrl() + "web/activity";
        WebView webView = openPage(main, url);
        assertTrue(AppRun.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null, 5000));
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(url + "?app=150&tune="));
        assertEquals(EnvironmentConfig.HOST_URL, shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void bridgeUserInfoGivesThePageTheSignedInUser() throws Exception {
        Activity main = AppRun.signIn("13800000001");
        WebView webView = openPage(main, AppRun.backend().baseUrl() + "web/activity");
        JsonObject info = JsonParser.parseString((String) bridge(webView, "userInfo")).getAsJsonObject();
        assertEquals("10001", info.get("uid").getAsString());
        assertEquals(UserInfoManager.INSTANCE.getLoginModel().getToken(), info.get("token").getAsString());
        assertEquals("150", info.get("appnum").getAsString());
        assertEquals(EnvironmentConfig.HOST_URL, info.get("main").getAsString());
    }

    @Test
    public void linkToAnotherSiteOpensInTheBrowserNotInThePage() {
        Activity main = AppRun.signIn("13800000001");
        String own = AppRun.backend().baseUrl() + "web/activity";
        WebView webView = openPage(main, own);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse("the app's own page loads in the view", client.shouldOverrideUrlLoading(webView, own + "/next"));
        String other = "https://example.org/page";
        assertTrue("another site does not load in the view", client.shouldOverrideUrlLoading(webView, other));
        Intent next, browser = null;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (other.equals(next.getDataString())) browser = next;
        }
        assertNotNull("the browser is asked to open it", browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
    }

    @Test
    public void linkToAnotherSiteInTheHalfScreenPageOpensInTheBrowser() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        WebTransportModel model = new WebTransportModel();
        model.url = AppRun.backend().baseUrl() + "web/activity";
        WebHalfScreenFragment half = new WebHalfScreenFragment();
        half.setTransportModel(model);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, half).commitNow();
        WebView webView = (WebView) ((ViewGroup) half.getView().findViewById(com.galmeto.base.R.id.llRoot)).getChildAt(0);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse("the app's own page loads in the view", client.shouldOverrideUrlLoading(webView, model.url + "/next"));
        String other = "https://example.org/page";
        assertTrue("another site does not load in the view", client.shouldOverrideUrlLoading(webView, other));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && !other.equals(next.getDataString())) { }
        assertNotNull("the browser is asked to open it", next);
    }

    @Test
    public void bridgeJumpToAppLiveRoomOpensTheAnchorsRoom() throws Exception {
        Activity main = AppRun.signIn("13800000001");
        WebView webView = openPage(main, AppRun.backend().baseUrl() + "web/activity");
        bridge(webView, "jumpToAppLiveRoom", "10003");
        Intent room = AppRun.asked(ViewerLiveRoomActivity.class, 10000);
        assertNotNull("the room is asked for", room);
        assertEquals("10003", ((LiveModel) room.getParcelableExtra("liveModel")).getHost().getUid());
    }

    @Test
    public void openLiveBroadcastAsksForTheRoomWithItsExtras() {
        Activity main = AppRun.signIn("13800000001");
        main.sendBroadcast(new Intent("com.openlive").putExtra("uid", "10002"), VIEW_ROOM);
        Intent room = AppRun.asked(ViewerLiveRoomActivity.class, 10000);
        assertNotNull(room);
        assertEquals("10002", ((LiveModel) room.getParcelableExtra("liveModel")).getHost().getUid());
        assertNotNull(room.getSerializableExtra("entenModel"));
        assertNotNull(room.getSerializableExtra("ROOM_LIST"));
    }

    @Test
    public void openLiveBroadcastWithoutAUidNumberOpensNothing() {
        Activity main = AppRun.signIn("13800000001");
        main.sendBroadcast(new Intent("com.openlive").putExtra("uid", "undefined"), VIEW_ROOM);
        main.sendBroadcast(new Intent("com.openlive").putExtra("uid", "10a02"), VIEW_ROOM);
        assertNull(AppRun.asked(ViewerLiveRoomActivity.class, 3000));
    }
}
