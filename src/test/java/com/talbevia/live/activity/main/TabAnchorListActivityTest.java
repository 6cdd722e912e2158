package com.talbevia.live.activity.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.talbevia.live.R;
import com.talbevia.live.activity.main.homepage.HomeFragment;
import com.talbevia.live.activity.main.homepage.HomeLiveListTest;
import com.talbevia.live.activity.main.homepage.pages.DailyListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** B4: the home tab's day-list button opens the category list page with the day list's rooms. */
@RunWith(RobolectricTestRunner.class)
public class TabAnchorListActivityTest {
    @org.junit.Before
    public void freshRun() {
        AppRun.forgetEarlierTests();
    }

    /** At a phone's size; on the first page (关注), where HomeFragment hides the search icon, the button stays off the tabs. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dayListButtonOpensTheDayListsRooms() {
        HomeFragment home = HomeLiveListTest.home();
        View tabs = home.getView().findViewById(R.id.miHomeTabs), dayList = home.getView().findViewById(R.id.ivDayList), search = home.getView().findViewById(R.id.ivSearch);
        assertTrue("the search switch loads", AppRun.waitFor(home::getSearchSwitchOn, 10000));
        assertTrue("beside the search icon", onScreen(dayList).right <= onScreen(search).left);
        ArrayList<View> follow = new ArrayList<>();
        tabs.findViewsWithText(follow, "关注", View.FIND_VIEWS_WITH_TEXT);
        AppRun.tap(follow.get(0));
        assertTrue("on 关注 the search icon goes", AppRun.waitFor(() -> search.getVisibility() == View.GONE && !dayList.isLayoutRequested(), 5000));
        assertFalse("the 日榜 button lies off the tabs", Rect.intersects(onScreen(dayList), onScreen(tabs)));
        AppRun.tap(dayList);
        FragmentActivity page = (FragmentActivity) AppRun.reach(TabAnchorListActivity.class, 10000);
        assertNotNull("the list page opens", page);
        assertTrue(page.getTitle().toString().contains("日榜") || HomeLiveListTest.texts(page.getWindow().getDecorView()).contains("日榜"));
        DailyListFragment list = HomeLiveListTest.shown(page, DailyListFragment.class);
        assertNotNull(list);
        assertTrue(AppRun.waitFor(() -> HomeLiveListTest.texts(list.getView()).containsAll(java.util.List.of("主播小红", "主播阿杰")), 15000));
        assertFalse("only the day list's rooms", HomeLiveListTest.texts(list.getView()).contains("新人主播朵朵"));
    }

    private static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }
}
