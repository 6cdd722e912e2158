package com.talbevia.live.activity.main;

import static org.junit.Assert.assertNotNull;

import com.calrovel.world.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void phoneLoginOpensMain() {
        assertNotNull(AppRun.signIn("13800000001"));
    }
}
