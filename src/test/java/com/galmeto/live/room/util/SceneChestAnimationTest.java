package com.galmeto.live.room.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.calrovel.world.AppRun;
import com.galmeto.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The chest's frame animation. */
@RunWith(RobolectricTestRunner.class)
public class SceneChestAnimationTest {

    @After
    public void closeApp() {
        AppRun.closeAll();
    }

    /** Started, the chest shows its first frame, and then the next ones in turn. */
    @Test
    public void startedItShowsItsFramesInTurn() {
        Activity screen = AppRun.track(Robolectric.buildActivity(Activity.class).setup()).get();
        ImageView chest = new ImageView(screen);
        screen.setContentView(chest);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // on the window
        new SceneChestAnimation(chest, 50).start();
        assertEquals(R.drawable.sc_01, shadowOf(chest.getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the first frame is posted again, then the second
        assertEquals(R.drawable.sc_02, shadowOf(chest.getBackground()).getCreatedFromResId());
    }
}
