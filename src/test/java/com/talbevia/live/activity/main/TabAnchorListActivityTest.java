package com.talbevia.live.activity.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.talbevia.live.R;
import com.talbevia.live.activity.main.homepage.HomeFragment;
import com.talbevia.live.activity.main.homepage.HomeLiveListTest;
import com.talbevia.live.activity.main.homepage.pages.DailyListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B4: the home tab's day-list button opens the category list page with the day list's rooms. */
@RunWith(RobolectricTestRunner.class)
public class TabAnchorListActivityTest {
    @org.junit.Before
    public void freshRun() {
        AppRun.forgetEarlierTests();
    }

    @Test
    public void dayListButtonOpensTheDayListsRooms() {
        HomeFragment home = HomeLiveListTest.home();
        home.getView().findViewById(R.id.ivDayList).performClick();
        FragmentActivity page = (FragmentActivity) AppRun.reach(TabAnchorListActivity.class, 10000);
        assertNotNull("the list page opens", page);
        assertTrue(page.getTitle().toString().contains("日榜") || HomeLiveListTest.texts(page.getWindow().getDecorView()).contains("日榜"));
        DailyListFragment list = HomeLiveListTest.shown(page, DailyListFragment.class);
        assertNotNull(list);
        assertTrue(AppRun.waitFor(() -> HomeLiveListTest.texts(list.getView()).containsAll(java.util.List.of("主播小红", "主播阿杰")), 15000));
        assertFalse("only the day list's rooms", HomeLiveListTest.texts(list.getView()).contains("新人主播朵朵"));
    }
}
