package com.galmeto.moudule.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.moudule.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import web.CommonWebActivity;
import web.WebActivity;

/** E4: my wallet from the Me tab shows the backend's balances and links to recharge and the props treasury. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    private static MyWalletActivity openWallet(String phone) {
        Activity main = AppRun.signIn(phone);
        main.findViewById(com.calrovel.world.R.id.llMe).performClick();
        AppRun.settle(1500);
        main.findViewById(R.id.llMyWallet).performClick();
        MyWalletActivity wallet = (MyWalletActivity) AppRun.reach(MyWalletActivity.class, 5000);
        assertNotNull(wallet);
        return wallet;
    }

    @Test
    public void walletShowsBalancesAndOpensRechargeAndPropsPages() {
        BackendServer b = AppRun.backend();
        b.userRecord("10001").addProperty("shell_remain", "25");
        String coins = b.userRecord("10001").get("coins").getAsString();
        MyWalletActivity wallet = openWallet("13800000001");
        assertTrue(AppRun.waitFor(() -> coins.contentEquals(((TextView) wallet.findViewById(R.id.tvGoldCoinNum)).getText()), 5000));
        assertEquals("25", ((TextView) wallet.findViewById(R.id.tvZhenzhuNum)).getText().toString());

        wallet.findViewById(R.id.clCoin).performClick();
        Intent recharge = AppRun.asked(CommonWebActivity.class, 3000);
        assertNotNull("coin recharge page", recharge);
        assertEquals(WebUrlConfig.INSTANCE.getPAY_PAL() + "?type=4", ((WebTransportModel) recharge.getSerializableExtra("web_url_model")).url);

        wallet.findViewById(R.id.imgTreasureofProps).performClick();
        Intent props = AppRun.asked(WebActivity.class, 3000);
        assertNotNull("props treasury page", props);
        WebTransportModel model = (WebTransportModel) props.getSerializableExtra("web_url_model");
        assertEquals(WebUrlConfig.INSTANCE.getTreasureOfProps(), model.url);
        assertEquals(1, model.getLiveRoomType());
    }
}
