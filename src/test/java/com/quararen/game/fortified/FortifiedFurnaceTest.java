package com.quararen.game.fortified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.google.gson.JsonObject;
import com.quararen.game.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** D3: the fortified furnace upgrades a rucksack prop for coins (or a coupon), or asks for a recharge. */
@RunWith(RobolectricTestRunner.class)
public class FortifiedFurnaceTest {

    /** Signs in with the seed's backpack (three roses, a sports car and a card), opens the furnace the way the room does and selects the rose. */
    private static FortifiedFurnaceDialogFragment openWithRoseSelected(JsonObject me, FragmentActivity[] mainOut) {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        mainOut[0] = main;
        FortifiedFurnaceDialogFragment dialog = FortifiedFurnaceDialogFragment.Companion.newInstance("10002", 0);
        dialog.show(main.getSupportFragmentManager());
        RecyclerView[] props = new RecyclerView[1];
        assertTrue("the rucksack's roses are listed", AppRun.waitFor(() -> {
            PropFragment page = AppRun.findFragment(main, PropFragment.class);
            props[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.propRecy);
            return props[0] != null && props[0].getChildCount() == 1 && AppRun.shows(main, "玫瑰");
        }, 10000));
        AppRun.tap(props[0].getChildAt(0));
        AppRun.waitFor(() -> dialog.getSelectedProp() != null, 2000);
        return dialog;
    }

    @Before
    public void mediaHost() {
        AppRun.silentMedia();
    }

    @After
    public void signOut() {
        AppRun.signOut();
    }

    /**
     * The seed's rose is listed and upgraded by finger at a phone's size. The result's
     * card (clResult, holding its tip and 确定) shows only after the spin.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roseIsUpgradedForCoins() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.addProperty("coins", 1000);
        FragmentActivity[] main = new FragmentActivity[1];
        FortifiedFurnaceDialogFragment dialog = openWithRoseSelected(me, main);
        assertTrue(AppRun.shows(main[0], "本次强化费用：100.0金币"));
        assertTrue("the furnace is 320dp wide", dialog.requireView().getWidth() >= 320 * 3);

        int roses = me.getAsJsonArray("rucksack").get(0).getAsJsonObject().get("num").getAsInt();
        FortifiedResultDialog[] result = new FortifiedResultDialog[1];
        try {
            // frames wait for the clock, so the spin (about 4 s) is seen before the card
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            AppRun.tap(dialog.requireView().findViewById(R.id.ivStartFortified));
            assertTrue("a tenth of the sports car's price paid", AppRun.waitFor(() -> me.get("coins").getAsLong() == 900, 10000));
            assertTrue("the result is shown", AppRun.waitFor(() -> (result[0] = AppRun.findFragment(main[0], FortifiedResultDialog.class)) != null, 5000));
            View tip = result[0].requireView().findViewById(R.id.tvTip), ok = result[0].requireView().findViewById(R.id.btn_ok);
            ViewGroup card = result[0].requireView().findViewById(R.id.clResult);
            assertFalse("the result's tip is not shown during the spin", tip.isShown());
            assertTrue("the result card shows after the spin", AppRun.waitFor(() -> card.isShown() && card.isLaidOut() && !card.isLayoutRequested(), 10000));
            for (View v : new View[] {tip, ok}) {
                String name = v.getResources().getResourceEntryName(v.getId());
                assertTrue(name + " is shown with the card", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
                boolean inCard = false;
                for (android.view.ViewParent p = v.getParent(); p instanceof View && !inCard; p = p.getParent()) inCard = p == card;
                assertTrue(name + " is part of the card", inCard);
                Rect at = new Rect(0, 0, v.getWidth(), v.getHeight());
                card.offsetDescendantRectToMyCoords(v, at);
                assertTrue(name + " at " + at + " lies within the card, " + card.getWidth() + "x" + card.getHeight(),
                        new Rect(0, 0, card.getWidth(), card.getHeight()).contains(at));
            }
        } finally {
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
        int used = AppRun.shows(main[0], "获得的道具会自动放入背包") ? 1 : 0;
        assertEquals("a rose used only by a success", roses - used, me.getAsJsonArray("rucksack").get(0).getAsJsonObject().get("num").getAsInt());
    }

    /** A failed upgrade keeps the rose, so the backpack's count and the furnace's list still agree. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void failedUpgradeKeepsTheRose() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.addProperty("coins", 10000);
        JsonObject rose = me.getAsJsonArray("rucksack").get(0).getAsJsonObject();
        rose.addProperty("num", 20);
        FragmentActivity[] main = new FragmentActivity[1];
        FortifiedFurnaceDialogFragment dialog = openWithRoseSelected(me, main);
        // the stand-in draws the outcome at random: tries (at most 20, a rose each only on success) until one fails
        boolean failed = false;
        for (int i = 0; i < 20 && !failed; i++) {
            AppRun.tap(dialog.requireView().findViewById(R.id.ivStartFortified));
            FortifiedResultDialog[] result = new FortifiedResultDialog[1];
            assertTrue("the result is shown", AppRun.waitFor(() -> (result[0] = AppRun.findFragment(main[0], FortifiedResultDialog.class)) != null
                    && result[0].requireView().findViewById(R.id.clResult).isShown(), 10000));
            failed = AppRun.shows(main[0], "失败不损坏道具，可重新强化");
            AppRun.settle(1000); // as a user reads it: the button takes no second tap within a second
            AppRun.tap(result[0].requireView().findViewById(R.id.btn_ok));
            AppRun.waitFor(() -> AppRun.findFragment(main[0], FortifiedResultDialog.class) == null, 2000);
        }
        RecyclerView props = AppRun.findFragment(main[0], PropFragment.class).requireView().findViewById(R.id.propRecy);
        TextView count = props.getChildAt(0).findViewById(R.id.tvPropCount);
        assertTrue("an upgrade failed", failed);
        assertEquals("the furnace lists the roses the backpack holds", rose.get("num").getAsString(), count.getText().toString());
    }

    /** After an upgrade in the room's furnace, the gift panel's 背包 (reached by the furnace's 背包) shows the roses left and the won gift by name. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roomBackpackShowsTheUpgradedRoseAndTheWonGift() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.addProperty("coins", 10000);
        JsonObject rose = me.getAsJsonArray("rucksack").get(0).getAsJsonObject(), car = me.getAsJsonArray("rucksack").get(1).getAsJsonObject();
        rose.addProperty("num", 20);
        rose.getAsJsonObject("rucksackGrab").addProperty("num", "20");
        int cars = car.get("num").getAsInt();
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        FragmentActivity room = (FragmentActivity) AppRun.enterRoom(main, "10002");
        // the room's game banner, the turntable in its list, and the turntable's furnace, each by finger
        View[] banner = new View[1];
        assertTrue("the game banner shows", AppRun.waitFor(() -> (banner[0] = room.findViewById(com.galmeto.live.R.id.includeGameBanner)) != null
                && banner[0].isShown(), 15000));
        AppRun.tap(banner[0]);
        RecyclerView[] games = new RecyclerView[1];
        assertTrue("the game list opens", AppRun.waitFor(() -> {
            com.galmeto.live.room.dialog.AllGameDialog d = AppRun.findFragment(room, com.galmeto.live.room.dialog.AllGameDialog.class);
            games[0] = d == null || d.getView() == null ? null : d.requireView().findViewById(com.galmeto.live.R.id.rvAllGame);
            return games[0] != null && games[0].getChildCount() > 0 && games[0].getChildCount() == games[0].getAdapter().getItemCount();
        }, 5000));
        for (int i = 0; i < games[0].getChildCount(); i++) {
            com.example.basebean.bean.AllGameItemBean item = (com.example.basebean.bean.AllGameItemBean)
                    ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) games[0].getAdapter()).getData().get(i);
            if (item.getGameBean().getType() == 3) AppRun.tap(games[0].getChildAt(i).findViewById(com.galmeto.live.R.id.con));
        }
        View[] furnaceIcon = new View[1];
        assertTrue("the turntable opens", AppRun.waitFor(() -> {
            com.quararen.game.luckypan.LuckyPanGameDialog pan = AppRun.findFragment(room, com.quararen.game.luckypan.LuckyPanGameDialog.class);
            furnaceIcon[0] = pan == null || pan.getView() == null ? null : pan.requireView().findViewById(R.id.ivMeltingFurnace);
            return furnaceIcon[0] != null && furnaceIcon[0].isShown();
        }, 5000));
        AppRun.tap(furnaceIcon[0]);
        FortifiedFurnaceDialogFragment[] furnace = new FortifiedFurnaceDialogFragment[1];
        RecyclerView[] props = new RecyclerView[1];
        assertTrue("the furnace lists the roses", AppRun.waitFor(() -> {
            furnace[0] = AppRun.findFragment(room, FortifiedFurnaceDialogFragment.class);
            PropFragment page = AppRun.findFragment(room, PropFragment.class);
            props[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.propRecy);
            return props[0] != null && props[0].getChildCount() == 1;
        }, 10000));
        AppRun.tap(props[0].getChildAt(0));
        // the stand-in draws the outcome at random: tries (at most 20) until one succeeds
        boolean won = false;
        for (int i = 0; i < 20 && !won; i++) {
            AppRun.tap(furnace[0].requireView().findViewById(R.id.ivStartFortified));
            FortifiedResultDialog[] result = new FortifiedResultDialog[1];
            assertTrue("the result is shown", AppRun.waitFor(() -> (result[0] = AppRun.findFragment(room, FortifiedResultDialog.class)) != null
                    && result[0].requireView().findViewById(R.id.clResult).isShown(), 10000));
            won = AppRun.shows(room, "获得的道具会自动放入背包");
            AppRun.settle(1000); // as a user reads it: the button takes no second tap within a second
            AppRun.tap(result[0].requireView().findViewById(R.id.btn_ok));
            AppRun.waitFor(() -> AppRun.findFragment(room, FortifiedResultDialog.class) == null, 2000);
        }
        assertTrue("an upgrade succeeded", won);
        String shown = ((TextView) props[0].getChildAt(0).findViewById(R.id.tvPropCount)).getText().toString();

        // the furnace's own 背包 closes it and the turntable, and opens the room's gift panel on its backpack
        AppRun.tap(furnace[0].requireView().findViewById(R.id.tvPack));
        java.util.List<String> labels = new java.util.ArrayList<>();
        assertTrue("the gift panel's backpack shows", AppRun.waitFor(() -> {
            labels.clear();
            com.galmeto.lib_giftview.fragment.BackpackFragment bag = AppRun.findFragment(room, com.galmeto.lib_giftview.fragment.BackpackFragment.class);
            if (bag == null || bag.getView() == null || !bag.getView().isShown()) return false;
            java.util.ArrayList<View> cells = new java.util.ArrayList<>();
            bag.getView().findViewsWithText(cells, "*", View.FIND_VIEWS_WITH_TEXT);
            for (View cell : cells) labels.add(((TextView) cell).getText().toString());
            return labels.size() > 0;
        }, 10000));
        assertTrue("the turntable is closed", AppRun.waitFor(() -> AppRun.findFragment(room, com.quararen.game.luckypan.LuckyPanGameDialog.class) == null, 5000));
        assertTrue(labels + " has the roses the furnace shows, " + shown, labels.contains("玫瑰*" + shown));
        assertTrue(labels + " has the won car", labels.contains("真爱跑车*" + (cars + 1)));
    }

    @Test
    public void tooFewCoinsAsksForRechargeAndNoCouponIsRefused() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.addProperty("coins", 50);
        FragmentActivity[] main = new FragmentActivity[1];
        FortifiedFurnaceDialogFragment dialog = openWithRoseSelected(me, main);
        int roses = me.getAsJsonArray("rucksack").get(0).getAsJsonObject().get("num").getAsInt();

        ((CheckBox) dialog.requireView().findViewById(R.id.checkbox)).setChecked(true);
        assertTrue(AppRun.waitFor(() -> "当前没有强化券".equals(AppRun.lastToast()), 2000));
        assertTrue(!((CheckBox) dialog.requireView().findViewById(R.id.checkbox)).isChecked());

        dialog.requireView().findViewById(R.id.ivStartFortified).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shows(main[0], "金币余额不足，是否前往充值"), 5000));
        assertEquals(50, me.get("coins").getAsLong());
        assertEquals(roses, me.getAsJsonArray("rucksack").get(0).getAsJsonObject().get("num").getAsInt());
    }
}
