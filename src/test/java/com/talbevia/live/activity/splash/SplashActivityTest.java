package com.talbevia.live.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calrovel.world.AppRun;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.biz.login.ProtocolTipDialog;
import com.quararen.ut.SpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.backend();
    }

    private static SplashActivity coldStart() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void newUserAcceptsConsentAndSetUpRunsAgainstTheConfiguredHost() {
        SplashActivity splash = coldStart();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(splash, ProtocolTipDialog.class) != null, 5000));
        assertFalse(SpUtil.getInstance("protocolConfig").getBoolean("isReadProtocol", false));

        AppRun.fragment(splash, ProtocolTipDialog.class).requireView()
                .findViewById(com.galmeto.biz.login.R.id.btnConfirm).performClick();

        assertTrue(SpUtil.getInstance("protocolConfig").getBoolean("isReadProtocol", false));
        // the SDK set-up ends in the start-up fetch, which takes its hosts from the stand-in's host config
        assertTrue(AppRun.waitFor(() -> backend.baseUrl().startsWith(EnvironmentConfig.HOST_URL), 10000));
        assertEquals(null, AppRun.fragment(splash, ProtocolTipDialog.class));
    }
}
