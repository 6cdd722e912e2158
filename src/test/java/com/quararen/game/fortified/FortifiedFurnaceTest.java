package com.quararen.game.fortified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararen.game.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D3: the fortified furnace upgrades a rucksack prop for coins (or a coupon), or asks for a recharge. */
@RunWith(RobolectricTestRunner.class)
public class FortifiedFurnaceTest {

    /** Signs in with two roses in the rucksack, opens the furnace the way the room does and selects the rose. */
    private static FortifiedFurnaceDialogFragment openWithRoseSelected(JsonObject me, FragmentActivity[] mainOut) {
        me.add("rucksack", JsonParser.parseString("[{\"prid\":\"1\",\"name\":\"玫瑰\",\"img\":\"\",\"num\":2}]"));
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        mainOut[0] = main;
        FortifiedFurnaceDialogFragment dialog = FortifiedFurnaceDialogFragment.Companion.newInstance("10002", 0);
        dialog.show(main.getSupportFragmentManager());
        RecyclerView[] props = new RecyclerView[1];
        assertTrue("the rucksack's roses are listed", AppRun.waitFor(() -> {
            PropFragment page = AppRun.findFragment(main, PropFragment.class);
            props[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.propRecy);
            return props[0] != null && props[0].getChildCount() == 1;
        }, 10000));
        props[0].getChildAt(0).performClick();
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

    @Test
    public void roseIsUpgradedForCoins() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.addProperty("coins", 1000);
        FragmentActivity[] main = new FragmentActivity[1];
        FortifiedFurnaceDialogFragment dialog = openWithRoseSelected(me, main);
        assertTrue(AppRun.shows(main[0], "本次强化费用：100.0金币"));

        dialog.requireView().findViewById(R.id.ivStartFortified).performClick();
        assertTrue("a tenth of the sports car's price paid", AppRun.waitFor(() -> me.get("coins").getAsLong() == 900, 10000));
        JsonArray rucksack = me.getAsJsonArray("rucksack");
        assertEquals("one rose used", 1, rucksack.get(0).getAsJsonObject().get("num").getAsInt());
        assertTrue("the result is shown", AppRun.waitFor(() -> AppRun.findFragment(main[0], FortifiedResultDialog.class) != null, 5000));
    }

    @Test
    public void tooFewCoinsAsksForRechargeAndNoCouponIsRefused() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.addProperty("coins", 50);
        FragmentActivity[] main = new FragmentActivity[1];
        FortifiedFurnaceDialogFragment dialog = openWithRoseSelected(me, main);

        ((CheckBox) dialog.requireView().findViewById(R.id.checkbox)).setChecked(true);
        assertTrue(AppRun.waitFor(() -> "当前没有强化券".equals(AppRun.lastToast()), 2000));
        assertTrue(!((CheckBox) dialog.requireView().findViewById(R.id.checkbox)).isChecked());

        dialog.requireView().findViewById(R.id.ivStartFortified).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shows(main[0], "金币余额不足，是否前往充值"), 5000));
        assertEquals(50, me.get("coins").getAsLong());
        assertEquals(2, me.getAsJsonArray("rucksack").get(0).getAsJsonObject().get("num").getAsInt());
    }
}
