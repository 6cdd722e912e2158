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
}
