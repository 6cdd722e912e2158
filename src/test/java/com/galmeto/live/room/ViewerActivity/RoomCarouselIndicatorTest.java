package com.galmeto.live.room.ViewerActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.calrovel.world.AppRun;
import com.galmeto.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The carousel's pager indicator is a small mark under the carousel, not a white sheet over the room. */
@RunWith(RobolectricTestRunner.class)
public class RoomCarouselIndicatorTest {

    @After
    public void closeApp() {
        AppRun.closeAll();
    }

    @Test
    public void indicatorSitsUnderTheCarouselAndLeavesTheRoomInSight() {
        Activity main = AppRun.signIn("13800000001");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10002");
        assertNotNull(room);
        View carousel = room.findViewById(R.id.view_page);
        assertTrue(AppRun.waitFor(() -> room.findViewById(R.id.conViewPager).isShown(), 10000));
        View decor = room.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2160);

        View mark = room.findViewById(R.id.indicatorMarkview);
        int[] at = new int[2], under = new int[2];
        mark.getLocationInWindow(at);
        carousel.getLocationInWindow(under);
        assertTrue("as wide as the carousel at most: " + mark.getWidth(), mark.getWidth() > 0 && mark.getWidth() <= carousel.getWidth());
        assertTrue("a thin mark: " + mark.getHeight(), mark.getHeight() > 0 && mark.getHeight() * 4 <= carousel.getHeight());
        assertTrue("under the carousel", at[1] >= under[1] + carousel.getHeight());
    }
}
