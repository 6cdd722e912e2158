package com.quararen.lib_multi_share;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.module.detail.GuildDetailsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import web.WebActivity;
import web.WebFragment;

/** L5: the share sheet hands a WeChat share to IcedShare, which tells the user when WeChat is not installed. */
@RunWith(RobolectricTestRunner.class)
public class IcedShareTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void weChatShareWithoutWeChatTellsTheUser() throws Exception {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000003");
        main.findViewById(com.calrovel.world.R.id.llOrganize).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(main, GuildDetailsFragment.class) != null
                && AppRun.fragment(main, GuildDetailsFragment.class).getView() != null, 10000));
        AppRun.fragment(main, GuildDetailsFragment.class).requireView().findViewById(com.galmeto.module.R.id.tvInvite).performClick();
        WebActivity page = (WebActivity) AppRun.reach(WebActivity.class, 5000);
        java.lang.reflect.Field field = WebFragment.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView view = (WebView) field.get(AppRun.fragment(page, WebFragment.class));
        Object bridge = shadowOf(view).getJavascriptInterface("appInterface");
        Method share = bridge.getClass().getMethod("shareToWXForInviteUnionFriends");
        share.setAccessible(true);
        share.invoke(bridge);
        // the share sheet, wherever it lies: the home screen's dialogs (a late sign-in list, the notification prompt) can show after it
        java.util.function.Supplier<Dialog> shown = () -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(com.calrovel.world.R.id.llWeiChat) != null).findFirst().orElse(null);
        assertTrue(AppRun.waitFor(() -> shown.get() != null, 3000));
        Dialog sheet = shown.get();

        sheet.findViewById(com.calrovel.world.R.id.llWeiChat).performClick();
        assertTrue(AppRun.waitFor(() -> "当前设备未安装微信".equals(AppRun.lastToast()), 3000));
        assertTrue("the sheet closes", !sheet.isShowing());
    }
}
