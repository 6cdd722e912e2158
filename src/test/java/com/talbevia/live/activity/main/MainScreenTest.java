package com.talbevia.live.activity.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.snail.antifake.jni.EmulatorDetectUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @After
    public void tearDown() {
        AppRun.signOut();
    }

    @Test
    public void phoneLoginOpensMain() {
        assertNotNull(AppRun.signIn("13800000001"));
    }

    /** The emulator block: on an emulator an account is told to use a phone, unless the backend allows it there. */
    @Test
    public void emulatorBlocksAnAccountTheBackendDoesNotAllowThere() {
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11");
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        assertTrue(EmulatorDetectUtil.a(main));
        assertTrue(AppRun.waitFor(() -> AppRun.shows(main, "检测到您正在使用模拟器"), 5000));
    }

    @Test
    public void accountAllowedOnEmulatorsIsNotBlocked() {
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11");
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000003"); // the seed's selfCameraUids
        AppRun.settle(3000);
        assertFalse(AppRun.shows(main, "检测到您正在使用模拟器"));
    }
}
