package com.galmeto.base;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calrovel.world.AppRun;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L7: a user action the app tracks (Me → wallet) reaches the backend as the signed-in user's bury point (live/buryStatistic 52). */
@RunWith(RobolectricTestRunner.class)
public class BuryPointTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static int reported(JsonObject user, int type) {
        int n = 0;
        if (user.has("buryPoints")) for (JsonElement e : user.getAsJsonArray("buryPoints")) if (e.getAsInt() == type) n++;
        return n;
    }

    @Test
    public void openingTheWalletIsReported() {
        JsonObject me = AppRun.backend().userRecord("10001");
        int before = reported(me, 52);
        Activity main = AppRun.signIn("13800000001");
        main.findViewById(com.calrovel.world.R.id.llMe).performClick();
        AppRun.settle(1500);
        main.findViewById(com.galmeto.moudule.user.R.id.llMyWallet).performClick();
        assertTrue("the wallet tap is reported for the user", AppRun.waitFor(() -> reported(me, 52) == before + 1, 5000));
    }
}
