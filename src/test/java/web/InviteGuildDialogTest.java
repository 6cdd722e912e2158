package web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.module.detail.GuildDetailsFragment;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** H5: the guild's invite page asks the app (appInterface.shareToWXForInviteUnionFriends) for the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class InviteGuildDialogTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void invitePageOpensGuildShareSheet() throws Exception {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000003");
        main.findViewById(com.calrovel.world.R.id.llOrganize).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(main, GuildDetailsFragment.class) != null
                && AppRun.fragment(main, GuildDetailsFragment.class).getView() != null, 10000));
        AppRun.fragment(main, GuildDetailsFragment.class).requireView().findViewById(com.galmeto.module.R.id.tvInvite).performClick();
        WebActivity page = (WebActivity) AppRun.reach(WebActivity.class, 5000);
        WebFragment web = AppRun.fragment(page, WebFragment.class);
        java.lang.reflect.Field field = WebFragment.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView view = (WebView) field.get(web);
        Object bridge = shadowOf(view).getJavascriptInterface("appInterface");
        Method share = bridge.getClass().getMethod("shareToWXForInviteUnionFriends");
        share.setAccessible(true);
        share.invoke(bridge);
        // the share sheet, wherever it lies: the home screen's dialogs (a late sign-in list, the notification prompt) can show after it
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(com.calrovel.world.R.id.llWeiChat) != null), 3000));
    }
}
