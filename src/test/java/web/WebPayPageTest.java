package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrovel.world.AppRun;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.moudule.user.wallet.MyWalletActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * E3: the web recharge page (wallet → coins) hands a payment link to the payment app and reloads when the user
 * comes back; without a payment app the user is told so.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPayPageTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }


    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** Me → wallet → coins: the recharge web page, started as Android would. */
    private static ActivityController<CommonWebActivity> rechargePage() {
        Activity main = AppRun.signIn("13800000001");
        main.findViewById(com.calrovel.world.R.id.llMe).performClick();
        AppRun.settle(1500);
        main.findViewById(com.galmeto.moudule.user.R.id.llMyWallet).performClick();
        Activity wallet = AppRun.reach(MyWalletActivity.class, 5000);
        wallet.findViewById(com.galmeto.moudule.user.R.id.clCoin).performClick();
        Intent page = AppRun.asked(CommonWebActivity.class, 3000);
        assertNotNull(page);
        return AppRun.track(org.robolectric.Robolectric.buildActivity(CommonWebActivity.class, page).setup());
    }

    @Test
    public void payLinkOpensThePaymentAppAndThePageReloadsOnReturn() {
        ActivityController<CommonWebActivity> c = rechargePage();
        WebView web = webView(c.get().getWindow().getDecorView());
        assertNotNull(web);
        assertTrue(AppRun.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null
                && shadowOf(web).getLastLoadedUrl().startsWith(WebUrlConfig.INSTANCE.getPAY_PAL() + "?type=4"), 5000));

        String pay = "alipays://platformapi/startApp?appId=20000067&url=pay";
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, pay));
        Intent external = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(external);
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals(pay, external.getDataString());

        c.pause().stop().restart().start().resume();
        AppRun.settle(500);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("isRefresh=1"));
    }

    @Test
    public void payLinkWithoutAPaymentAppTellsTheUser() {
        ActivityController<CommonWebActivity> c = rechargePage();
        WebView web = webView(c.get().getWindow().getDecorView());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertTrue(AppRun.waitFor(() -> "您还没有安装支付宝或者微信客户端".equals(AppRun.lastToast()), 3000));
    }
}
