package com.galmeto.moudule.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.bzupdate.dialog.UpdateDialog;
import com.galmeto.moudule.user.MeFragment;
import com.galmeto.moudule.user.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/** J11 settings (feedback, report, blacklist, about us), A5 logout, A7 agreement page, A8 update check, J13 network check. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private static final String PHONE = "13800000003";

    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** Signs in, opens the Me tab and taps one of its entries; returns the screen it opens. */
    public static Activity openFromMe(String phone, int itemId, Class<? extends Activity> screen) {
        Activity main = AppRun.signIn(phone);
        assertNotNull("signed in", main);
        main.findViewById(com.calrovel.world.R.id.llMe).performClick();
        assertTrue(AppRun.waitFor(() -> {
            MeFragment me = AppRun.fragment((FragmentActivity) main, MeFragment.class);
            return me != null && me.getView() != null;
        }, 5000));
        AppRun.fragment((FragmentActivity) main, MeFragment.class).requireView().findViewById(itemId).performClick();
        return open(screen);
    }

    /** Runs the app until it opens this screen. */
    public static Activity open(Class<? extends Activity> screen) {
        Activity a = AppRun.reach(screen, 5000);
        assertNotNull(screen.getSimpleName() + " opened", a);
        return a;
    }

    static Activity settings() {
        return openFromMe(PHONE, R.id.flSetting, SettingActivity.class);
    }

    public static boolean toastShows(String text) {
        return AppRun.waitFor(() -> AppRun.lastToast() != null && AppRun.lastToast().contains(text), 10000);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * As a user at a phone's size, by finger: the 我的 tab, the page swiped up to its end, 设置 (the page's last row,
     * which must end above the tab bar to be reached); the settings screen.
     */
    private static Activity settingsByFinger() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn(PHONE);
        assertNotNull("signed in", main);
        AppRun.tap(main.findViewById(com.calrovel.world.R.id.llMe));
        View[] me = new View[1];
        assertTrue("the Me page shows", AppRun.waitFor(() -> {
            MeFragment page = AppRun.fragment(main, MeFragment.class);
            me[0] = page == null ? null : page.getView();
            return me[0] != null && me[0].isShown();
        }, 5000));
        View scroll = me[0].findViewById(R.id.meScrollview), setting = me[0].findViewById(R.id.flSetting);
        rest(setting); // the pager slides to the page
        for (int i = 0; i < 10 && scroll.canScrollVertically(1); i++) {
            swipeUp(scroll);
            rest(setting);
        }
        assertFalse("swiped up to the page's end", scroll.canScrollVertically(1));
        AppRun.tap(setting);
        return open(SettingActivity.class);
    }

    /** A finger drags up the middle of the view by half its height, sent to its window as touches are, and lifts. */
    private static void swipeUp(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, from = at[1] + v.getHeight() * 3 / 4f, by = v.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        View root = v.getRootView();
        int steps = 10;
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i <= steps ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            float y = from - by * Math.min(i, steps) / steps;
            MotionEvent e = MotionEvent.obtain(start, start + 16L * i, action, x, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Draws the window's frames, as the screen does, until the view stands still (a slide or a fling is over). */
    private static void rest(View v) {
        View root = v.getRootView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        int[] at = new int[2], before = {-1, -1};
        AppRun.waitFor(() -> {
            root.draw(frame);
            v.getLocationOnScreen(at);
            boolean still = at[0] == before[0] && at[1] == before[1];
            before[0] = at[0];
            before[1] = at[1];
            return still;
        }, 3000);
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void logoutClearsTheUserAndReturnsToLogin() {
        settingsByFinger().findViewById(R.id.llLoginOut).performClick();
        assertNotNull(AppRun.reach(com.galmeto.biz.login.LoginActivity.class, 5000));
        assertNull(UserInfoManager.INSTANCE.getLoginModel());
    }

    @Test
    public void feedbackIsStoredOnTheBackend() {
        settings().findViewById(R.id.flFeelBack).performClick();
        Activity feedback = open(FeedBackActivity.class);
        type(feedback, R.id.etLinkWay, "qq 12345");
        type(feedback, R.id.etFeedBackContent, "直播间卡顿");
        feedback.findViewById(R.id.btnOk).performClick();
        assertTrue(toastShows("反馈成功"));
        JsonArray stored = AppRun.backend().userRecord("10003").getAsJsonArray("feedback");
        assertEquals("直播间卡顿", stored.get(stored.size() - 1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void feedbackWithoutContactIsNotSent() {
        settings().findViewById(R.id.flFeelBack).performClick();
        Activity feedback = open(FeedBackActivity.class);
        type(feedback, R.id.etFeedBackContent, "没有联系方式");
        feedback.findViewById(R.id.btnOk).performClick();
        assertTrue(toastShows(feedback.getString(R.string.tips_link_no_isempty)));
    }

    @Test
    public void reportModeClosesTheScreenAfterSubmitting() {
        settings().findViewById(R.id.fmReportMe).performClick();
        Activity report = open(FeedBackActivity.class);
        assertEquals("提交", ((TextView) report.findViewById(R.id.btnOk)).getText().toString());
        type(report, R.id.etLinkWay, "wx abc");
        type(report, R.id.etFeedBackContent, "举报内容");
        report.findViewById(R.id.btnOk).performClick();
        assertTrue(toastShows("提交成功"));
        assertTrue(report.isFinishing());
    }

    @Test
    public void blacklistShowsTheBlockedUserAndUnblocksHim() {
        JsonArray black = AppRun.backend().userRecord("10003").getAsJsonArray("blacklist");
        if (black == null) {
            AppRun.backend().userRecord("10003").add("blacklist", black = new JsonArray());
        }
        black.add(new JsonPrimitive(10004));
        settings().findViewById(R.id.flBackList).performClick();
        Activity list = open(BlackListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0, 5000));
        assertEquals("新人主播朵朵", ((TextView) rv.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.tvUnBlack).performClick();
        assertTrue(toastShows("解除成功"));
        assertTrue(!black.contains(new JsonPrimitive(10004)));
    }

    @Test
    public void aboutUsFindsTheNewVersionAndOffersTheUpdate() {
        settings().findViewById(R.id.fmAboutMe).performClick();
        Activity about = open(SettingAboutMe.class);
        about.findViewById(R.id.flCheckVersion).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment((FragmentActivity) about, UpdateDialog.class) != null
                && AppRun.fragment((FragmentActivity) about, UpdateDialog.class).getView() != null, 10000));
        TextView content = AppRun.fragment((FragmentActivity) about, UpdateDialog.class).requireView()
                .findViewById(R.id.tvUpdateContent);
        assertTrue(content.getText().toString().contains("修复了一些问题"));
    }

    @Test
    public void aboutUsOpensTheUserAgreement() {
        settings().findViewById(R.id.fmAboutMe).performClick();
        open(SettingAboutMe.class).findViewById(R.id.flRegisterInfor).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(web.WebActivity.class.getName(), next.getComponent().getClassName());
        com.example.basebean.bean.WebTransportModel page =
                (com.example.basebean.bean.WebTransportModel) next.getSerializableExtra("web_url_model");
        assertEquals("用户协议", page.title);
        assertTrue(page.url, page.url.startsWith(EnvironmentConfig.HOST_WEB_URL) && page.url.contains("lanprotocolsc"));
    }

    @Test
    public void networkCheckRunsAgainstTheAppHost() {
        settings().findViewById(R.id.fmNetTest).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.tortenex.woodpeckerlib.WoodPeckerActivity", next.getComponent().getClassName());
        assertEquals(EnvironmentConfig.HOST_URL.replaceAll("/$", ""), next.getStringExtra("key_host"));
        assertEquals("10003", next.getStringExtra("key_user_id"));
    }
}
