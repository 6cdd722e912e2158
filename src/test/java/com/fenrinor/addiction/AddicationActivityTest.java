package com.fenrinor.addiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.calrovel.world.R;
import com.example.basebean.bean.WebTransportModel;
import com.galmeto.base.env.EnvironmentConfig;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import web.WebActivity;
import web.WebFragment;

/** J8: an H5 page (appInterface.gotoAttestation) or the gift gate opens the real-name form; once sent, the gate passes. */
@RunWith(RobolectricTestRunner.class)
public class AddicationActivityTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static AddicationActivity openFromPage(String phone) throws Exception {
        Activity main = AppRun.signIn(phone);
        WebTransportModel model = new WebTransportModel();
        model.url = EnvironmentConfig.HOST_WEB_URL + "activity/index.html";
        WebActivity.start(main, model);
        WebActivity web = (WebActivity) AppRun.reach(WebActivity.class, 5000);
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(web, WebFragment.class) != null
                && AppRun.fragment(web, WebFragment.class).getView() != null, 5000));
        WebView view = findWebView(web.getWindow().getDecorView());
        Object bridge = shadowOf(view).getJavascriptInterface("appInterface");
        Method call = bridge.getClass().getMethod("gotoAttestation");
        call.setAccessible(true);
        call.invoke(bridge);
        return (AddicationActivity) AppRun.reach(AddicationActivity.class, 5000);
    }

    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private static void submit(AddicationActivity a, String name, String card) {
        ((EditText) a.findViewById(R.id.etName)).setText(name);
        ((EditText) a.findViewById(R.id.etIdCard)).setText(card);
        a.findViewById(R.id.tvOK).performClick();
    }

    @Test
    public void realNameFromThePageIsStoredAndTheGiftGateThenPasses() throws Exception {
        AddicationActivity form = openFromPage("13800000001");
        submit(form, "张三", "110101199001011234");
        assertTrue(AppRun.waitFor(() -> "提交成功".equals(AppRun.lastToast()), 8000));
        assertTrue(AppRun.waitFor(form::isFinishing, 3000));
        assertEquals("张三", AppRun.backend().userRecord("10001").get("realname").getAsString());
        Boolean[] passed = new Boolean[1];
        PreventAddictionView.Companion.checkAddiction("10001", ok -> {
            passed[0] = ok;
            return kotlin.Unit.INSTANCE;
        });
        assertTrue(AppRun.waitFor(() -> passed[0] != null, 5000));
        assertTrue(passed[0]);
    }

    @Test
    public void theGiftGateSendsAnUnverifiedUserToTheFormWhichRefusesBadCards() {
        AppRun.signIn("13800000004");
        Boolean[] passed = {null};
        PreventAddictionView.Companion.checkAddiction("10004", ok -> {
            passed[0] = ok;
            return kotlin.Unit.INSTANCE;
        });
        AddicationActivity form = (AddicationActivity) AppRun.reach(AddicationActivity.class, 5000);
        assertNotNull("an unverified user is sent to the real-name form", form);
        assertEquals(Boolean.FALSE, passed[0]);
        submit(form, "李四", "");
        assertEquals("请输入身份证", AppRun.lastToast());
        submit(form, "李四", "12345");
        assertTrue(AppRun.waitFor(() -> "身份证号码格式不正确".equals(AppRun.lastToast()), 8000));
        assertFalse(form.isFinishing());
        assertFalse(AppRun.backend().userRecord("10004").has("realname"));
    }
}
