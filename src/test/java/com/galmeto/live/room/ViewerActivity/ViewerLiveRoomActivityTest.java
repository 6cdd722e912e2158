package com.galmeto.live.room.ViewerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calrovel.world.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewerLiveRoomActivityTest {
    @Test
    public void openLiveBroadcastEntersAnchorsRoom() {
        Activity main = AppRun.signIn("13800000001");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10002");
        assertNotNull(room);
        ViewerLiveRoomFragment f = AppRun.fragment(room, ViewerLiveRoomFragment.class);
        assertTrue(AppRun.waitFor(() -> f.getView() != null && f.isAdded(), 10000));
        assertEquals("10002", ViewerLiveRoomActivity.currentLiverId);
    }
}
