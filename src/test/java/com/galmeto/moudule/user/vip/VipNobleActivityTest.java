package com.galmeto.moudule.user.vip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calrovel.world.AppRun;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.moudule.user.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** E6: the noble/VIP page from the Me tab: a web page for buying, opened on the user's VIP state. */
@RunWith(RobolectricTestRunner.class)
public class VipNobleActivityTest {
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

    private static String nobleUrl(String phone) {
        Activity main = AppRun.signIn(phone);
        main.findViewById(com.calrovel.world.R.id.llMe).performClick();
        AppRun.settle(1500);
        main.findViewById(R.id.llAristocratic).performClick();
        Activity page = AppRun.reach(VipNobleActivity.class, 5000);
        assertNotNull(page);
        final String[] url = new String[1];
        assertTrue(AppRun.waitFor(() -> {
            WebView w = webView(page.getWindow().getDecorView());
            url[0] = w == null ? null : shadowOf(w).getLastLoadedUrl();
            return url[0] != null;
        }, 5000));
        return url[0];
    }

    @Test
    public void meOpensTheNoblePage() {
        BackendServer b = AppRun.backend();
        b.userRecord("10001").addProperty("vip", 0);
        String url = nobleUrl("13800000001");
        assertTrue(url, url.startsWith(WebUrlConfig.INSTANCE.getNOBLE_MEMBER() + "?type=5"));
        assertFalse(url, url.contains("viplevel"));
    }

    @Test
    public void memberWithHonorCoinsToCollectOpensOnHisLevel() {
        BackendServer b = AppRun.backend();
        b.userRecord("10003").addProperty("vip", 1);
        b.userRecord("10003").addProperty("isGetHonorCoin", true);
        String url = nobleUrl("13800000003");
        assertTrue(url, url.startsWith(WebUrlConfig.INSTANCE.getNOBLE_MEMBER() + "?type=5&viplevel=1"));
    }
}
