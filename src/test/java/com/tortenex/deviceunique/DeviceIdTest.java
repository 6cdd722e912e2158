package com.tortenex.deviceunique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calrovel.world.AppRun;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.JsonObject;
import com.quararen.ut.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * L2: the OAID stand-in refuses its certificate, so the splash falls back to the generated device id; that id is
 * stored and is the imei a tourist is registered under.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void refusedOaidFallsBackToAStoredDeviceIdUsedByTheTouristLogin() {
        SpUtil.getInstance("protocolConfig").put("isReadProtocol", true);
        AppRun.launch();
        Activity login = AppRun.reach(com.galmeto.biz.login.LoginActivity.class, 15000);
        String stored = SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName()).getString(SPConstant.Config.INSTANCE.getUUID(), "");
        assertTrue("a 32-digit id is stored: " + stored, stored.matches("[0-9a-f]{32}"));
        assertEquals("the id is the generated one, not an OAID", stored, OAIDHelper.Companion.getOAID());

        login.findViewById(com.galmeto.biz.login.R.id.tvTourist).performClick();
        AppRun.reach(com.talbevia.live.activity.main.MainActivity.class, 15000);
        JsonObject tourist = AppRun.backend().userRecord(String.valueOf(UserInfoManager.INSTANCE.getUserId()));
        assertEquals(stored, tourist.get("imei").getAsString());
    }
}
