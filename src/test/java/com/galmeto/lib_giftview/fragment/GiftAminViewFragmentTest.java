package com.galmeto.lib_giftview.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment;
import com.galmeto.live.room.maotai.dialog.WinMaotaiDialog;
import com.galmeto.lib_giftview.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import web.WebDialogFragment;


/** C3: sending a gift from the room's gift panel, and the recharge prompt when the coins are short. */
@RunWith(RobolectricTestRunner.class)
public class GiftAminViewFragmentTest {

    @After
    public void closeApp() {
        AppRun.closeAll();
    }

    static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f, type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Signs in as 13800000001, enters the anchor's room and taps the gift icon; returns the gift panel. */
    static GiftAminViewFragment openGiftPanel(String anchor) {
        return openGiftPanel("13800000001", anchor);
    }

    static GiftAminViewFragment openGiftPanel(String phone, String anchor) {
        Activity main = AppRun.signIn(phone);
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, anchor);
        assertNotNull(room);
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(room, ViewerLiveRoomFragment.class) != null, 10000));
        ViewerLiveRoomFragment roomFragment = AppRun.fragment(room, ViewerLiveRoomFragment.class);
        AppRun.settle(1500);
        room.findViewById(com.galmeto.live.R.id.ivGift).performClick();
        assertTrue(AppRun.waitFor(() -> find(roomFragment, GiftViewFragment.class) != null, 10000));
        return find(roomFragment, GiftAminViewFragment.class);
    }

    /** Taps the gift at this position on the open page of the given tab. */
    static void pick(GiftAminViewFragment panel, int tab, int position) {
        ((androidx.viewpager.widget.ViewPager) panel.requireView().findViewById(R.id.vpGift)).setCurrentItem(tab);
        AppRun.settle(500);
        GiftViewFragment page = (GiftViewFragment) panel.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GiftViewFragment).skip(tab).findFirst().get();
        RecyclerView grid = firstRecycler(page.requireView());
        assertTrue(AppRun.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null, 5000));
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.settle(300);
    }

    static RecyclerView firstRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = firstRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    static long field(String uid, String key) {
        com.google.gson.JsonObject u = AppRun.backend().userRecord(uid);
        return u.has(key) ? u.get(key).getAsLong() : 0;
    }

    @Test
    public void sendingARoseDrawsOneCoinAndReachesTheAnchor() {
        AppRun.backend().userRecord("10001").addProperty("realname", "王小明"); // gifts need the anti-addiction check passed
        GiftAminViewFragment panel = openGiftPanel("10002");
        long coins = field("10001", "coins"), received = field("10002", "received");
        pick(panel, GiftAminViewFragment.TAB_LUCKY, 0);
        panel.requireView().findViewById(R.id.tvSend).performClick();
        assertTrue(AppRun.waitFor(() -> field("10001", "coins") == coins - 1, 10000));
        assertEquals(received + 1, field("10002", "received"));
        AppRun.backend().userRecord("10001").remove("realname");
    }

    /** The panel fills the room's width (its cells and 赠送 are drawn); giving a treasure closes it, the panel with its container. */
    @Test
    public void thePanelFillsTheRoomsWidthAndGoesWhenClosed() {
        AppRun.backend().userRecord("10001").addProperty("realname", "王小明");
        GiftAminViewFragment panel = openGiftPanel("10002");
        View send = panel.requireView().findViewById(R.id.tvSend);
        RecyclerView cells = firstRecycler(panel.requireView().findViewById(R.id.vpGift));
        assertTrue("the cells and 赠送 are drawn", AppRun.waitFor(() -> send.getWidth() > 0 && cells.getChildCount() > 0 && cells.getChildAt(0).getWidth() > 0, 5000));
        pick(panel, GiftAminViewFragment.TAB_LUCKY, 1); // 神秘宝箱; giving it closes the panel
        send.performClick();
        assertTrue("the panel goes", AppRun.waitFor(() -> !panel.requireView().isShown(), 10000));
        AppRun.backend().userRecord("10001").remove("realname");
    }

    /** At a phone's size 购买星卡 on a gift page is in a finger's reach: a tap opens the star-card page and closes the panel. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buyStarCardIsReachedByATap() {
        GiftAminViewFragment panel = openGiftPanel("10002");
        View buy = newPage(panel, GiftAminViewFragment.TAB_LUCKY, null).requireView().findViewById(R.id.btn_buy_starcard);
        assertTrue(AppRun.waitFor(() -> buy.getWidth() > 0, 5000));
        AppRun.tap(buy);
        assertTrue(AppRun.waitFor(() -> find(panel, WebDialogFragment.class) != null && !panel.requireView().isShown(), 5000));
    }

    /** At a phone's size a tap on the room above the panel closes it, on a gift tab. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapAboveThePanelClosesIt() {
        GiftAminViewFragment panel = openGiftPanel("10002");
        View view = panel.requireView();
        assertTrue(AppRun.waitFor(() -> view.getHeight() > 0, 5000));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        AppRun.tapAt(view.getRootView(), at[0] + view.getWidth() / 2, at[1] / 2);
        assertTrue("the panel goes", AppRun.waitFor(() -> !view.isShown(), 5000));
    }

    /** At a phone's size a rose given by finger shows the room's gift banner (giftShowB: the sender 小明, to 主播小红, the count 1), and so does a second once the first has gone. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachGiftGivenByFingerShowsItsBanner() {
        AppRun.backend().userRecord("10001").addProperty("realname", "王小明");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(AppRun.signIn("13800000001"), "10002");
        AppRun.settle(1500);
        AppRun.tap(room.findViewById(com.galmeto.live.R.id.ivGift));
        GiftAminViewFragment[] panel = new GiftAminViewFragment[1];
        assertTrue(AppRun.waitFor(() -> (panel[0] = AppRun.findFragment(room, GiftAminViewFragment.class)) != null && panel[0].getView() != null, 10000));
        for (int gift = 1; gift <= 2; gift++) {
            RecyclerView cells = firstRecycler(newPage(panel[0], GiftAminViewFragment.TAB_LUCKY, null).requireView());
            assertTrue(AppRun.waitFor(() -> cells.getChildCount() > 0 && cells.getChildAt(0).getWidth() > 0, 5000));
            AppRun.tap(cells.getChildAt(0)); // a rose
            AppRun.tap(panel[0].requireView().findViewById(R.id.tvSend));
            View[] banner = new View[1];
            assertTrue("gift " + gift + "'s banner shows", AppRun.waitFor(() -> (banner[0] = room.findViewById(com.galmeto.live.R.id.giftShowB)) != null
                    && banner[0].findViewById(com.galmeto.live.R.id.rlGiftRoot).isShown() && banner[0].findViewById(com.galmeto.live.R.id.rlGiftRoot).getAlpha() == 1f, 5000));
            assertEquals("小明", ((android.widget.TextView) banner[0].findViewById(com.galmeto.live.R.id.tvGiftSenderName)).getText().toString());
            assertEquals("送给 主播小红", ((android.widget.TextView) banner[0].findViewById(com.galmeto.live.R.id.mtvGiftName)).getText().toString());
            View count = ((android.view.ViewGroup) banner[0].findViewById(com.galmeto.live.R.id.gllGiftNumRoot)).getChildAt(0);
            assertTrue("its count reads 1", count.isShown() && count.getHeight() > 0 && count.getScrollY() == count.getHeight());
            assertTrue("gift " + gift + "'s banner goes", AppRun.waitFor(() -> !banner[0].findViewById(com.galmeto.live.R.id.rlGiftRoot).isShown(), 10000));
        }
        AppRun.backend().userRecord("10001").remove("realname");
    }

    /** The Maotai campaign (the room carousel's 飞天茅台) joins with "干杯"走起来: the panel opens on 奢华 with 干杯 picked, and 赠送 gives it. */
    @Test
    public void theMaotaiJoinOpensTheLuxuryTabOnCheers() {
        AppRun.backend().userRecord("10002").addProperty("realname", "李小红");
        Activity main = AppRun.signIn("13800000002"); // level 12, the campaign's level
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10004");
        assertTrue("the carousel shows 飞天茅台", AppRun.waitFor(() -> room.findViewById(com.galmeto.live.R.id.conMao) != null, 10000));
        room.findViewById(com.galmeto.live.R.id.conMao).performClick();
        WinMaotaiDialog[] campaign = new WinMaotaiDialog[1];
        assertTrue(AppRun.waitFor(() -> (campaign[0] = AppRun.findFragment(room, WinMaotaiDialog.class)) != null && campaign[0].getView() != null, 5000));
        long coins = field("10002", "coins");
        campaign[0].requireView().findViewById(com.galmeto.live.R.id.iv_moutai_join).performClick();
        GiftAminViewFragment[] panel = new GiftAminViewFragment[1];
        assertTrue("奢华 opens with its gifts", AppRun.waitFor(() -> (panel[0] = AppRun.findFragment(room, GiftAminViewFragment.class)) != null
                && panel[0].getView() != null && ((ViewPager) panel[0].requireView().findViewById(R.id.vpGift)).getCurrentItem() == GiftAminViewFragment.TAB_LUXURY
                && panel[0].getChildFragmentManager().getFragments().stream().filter(f -> f instanceof GiftViewFragment).skip(GiftAminViewFragment.TAB_LUXURY)
                        .anyMatch(f -> f.getView() != null && firstRecycler(f.getView()).getChildCount() > 0), 10000));
        panel[0].requireView().findViewById(R.id.tvSend).performClick();
        assertTrue("a 干杯 (1000 coins) is given", AppRun.waitFor(() -> field("10002", "coins") == coins - 1000, 10000));
        AppRun.backend().userRecord("10002").remove("realname");
    }

    @Test
    public void aTreasureGiftIsBoughtAndReachesTheAnchor() {
        AppRun.backend().userRecord("10001").addProperty("realname", "王小明");
        GiftAminViewFragment panel = openGiftPanel("10002");
        long coins = field("10001", "coins"), received = field("10002", "received");
        pick(panel, GiftAminViewFragment.TAB_LUCKY, 1); // 神秘宝箱, 10 coins
        panel.requireView().findViewById(R.id.tvSend).performClick();
        assertTrue(AppRun.waitFor(() -> field("10001", "coins") == coins - 10, 10000));
        assertEquals(received + 10, field("10002", "received"));
        AppRun.backend().userRecord("10001").remove("realname");
    }

    /** The panel's page of this tab, once the panel has built it anew (another fragment than before). */
    static GiftViewFragment newPage(GiftAminViewFragment panel, int tab, Fragment before) {
        GiftViewFragment[] page = new GiftViewFragment[1];
        assertTrue("the panel builds its pages anew", AppRun.waitFor(() -> (page[0] = (GiftViewFragment) panel.getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof GiftViewFragment).skip(tab).findFirst().orElse(null)) != null && page[0] != before, 10000));
        return page[0];
    }

    @Test
    public void theNextGiftIsPickedAfterASendAndOnReopen() {
        AppRun.backend().userRecord("10001").addProperty("realname", "王小明");
        GiftAminViewFragment panel = openGiftPanel("10002");
        long coins = field("10001", "coins");
        pick(panel, GiftAminViewFragment.TAB_LUCKY, 0); // a rose
        Fragment page = newPage(panel, GiftAminViewFragment.TAB_LUCKY, null);
        panel.requireView().findViewById(R.id.tvSend).performClick();
        assertTrue(AppRun.waitFor(() -> field("10001", "coins") == coins - 1, 10000));
        page = newPage(panel, GiftAminViewFragment.TAB_LUCKY, page); // the gift's result refreshes the pages
        pick(panel, GiftAminViewFragment.TAB_LUCKY, 1); // 神秘宝箱, 10 coins; it closes the panel
        panel.requireView().findViewById(R.id.tvSend).performClick();
        assertTrue(AppRun.waitFor(() -> field("10001", "coins") == coins - 11, 10000));
        page = newPage(panel, GiftAminViewFragment.TAB_LUCKY, page);

        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) panel.requireActivity();
        room.findViewById(com.galmeto.live.R.id.ivGift).performClick(); // reopening refreshes the pages
        newPage(panel, GiftAminViewFragment.TAB_LUCKY, page);
        pick(panel, GiftAminViewFragment.TAB_LUXURY, 0); // 跑车, 1000 coins
        panel.requireView().findViewById(R.id.tvGiftCount).performClick(); // 10 of them
        panel.requireView().findViewById(R.id.tvSend).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room, CommonTipDialog.class) != null, 5000));
        assertEquals(coins - 11, field("10001", "coins"));
        AppRun.backend().userRecord("10001").remove("realname");
    }

    @Test
    public void theRookieGuideSendsAFreeGift() {
        AppRun.backend().userRecord("10001").addProperty("guidanceGrabNumber", 4);
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(AppRun.signIn("13800000001"), "10002");
        long coins = field("10001", "coins"), received = field("10002", "received");
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room, com.galmeto.live.room.dialog.RookieGuidanceDialog.class) != null
                && AppRun.findFragment(room, com.galmeto.live.room.dialog.RookieGuidanceDialog.class).getView() != null, 10000));
        AppRun.findFragment(room, com.galmeto.live.room.dialog.RookieGuidanceDialog.class).requireView()
                .findViewById(com.galmeto.live.R.id.imgBtnSend).performClick();
        assertTrue(AppRun.waitFor(() -> field("10001", "guidanceGrabNumber") == 3, 10000));
        assertEquals(received + 1, field("10002", "received")); // a rose, free
        assertEquals(coins, field("10001", "coins"));
        AppRun.backend().userRecord("10001").remove("guidanceGrabNumber");
    }

    @Test
    public void tooFewCoinsOpensTheRechargePromptAndSendsNothing() {
        GiftAminViewFragment panel = openGiftPanel("10002");
        long coins = field("10001", "coins");
        pick(panel, GiftAminViewFragment.TAB_LUXURY, 0); // 跑车, 1000 coins
        panel.requireView().findViewById(R.id.tvGiftCount).performClick(); // 10 of them
        panel.requireView().findViewById(R.id.tvSend).performClick();
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) panel.requireActivity();
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room, CommonTipDialog.class) != null, 5000));
        AppRun.settle(1000);
        assertEquals(coins, field("10001", "coins"));
    }

    /** The tab mark under 幸运/奢华/星卡/PK is a quarter of the screen wide from the panel's first opening. */
    @Test
    public void theTabMarkIsAQuarterOfTheScreenWide() {
        GiftAminViewFragment panel = openGiftPanel("10002");
        android.util.DisplayMetrics screen = new android.util.DisplayMetrics();
        panel.requireActivity().getWindowManager().getDefaultDisplay().getMetrics(screen);
        assertEquals(screen.widthPixels / 4, panel.requireView().findViewById(R.id.ivTabIndicator).getLayoutParams().width);
    }
}
