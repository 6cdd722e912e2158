package com.talbevia.live.activity.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.quararen.moment.dynamic.MomentScreens;
import com.snail.antifake.jni.EmulatorDetectUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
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
        assertTrue(EmulatorDetectUtil.isEmulator(main));
        assertTrue(AppRun.waitFor(() -> AppRun.shows(main, "检测到您正在使用模拟器"), 5000));
    }

    @Test
    public void accountAllowedOnEmulatorsIsNotBlocked() {
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11");
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000003"); // the seed's selfCameraUids
        AppRun.settle(3000);
        assertFalse(AppRun.shows(main, "检测到您正在使用模拟器"));
    }

    /**
     * The main window has no background of its own, so the screen's ground is the main layout's: on the 我的 tab the
     * #333333 row labels must be drawn on a light ground, not on black.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void meTabDrawsItsRowsOnALightGround() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        AppRun.tap(main.findViewById(com.talbevia.live.R.id.llMe));
        View label = main.findViewById(com.talbevia.live.R.id.tvEdddd); // 编辑资料
        assertTrue("编辑资料 shows", AppRun.waitFor(label::isShown, 5000));
        MomentScreens.slidIn(label);
        Bitmap screen = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888);
        main.getWindow().getDecorView().draw(new Canvas(screen));
        int[] at = new int[2];
        label.getLocationInWindow(at);
        int ground = screen.getPixel(at[0] - 12, at[1] + label.getHeight() / 2); // in the row's padding, left of the label
        assertTrue("the ground behind 编辑资料 is light: #" + Integer.toHexString(ground),
                Color.alpha(ground) == 255 && Color.luminance(ground) > 0.8f);
    }
}
