package com.talbevia.live.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.world.AppRun;
import com.example.basebean.ConstantCacha;
import com.galmeto.base.dialog.CommonDialog3;
import com.galmeto.base.dialog.FirstChargeDialog;
import com.galmeto.lib_giftview.fragment.BackpackFragment;
import com.galmeto.lib_giftview.fragment.GiftAminViewFragment;
import com.galmeto.live.room.dialog.WatchLiveGetGiftDialog;
import com.galmeto.base.constants.SPConstant;
import com.google.gson.JsonObject;
import com.quararen.ut.SpUtil;
import com.talbevia.live.R;
import com.talbevia.live.activity.main.homepage.HomeFragment;
import com.talbevia.live.activity.main.homepage.HomeLiveListTest;
import com.talbevia.live.utils.ActiveUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * B7 home pop-ups: the activity pop-up (once a day), the make-friends page's room invitation, the birthday
 * question, the new-user gift guide and the first-charge pop-up of the locked hot page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {
    @Before
    public void freshRun() {
        AppRun.forgetEarlierTests();
    }

    @After
    public void tearDown() {
        AppRun.signOut();
        ConstantCacha.retryCount = 0;
        ConstantCacha.isGuildEnabled = false;
        ConstantCacha.isBlockEnabled = false;
    }

    /** Publishes an activity pop-up on the backend (its seed "activePopup", as the operators set it). */
    private static void publishActivity(boolean on) throws Exception {
        java.lang.reflect.Field f = BackendServer.class.getDeclaredField("seed");
        f.setAccessible(true);
        JsonObject seed = (JsonObject) f.get(AppRun.backend());
        if (!on) {
            seed.remove("activePopup");
            return;
        }
        JsonObject popup = new JsonObject();
        popup.addProperty("img", AppRun.backend().baseUrl() + "uploads/activity.png");
        popup.addProperty("url", AppRun.backend().baseUrl() + "web/activity");
        seed.add("activePopup", popup);
    }

    @Test
    public void activityPopUpShowsOnTheMainScreen() throws Exception {
        publishActivity(true);
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
            ActiveDialog dialog = HomeLiveListTest.shown(main, ActiveDialog.class);
            assertNotNull("the activity pop-up shows", dialog);
            dialog.getView().findViewById(R.id.btnClose).performClick();
            assertTrue(AppRun.waitFor(() -> !dialog.isAdded(), 3000));
        } finally {
            publishActivity(false);
        }
    }

    @Test
    public void activityPopUpAlreadyShownTodayStaysAway() throws Exception {
        publishActivity(true);
        try {
            SpUtil.getInstance(SPConstant.AppConfig.INSTANCE.getSpName()).put(SPConstant.AppConfig.INSTANCE.getKEY_LAST_SHOW_ACTIVE_DIALOG(),
                    ActiveUtils.INSTANCE.formatTime(String.valueOf(System.currentTimeMillis())));
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
            assertNull(HomeLiveListTest.shown(main, ActiveDialog.class));
        } finally {
            publishActivity(false);
        }
    }

    @Test
    public void makeFriendsPageInvitesIntoAFriendRoom() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        HomeFragment home = AppRun.fragment(main, HomeFragment.class);
        ((ViewPager) home.getView().findViewById(R.id.vpHomePages)).setCurrentItem(3);
        InviteFriendRoomDialog invite = HomeLiveListTest.shown(main, InviteFriendRoomDialog.class);
        assertNotNull("the invitation shows", invite);
        assertTrue(HomeLiveListTest.texts(invite.getView()).contains("主播阿杰"));
        invite.getView().findViewById(R.id.tvAgree).performClick();
        Intent room = AppRun.asked(com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity.class, 10000);
        assertNotNull("the friend room opens", room);
    }

    /** At a phone's size the birthday pop-up keeps its width, so a finger turns its year. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userWithoutABirthdayIsAskedForItAndItIsStored() {
        JsonObject me = AppRun.backend().userRecord("10001");
        String age = me.get("age").getAsString();
        me.remove("age");
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
            DataSetDialog ask = HomeLiveListTest.shown(main, DataSetDialog.class);
            assertNotNull("the birthday pop-up shows", ask);
            android.widget.DatePicker picker = ask.getView().findViewById(R.id.dateTimePicker);
            int from = picker.getYear();
            View year = picker.findViewById(android.content.res.Resources.getSystem().getIdentifier("year", "id", "android"));
            dragUp(year, year.getHeight() / 2);
            assertTrue("the year turned", picker.getYear() > from);
            AppRun.tap(ask.getView().findViewById(R.id.tvSure));
            String chosen = String.format("%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
            assertTrue(AppRun.waitFor(() -> me.has("age") && chosen.equals(me.get("age").getAsString()), 5000));
            assertTrue(AppRun.waitFor(() -> !ask.isAdded(), 3000));
        } finally {
            me.addProperty("age", age);
        }
    }

    /** A finger on the view's centre drags up by this much, holds still and lifts. */
    private static void dragUp(View v, int by) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        assertTrue("a finger can't reach " + v, v.isShown() && v.getWidth() > 0 && at[0] >= 0 && at[0] + v.getWidth() <= v.getRootView().getWidth());
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 12; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 12 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent e = MotionEvent.obtain(t, t + i * 30 + (i == 12 ? 300 : 0), action, x, y - by * Math.min(i, 10) / 10f, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        AppRun.settle(300);
    }

    /** At a phone's size the claimed gift shows in the room's 背包 by name (玫瑰*10, not null*10) and a finger gives one. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newUserGetsTheGiftGuideAndClaimsTheFirstGiftInARoom() {
        JsonObject me = AppRun.backend().userRecord("10001");
        com.google.gson.JsonElement bag = me.get("rucksack").deepCopy();
        me.add("rucksack", new com.google.gson.JsonArray()); // a new user holds no gift yet
        try {
            WatchLiveGetGiftDialog watch = newUserIsOfferedTheGiftInARoom(me);
            FragmentActivity room = watch.requireActivity();
            watch.getView().findViewById(com.galmeto.live.R.id.tvCountDown).performClick();
            assertTrue("the guide moves on to step 2", AppRun.waitFor(() -> me.get("guideStep").getAsInt() == 2, 5000));
            assertTrue("the room's gift pop-up closes", AppRun.waitFor(() -> !watch.isAdded(), 3000));
            // the room's gift panel, on its 背包 tab, by finger
            AppRun.tap(room.findViewById(com.galmeto.live.R.id.ivGift));
            GiftAminViewFragment[] panel = new GiftAminViewFragment[1];
            assertTrue("the gift panel shows", AppRun.waitFor(() -> (panel[0] = AppRun.findFragment(room, GiftAminViewFragment.class)) != null
                    && panel[0].getView() != null && ((ViewGroup) panel[0].requireView().findViewById(com.galmeto.lib_giftview.R.id.llGiftTabs)).getChildCount() > 4, 10000));
            assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room, BackpackFragment.class) != null, 10000));
            AppRun.tap(((ViewGroup) panel[0].requireView().findViewById(com.galmeto.lib_giftview.R.id.llGiftTabs)).getChildAt(GiftAminViewFragment.TAB_BACKPACK));
            ViewPager pages = panel[0].requireView().findViewById(com.galmeto.lib_giftview.R.id.vpGift);
            assertTrue("the 背包 slides in", AppRun.waitFor(() -> {
                pages.computeScroll();
                return pages.getScrollX() == pages.getCurrentItem() * pages.getWidth();
            }, 5000));
            List<String> labels = new ArrayList<>();
            TextView[] rose = new TextView[1];
            assertTrue("the 背包 shows its gift", AppRun.waitFor(() -> {
                labels.clear();
                ArrayList<View> cells = new ArrayList<>();
                AppRun.findFragment(room, BackpackFragment.class).requireView().findViewsWithText(cells, "*", View.FIND_VIEWS_WITH_TEXT);
                for (View cell : cells) {
                    labels.add(((TextView) cell).getText().toString());
                    if ("玫瑰*10".equals(labels.get(labels.size() - 1))) rose[0] = (TextView) cell;
                }
                return !labels.isEmpty();
            }, 10000));
            assertEquals("the 背包 holds the ten roses", Collections.singletonList("玫瑰*10"), labels);
            // a finger picks the rose and 使用 gives one
            AppRun.tap(rose[0]);
            AppRun.tap(AppRun.findFragment(room, BackpackFragment.class).requireView().findViewById(com.galmeto.lib_giftview.R.id.btn_use_prop));
            assertTrue("one rose is given", AppRun.waitFor(() -> me.getAsJsonArray("rucksack").get(0).getAsJsonObject().get("num").getAsInt() == 9, 10000));
        } finally {
            me.remove("guideStep");
            me.remove("isUidBindWeiXin");
            me.add("rucksack", bag);
        }
    }

    /** After the countdown the gift's X asks first; 取消 keeps the gift dialog, 关闭 closes both. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void closingTheNewUserGiftAsksFirstAndCancelKeepsIt() {
        JsonObject me = AppRun.backend().userRecord("10001");
        try {
            WatchLiveGetGiftDialog watch = newUserIsOfferedTheGiftInARoom(me);
            FragmentActivity room = watch.requireActivity();
            ConstantCacha.lastIndex = 1; // the last second of the countdown
            assertTrue("the countdown runs out", AppRun.waitFor(() -> ConstantCacha.lastIndex == 0, 5000));
            View close = watch.getView().findViewById(com.galmeto.live.R.id.imgClose);
            AppRun.tap(close);
            CommonDialog3 ask = HomeLiveListTest.shown(room, CommonDialog3.class);
            assertNotNull("X asks before closing the gift", ask);
            AppRun.tap(buttonReading(ask, "取消"));
            assertTrue("取消 closes the question", AppRun.waitFor(() -> !ask.isAdded(), 3000));
            AppRun.settle(600); // and a second tap on X within 400 ms would be refused as too fast
            assertTrue("取消 keeps the gift dialog", watch.isAdded() && watch.getDialog().isShowing());
            AppRun.tap(close);
            CommonDialog3 again = HomeLiveListTest.shown(room, CommonDialog3.class);
            assertNotNull("X asks again", again);
            AppRun.tap(buttonReading(again, "关闭"));
            assertTrue("关闭 closes the question and the gift dialog", AppRun.waitFor(() -> !again.isAdded() && !watch.isAdded(), 3000));
        } finally {
            me.remove("guideStep");
            me.remove("isUidBindWeiXin");
        }
    }

    /** Signs this user in as new, takes the home's new-user gift pop-up by its 领取 and returns the room's gift offer. */
    private static WatchLiveGetGiftDialog newUserIsOfferedTheGiftInARoom(JsonObject me) {
        me.addProperty("guideStep", 1);
        me.addProperty("isUidBindWeiXin", true);
        AppRun.silentMedia();
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        WXNewAccountGiftDialog gift = HomeLiveListTest.shown(main, WXNewAccountGiftDialog.class);
        assertNotNull("the new-user gift pop-up shows", gift);
        AppRun.tap(gift.getView().findViewById(R.id.imgGet));
        FragmentActivity room = (FragmentActivity) AppRun.reach(com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity.class, 15000);
        assertNotNull("a room opens", room);
        WatchLiveGetGiftDialog watch = HomeLiveListTest.shown(room, WatchLiveGetGiftDialog.class);
        assertNotNull("the room offers the first gift", watch);
        return watch;
    }

    private static View buttonReading(CommonDialog3 dialog, String word) {
        for (int id : new int[]{com.galmeto.base.R.id.tvBtn1, com.galmeto.base.R.id.tvBtn2}) {
            TextView button = dialog.requireView().findViewById(id);
            if (word.contentEquals(button.getText())) return button;
        }
        throw new AssertionError("the question has no " + word);
    }

    @Test
    public void userWhoFinishedTheGuideGetsNoGiftPopUp() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        HomeFragment home = AppRun.fragment(main, HomeFragment.class);
        assertNull(HomeLiveListTest.shown(main, WXNewAccountGiftDialog.class));
        assertEquals(android.view.View.GONE, home.getView().findViewById(R.id.lottieNewAccountGift).getVisibility());
    }

    private static JsonObject switches() throws Exception {
        java.lang.reflect.Field f = BackendServer.class.getDeclaredField("seed");
        f.setAccessible(true);
        return ((JsonObject) f.get(AppRun.backend())).getAsJsonObject("switches");
    }

    @Test
    public void lockedHotPageOffersTheFirstChargeToAUserWhoHasNotRecharged() throws Exception {
        switches().addProperty("hotTopLock", true);
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
            HomeFragment home = AppRun.fragment(main, HomeFragment.class);
            AppRun.settle(3000); // the user looks at the hot page a while
            ViewPager pages = home.getView().findViewById(R.id.vpHomePages);
            pages.setCurrentItem(2);
            FirstChargeDialog offer = HomeLiveListTest.shown(main, FirstChargeDialog.class);
            assertNotNull("the first-charge pop-up shows", offer);
            assertEquals("the hot page stays", 1, pages.getCurrentItem());
            assertTrue(AppRun.waitFor(() -> "立即首充".equals(((android.widget.TextView) offer.getView().findViewById(com.galmeto.base.R.id.ibJoin)).getText().toString()), 5000));
            offer.getView().findViewById(com.galmeto.base.R.id.ibJoin).performClick();
            Intent pay = AppRun.asked(web.CommonWebActivity.class, 5000);
            assertNotNull("the recharge page opens", pay);
        } finally {
            switches().remove("hotTopLock");
        }
    }

    @Test
    public void userWhoHasRechargedMovesBetweenPagesFreely() throws Exception {
        switches().addProperty("hotTopLock", true);
        JsonObject me = AppRun.backend().userRecord("10001");
        me.addProperty("isrecharge", true);
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
            HomeFragment home = AppRun.fragment(main, HomeFragment.class);
            AppRun.settle(3000);
            ViewPager pages = home.getView().findViewById(R.id.vpHomePages);
            pages.setCurrentItem(2);
            assertNull(HomeLiveListTest.shown(main, FirstChargeDialog.class));
            assertEquals(2, pages.getCurrentItem());
        } finally {
            switches().remove("hotTopLock");
            me.remove("isrecharge");
        }
    }
}
