package com.talbevia.live.activity.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calrovel.world.AppRun;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.biz.login.LoginActivity;
import com.galmeto.biz.login.ProtocolTipDialog;
import com.quararen.ut.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() {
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
        // the Application read the host config setting: the splash's first host fetch, before consent, gets the stand-in's hosts
        org.junit.Assert.assertEquals(backend.hostConfigUrl(), EnvironmentConfig.HOST_CONFIG);
        assertTrue(AppRun.waitFor(() -> EnvironmentConfig.HOST_URL.startsWith(backend.baseUrl().replaceAll("/$", "")), 5000));
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(splash, ProtocolTipDialog.class) != null, 5000));
        assertFalse(SpUtil.getInstance("protocolConfig").getBoolean("isReadProtocol", false));

        AppRun.fragment(splash, ProtocolTipDialog.class).requireView()
                .findViewById(com.galmeto.biz.login.R.id.btnConfirm).performClick();

        assertTrue(SpUtil.getInstance("protocolConfig").getBoolean("isReadProtocol", false));
        assertTrue("the dialog closes", AppRun.waitFor(() -> AppRun.fragment(splash, ProtocolTipDialog.class) == null, 2000));
        // the SDK set-up ends in the start-up fetch against the stand-in's hosts, after which a new user is sent to log in
        assertTrue(AppRun.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }, 15000));
        org.junit.Assert.assertTrue(EnvironmentConfig.HOST_URL.startsWith(backend.baseUrl().replaceAll("/$", "")));
    }
}
