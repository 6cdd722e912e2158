package com.galmeto.lib_giftview.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.world.AppRun;
import com.galmeto.lib_giftview.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import web.WebDialogFragment;

/** C4: the backpack tab of the gift panel: giving a kept gift, the fan-only gift gate, using a prop. */
@RunWith(RobolectricTestRunner.class)
public class BackpackFragmentTest {

    @After
    public void closeApp() {
        AppRun.closeAll();
    }

    static void recyclers(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) recyclers(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Opens the backpack tab and taps the item shown as "name*count" with its expiry date; returns the backpack. */
    static BackpackFragment pickFromBag(GiftAminViewFragment panel, String label) {
        bagCell(panel, label).performClick();
        AppRun.settle(300);
        return GiftAminViewFragmentTest.find(panel, BackpackFragment.class);
    }

    /** Opens the backpack tab; returns the cell of the item shown as "name*count" with its expiry date. */
    static View bagCell(GiftAminViewFragment panel, String label) {
        ((ViewPager) panel.requireView().findViewById(R.id.vpGift)).setCurrentItem(GiftAminViewFragment.TAB_BACKPACK, false);
        BackpackFragment bag = GiftAminViewFragmentTest.find(panel, BackpackFragment.class);
        final View[] item = new View[1];
        assertTrue(AppRun.waitFor(() -> {
            List<RecyclerView> pages = new ArrayList<>();
            recyclers(bag.requireView(), pages);
            for (RecyclerView page : pages) {
                for (int i = 0; i < page.getChildCount(); i++) {
                    View cell = page.getChildAt(i);
                    TextView name = cell.findViewById(R.id.tv_prop_name);
                    TextView expiry = cell.findViewById(R.id.tv_expired_time);
                    if (label.equals(name.getText().toString()) && "2027-01-31".equals(expiry.getText().toString())) {
                        item[0] = cell;
                        return true;
                    }
                }
            }
            return false;
        }, 10000));
        return item[0];
    }

    static int bagCount(String prid) {
        for (JsonElement e : AppRun.backend().userRecord("10001").getAsJsonArray("rucksack")) {
            JsonObject item = e.getAsJsonObject();
            if (prid.equals(item.get("prid").getAsString())) return item.get("num").getAsInt();
        }
        return -1;
    }

    @Test
    public void aKeptGiftIsGivenWithoutCoins() {
        GiftAminViewFragment panel = GiftAminViewFragmentTest.openGiftPanel("10002");
        int kept = bagCount("11");
        long coins = GiftAminViewFragmentTest.field("10001", "coins"), received = GiftAminViewFragmentTest.field("10002", "received");
        BackpackFragment bag = pickFromBag(panel, "玫瑰*" + kept);
        bag.requireView().findViewById(R.id.btn_use_prop).performClick();
        assertTrue(AppRun.waitFor(() -> bagCount("11") == kept - 1, 10000));
        assertEquals(coins, GiftAminViewFragmentTest.field("10001", "coins"));
        assertEquals(received + 1, GiftAminViewFragmentTest.field("10002", "received"));
    }

    /** At a phone's size a finger picks a kept rose: the panel stays open, and 使用, light on the dark panel, gives it. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedItemStaysPickedAndUseGivesIt() {
        GiftAminViewFragment panel = GiftAminViewFragmentTest.openGiftPanel("10002");
        int kept = bagCount("11");
        AppRun.tap(bagCell(panel, "玫瑰*" + kept));
        AppRun.settle(300);
        assertTrue("the panel stays open", panel.requireView().isShown());
        TextView use = GiftAminViewFragmentTest.find(panel, BackpackFragment.class).requireView().findViewById(R.id.btn_use_prop);
        assertTrue("使用 is light on the dark panel", Color.luminance(use.getCurrentTextColor()) > 0.5f);
        AppRun.tap(use);
        assertTrue(AppRun.waitFor(() -> bagCount("11") == kept - 1, 10000));
    }

    @Test
    public void fanOnlyGiftSendsANonFanToTheFanGroupPage() {
        GiftAminViewFragment panel = GiftAminViewFragmentTest.openGiftPanel("10004");
        BackpackFragment bag = pickFromBag(panel, "真爱跑车*1");
        bag.requireView().findViewById(R.id.btn_use_prop).performClick();
        assertTrue(AppRun.waitFor(() -> GiftAminViewFragmentTest.find(panel, WebDialogFragment.class) != null, 5000));
        AppRun.settle(1000);
        assertEquals(1, bagCount("12"));
    }

    /** A first-charge gift-bag coupon opens the gift bag the backend offers this user: the next one he has not bought. */
    @Test
    public void giftBagCouponOffersTheNextBagNotYetBought() throws Exception {
        JsonObject me = AppRun.backend().userRecord("10001"), coupon = new JsonObject();
        coupon.addProperty("prid", "14");
        coupon.addProperty("pid", "104");
        coupon.addProperty("prop", "首充礼包券");
        coupon.addProperty("num", 1);
        coupon.addProperty("expired", "2027-01-31");
        me.getAsJsonArray("rucksack").add(coupon);
        me.add("giftBagsBought", com.google.gson.JsonParser.parseString("[1, 2]"));
        try {
            GiftAminViewFragment panel = GiftAminViewFragmentTest.openGiftPanel("10002");
            pickFromBag(panel, "首充礼包券*1").requireView().findViewById(R.id.btn_use_prop).performClick();
            assertTrue(AppRun.waitFor(() -> GiftAminViewFragmentTest.find(panel, com.galmeto.base.dialog.GoldChargeDialog.class) != null, 5000));
            com.galmeto.base.dialog.GoldChargeDialog bag = GiftAminViewFragmentTest.find(panel, com.galmeto.base.dialog.GoldChargeDialog.class);
            View tip = bag.requireView().findViewById(com.galmeto.base.R.id.tvFirstChargeTip);
            assertTrue("the 50-yuan bag shows (its tip hidden)", AppRun.waitFor(() -> tip.getVisibility() == View.GONE, 5000));
            bag.requireView().findViewById(com.galmeto.base.R.id.ivBuy).performClick();
            assertTrue(AppRun.waitFor(() -> GiftAminViewFragmentTest.find(panel, WebDialogFragment.class) != null, 5000));
            java.lang.reflect.Field f = WebDialogFragment.class.getDeclaredField("transportModel");
            f.setAccessible(true);
            String url = ((com.example.basebean.bean.WebTransportModel) f.get(GiftAminViewFragmentTest.find(panel, WebDialogFragment.class))).url;
            assertTrue(url, url.endsWith("/func/rechargeUnlock?cid=3"));
        } finally {
            me.getAsJsonArray("rucksack").remove(coupon);
            me.remove("giftBagsBought");
        }
    }

    @Test
    public void usingAPropSpendsOne() {
        GiftAminViewFragment panel = GiftAminViewFragmentTest.openGiftPanel("10002");
        int kept = bagCount("13");
        BackpackFragment bag = pickFromBag(panel, "经验卡*" + kept);
        bag.requireView().findViewById(R.id.btn_use_prop).performClick();
        assertTrue(AppRun.waitFor(() -> bagCount("13") == kept - 1, 10000));
        assertTrue(AppRun.waitFor(() -> "使用成功".equals(AppRun.lastToast()), 5000));
    }

    /** Giving 干杯 builds the panel's pages anew; its Maotai animation waits for the new backpack's list and shows no crash. */
    @Test
    public void givingCheersBeforeTheBackpackLoadedShowsNoCrash() {
        AppRun.backend().userRecord("10002").addProperty("realname", "李小红");
        GiftAminViewFragment panel = GiftAminViewFragmentTest.openGiftPanel("13800000002", "10004");
        long coins = GiftAminViewFragmentTest.field("10002", "coins");
        GiftAminViewFragmentTest.pick(panel, GiftAminViewFragment.TAB_LUXURY, 2); // 干杯, 1000 coins
        panel.requireView().findViewById(R.id.tvSend).performClick();
        assertTrue(AppRun.waitFor(() -> GiftAminViewFragmentTest.field("10002", "coins") == coins - 1000, 10000));
        AppRun.settle(500);
        String toast = AppRun.lastToast();
        assertTrue(toast, toast == null || !toast.contains("is null"));
        AppRun.backend().userRecord("10002").remove("realname");
    }

    /** After a kept gift is given (which closes the panel), the reopened backpack's cell shows the count left. */
    @Test
    public void aGivenGiftsCellShowsTheCountLeft() {
        GiftAminViewFragment panel = GiftAminViewFragmentTest.openGiftPanel("10002");
        int kept = bagCount("11");
        BackpackFragment bag = pickFromBag(panel, "玫瑰*" + kept);
        bag.requireView().findViewById(R.id.btn_use_prop).performClick();
        assertTrue(AppRun.waitFor(() -> bagCount("11") == kept - 1 && !panel.requireView().isShown(), 10000));
        panel.requireActivity().findViewById(com.galmeto.live.R.id.ivGift).performClick();
        pickFromBag(panel, "玫瑰*" + (kept - 1));
    }
}
