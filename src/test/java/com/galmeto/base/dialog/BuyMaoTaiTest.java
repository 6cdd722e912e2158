package com.galmeto.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.calrovel.world.R;
import com.example.basebean.ConstantCacha;
import com.google.gson.JsonObject;
import com.talbevia.live.dialog.GuideMaotaiDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** D6: from the Maotai guide to the package sheet; an order is made but the payment (stand-in) stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BuyMaoTaiTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** Signs in, shows the guide as MainActivity does, taps "buy" and returns the package sheet once its description loaded. */
    private static BuyMaoTaiDialog openPackage(FragmentActivity[] mainOut) {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        mainOut[0] = main;
        GuideMaotaiDialog guide = new GuideMaotaiDialog();
        guide.show(main.getSupportFragmentManager(), "guideMaotaiDialog");
        assertTrue(AppRun.waitFor(() -> guide.getView() != null, 5000));
        guide.requireView().findViewById(R.id.imgBuyMaoTai).performClick();
        BuyMaoTaiDialog[] sheet = new BuyMaoTaiDialog[1];
        assertTrue("the package is described", AppRun.waitFor(() -> (sheet[0] = AppRun.findFragment(main, BuyMaoTaiDialog.class)) != null
                && AppRun.shows(main, "在直播间赠送干杯后获得茅台提货券"), 10000));
        return sheet[0];
    }

    @Test
    public void weChatPayMakesAnOrderThatStaysUnpaid() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.remove("maotaiOrders");
        FragmentActivity[] main = new FragmentActivity[1];
        BuyMaoTaiDialog sheet = openPackage(main);

        sheet.requireView().findViewById(R.id.imgWeChat).performClick();
        assertTrue("an order is made", AppRun.waitFor(() -> me.has("maotaiOrders") && me.getAsJsonArray("maotaiOrders").size() == 1, 10000));
        JsonObject order = me.getAsJsonArray("maotaiOrders").get(0).getAsJsonObject();
        assertEquals("mao_tai_gift", order.get("buy_type").getAsString());
        AppRun.settle(1000);
        assertFalse(order.get("paid").getAsBoolean());
        assertTrue("no success is shown: the sheet stays open", sheet.isAdded());
        assertNull(AppRun.findFragment(main[0], BuyMaoTaiSuccessDailog.class));
        assertEquals(0, ConstantCacha.statusCode);
    }

    @Test
    public void alipayWithoutTheAppMakesNoOrder() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.remove("maotaiOrders");
        FragmentActivity[] main = new FragmentActivity[1];
        BuyMaoTaiDialog sheet = openPackage(main);

        sheet.requireView().findViewById(R.id.imgZhiFuBao).performClick();
        assertTrue(AppRun.waitFor(() -> "当前手机未安装支付宝！".equals(AppRun.lastToast()), 5000));
        assertFalse(me.has("maotaiOrders"));
    }

    /**
     * A user of the campaign's level is shown its guide at start; the campaign dialog's button leads to 干杯, whose gift
     * fills the pot, and the campaign then shows the pot and the giver's chance.
     */
    @Test
    public void theCampaignsGuideShowsAndAGivenCheerFillsThePot() {
        JsonObject me = AppRun.backend().userRecord("10002");
        me.remove("maotaiTuned");
        me.addProperty("realname", "李小红"); // gifts need the anti-addiction check passed
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000002");
            assertTrue("the guide is shown", AppRun.waitFor(() -> AppRun.findFragment(main, GuideMaotaiDialog.class) != null, 10000));
            int filled = pot().get("num").getAsInt();
            com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity room =
                    (com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity) AppRun.enterRoom(main, "10004");
            com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment f = AppRun.fragment(room, com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment.class);
            assertTrue(AppRun.waitFor(() -> f.getView() != null, 10000));
            AppRun.settle(1500);
            com.galmeto.live.room.maotai.dialog.WinMaotaiDialog campaign = new com.galmeto.live.room.maotai.dialog.WinMaotaiDialog("10004");
            campaign.show(f.getChildFragmentManager()); // as the room's Maotai banner does
            assertTrue(AppRun.waitFor(() -> campaign.getView() != null, 5000));
            campaign.requireView().findViewById(com.galmeto.live.R.id.iv_moutai_join).performClick();
            com.galmeto.lib_giftview.fragment.GiftAminViewFragment[] panel = new com.galmeto.lib_giftview.fragment.GiftAminViewFragment[1];
            assertTrue(AppRun.waitFor(() -> (panel[0] = AppRun.findFragment(room, com.galmeto.lib_giftview.fragment.GiftAminViewFragment.class)) != null
                    && panel[0].getView() != null, 10000));
            // the luxurious tab holds 干杯
            ((androidx.viewpager.widget.ViewPager) panel[0].requireView().findViewById(com.galmeto.lib_giftview.R.id.vpGift))
                    .setCurrentItem(com.galmeto.lib_giftview.fragment.GiftAminViewFragment.TAB_LUXURY);
            androidx.recyclerview.widget.RecyclerView[] grid = new androidx.recyclerview.widget.RecyclerView[1];
            int[] at = {-1};
            assertTrue("干杯 is offered", AppRun.waitFor(() -> {
                for (androidx.fragment.app.Fragment page : panel[0].getChildFragmentManager().getFragments()) {
                    if (page instanceof com.galmeto.lib_giftview.fragment.GiftViewFragment && page.getView() != null
                            && (at[0] = find(page.getView(), "235", grid)) >= 0) return true;
                }
                return false;
            }, 5000));
            grid[0].measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY));
            grid[0].layout(0, 0, 1080, 1000);
            grid[0].findViewHolderForAdapterPosition(at[0]).itemView.performClick();
            AppRun.settle(300);
            panel[0].requireView().findViewById(com.galmeto.lib_giftview.R.id.tvSend).performClick();
            assertTrue("the pot fills", AppRun.waitFor(() -> pot().get("num").getAsInt() == filled + 1, 10000));
            assertEquals(1, pot().get("myAward").getAsInt());
            // the campaign, opened again, counts the 干杯 given and the giver's chance
            JsonObject head = pot();
            com.galmeto.live.room.maotai.dialog.WinMaotaiDialog again = new com.galmeto.live.room.maotai.dialog.WinMaotaiDialog("10004");
            again.show(f.getChildFragmentManager());
            assertTrue("the campaign is up to date", AppRun.waitFor(() -> again.getView() != null
                    && AppRun.shows(room, "再集" + (head.get("open_num").getAsInt() - head.get("num").getAsInt()) + "个")
                    && AppRun.shows(room, "我的提货概率：" + String.format("%.2f", 100f / head.get("open_num").getAsInt()) + "%"), 10000));
        } finally {
            me.remove("realname");
        }
    }

    /**
     * In a room with the campaign open, another viewer's 干杯 fill the pot: the room is told who won the period, and the
     * campaign moves on to the next period.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFilledPotIsWonAndTheCampaignMovesToTheNextPeriod() {
        JsonObject giver = AppRun.backend().userRecord("10003");
        long coins = giver.get("coins").getAsLong();
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000002");
            com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity room =
                    (com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity) AppRun.enterRoom(main, "10004");
            com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment f = AppRun.fragment(room, com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment.class);
            assertTrue(AppRun.waitFor(() -> f.getView() != null && !com.galmeto.im.TCChatRoomMgr.getInstance().getRoomId().isEmpty(), 10000));
            AppRun.settle(1500);
            JsonObject head = pot();
            int period = head.get("periodical").getAsInt(), missing = head.get("open_num").getAsInt() - head.get("num").getAsInt();
            com.galmeto.live.room.maotai.dialog.WinMaotaiDialog campaign = new com.galmeto.live.room.maotai.dialog.WinMaotaiDialog("10004");
            campaign.show(f.getChildFragmentManager()); // as the room's Maotai banner does
            android.widget.TextView[] shownPeriod = new android.widget.TextView[1];
            assertTrue(AppRun.waitFor(() -> campaign.getView() != null
                    && String.valueOf(period).equals((shownPeriod[0] = campaign.requireView().findViewById(com.galmeto.live.R.id.tv_mt_pre)).getText().toString()), 10000));

            java.util.List<android.view.View> notices = topNotices(f.requireView());
            // another viewer of the room gives the 干杯 the pot still misses
            giver.addProperty("coins", 1000L * missing);
            AppRun.api("q100/buygrab", "token", AppRun.token("13800000003"), "grabid", "235", "auid", "10004", "num", String.valueOf(missing));
            String winner = pot().getAsJsonObject("lastLuckyUser").get("nickname").getAsString();
            assertTrue("the room is told who won", AppRun.waitFor(() -> {
                for (android.view.View notice : notices) {
                    java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
                    notice.findViewsWithText(found, "第" + period + "期赢茅台被" + winner + "用户赢得", android.view.View.FIND_VIEWS_WITH_TEXT);
                    if (!found.isEmpty()) return true;
                }
                return false;
            }, 10000));
            assertTrue("the campaign shows the next period", AppRun.waitFor(() -> String.valueOf(period + 1).equals(shownPeriod[0].getText().toString()), 10000));
        } finally {
            giver.addProperty("coins", coins);
        }
    }

    /** The notices the room puts up in its second top bar (the campaign's) from now on: each passes in a few seconds, here often before the test looks. */
    private static java.util.List<android.view.View> topNotices(android.view.View roomView) {
        java.util.List<android.view.View> notices = new java.util.ArrayList<>();
        android.view.View stub = roomView.findViewById(com.galmeto.live.R.id.stub_top_danmu_two);
        ((android.view.ViewGroup) stub.getParent()).setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(android.view.View parent, android.view.View child) {
                android.view.View bar = child.findViewById(com.galmeto.live.R.id.top_danmu_two);
                if (bar != null) ((android.view.ViewGroup) bar).setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(android.view.View bar, android.view.View notice) {
                        notices.add(notice);
                    }

                    @Override
                    public void onChildViewRemoved(android.view.View bar, android.view.View notice) {
                    }
                });
            }

            @Override
            public void onChildViewRemoved(android.view.View parent, android.view.View child) {
            }
        });
        return notices;
    }

    /** The position of the gift with this id in a gift grid under the view (the grid in into[0]); -1 if none. */
    private static int find(android.view.View v, String giftId, androidx.recyclerview.widget.RecyclerView[] into) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() instanceof com.zhy.adapter.recyclerview.MultiItemTypeAdapter) {
            try {
                java.lang.reflect.Field f = com.zhy.adapter.recyclerview.MultiItemTypeAdapter.class.getDeclaredField("mDatas");
                f.setAccessible(true);
                java.util.List<?> gifts = (java.util.List<?>) f.get(((androidx.recyclerview.widget.RecyclerView) v).getAdapter());
                for (int i = 0; gifts != null && i < gifts.size(); i++) {
                    if (giftId.equals(((com.example.basebean.bean.GrabValueBean) gifts.get(i)).getId())) {
                        into[0] = (androidx.recyclerview.widget.RecyclerView) v;
                        return i;
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                int found = find(((android.view.ViewGroup) v).getChildAt(i), giftId, into);
                if (found >= 0) return found;
            }
        }
        return -1;
    }

    private static JsonObject pot() {
        return AppRun.api("maotai/maotaiPageHeadInfo", "token", AppRun.token("13800000002")).getAsJsonObject();
    }
}
