package com.talbevia.live.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.LiveModel;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.quararen.prouter.PRouter;
import com.talbevia.live.activity.main.homepage.HomeLiveListTest;
import com.talbevia.live.activity.main.homepage.pages.NearbyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B3: the nearby screen lists the live anchors near the user, and a tap enters one's room. */
@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {
    @org.junit.Before
    public void freshRun() {
        AppRun.forgetEarlierTests();
    }

    @Test
    public void nearbyListsLiveAnchorsAndEntersTheTappedRoom() {
        Activity main = AppRun.signIn("13800000001");
        PRouter.navigate(main, "/main/NearbyActivity");
        FragmentActivity nearby = (FragmentActivity) AppRun.reach(NearbyActivity.class, 10000);
        assertNotNull("the nearby screen opens", nearby);
        NearbyFragment list = HomeLiveListTest.shown(nearby, NearbyFragment.class);
        assertTrue(AppRun.waitFor(() -> HomeLiveListTest.texts(list.getView()).contains("主播阿杰"), 15000));

        HomeLiveListTest.card(list, "主播阿杰").performClick();
        Intent room = AppRun.asked(ViewerLiveRoomActivity.class, 10000);
        assertNotNull(room);
        assertEquals("10003", ((LiveModel) room.getParcelableExtra("liveModel")).getHost().getUid());
        assertEquals("fj", room.getSerializableExtra("fromType"));
    }
}
