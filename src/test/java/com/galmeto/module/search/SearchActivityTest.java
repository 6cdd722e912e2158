package com.galmeto.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.google.gson.JsonPrimitive;
import com.talbevia.live.activity.main.homepage.HomeFragment;
import com.talbevia.live.activity.main.homepage.HomeLiveListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** B5: search from the home tab: recommended anchors, results by nickname, none found, following a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @org.junit.Before
    public void freshRun() {
        AppRun.forgetEarlierTests();
    }


    public static SearchActivity open() {
        HomeFragment home = HomeLiveListTest.home();
        View search = home.getView().findViewById(com.talbevia.live.R.id.ivSearch);
        assertTrue("the search switch shows the search button", AppRun.waitFor(() -> search.getVisibility() == View.VISIBLE, 10000));
        AppRun.tap(search);
        SearchActivity page = (SearchActivity) AppRun.reach(SearchActivity.class, 10000);
        assertNotNull("the search screen opens", page);
        return page;
    }

    public static void search(SearchActivity page, String keyword) {
        EditText edit = page.findViewById(R.id.et_search_edit);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchShowsRecommendedAnchorsThenTheMatchingUser() {
        SearchActivity page = open();
        View list = page.findViewById(R.id.search_recycler_view);
        assertTrue("recommended anchors", AppRun.waitFor(() -> HomeLiveListTest.texts(list).contains("主播小红"), 10000));
        search(page, "阿杰");
        assertTrue(AppRun.waitFor(() -> HomeLiveListTest.texts(list).contains("主播阿杰")
                && !HomeLiveListTest.texts(list).contains("主播小红"), 10000));
    }

    /** At a phone's size a result row is as high as its content: two results of 主播 lie on one screen. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoResultsShowOnOneScreen() {
        SearchActivity page = open();
        RecyclerView list = page.findViewById(R.id.search_recycler_view);
        assertTrue("recommended anchors", AppRun.waitFor(() -> HomeLiveListTest.texts(list).contains("主播小红"), 10000));
        search(page, "主播");
        int screen = page.getResources().getDisplayMetrics().heightPixels;
        assertTrue("two result rows on one screen", AppRun.waitFor(() -> {
            if (list.getChildCount() < 2 || list.getChildAt(1).findViewById(R.id.tvUserID) == null) return false;
            int[] first = new int[2], second = new int[2];
            list.getChildAt(0).getLocationOnScreen(first);
            list.getChildAt(1).getLocationOnScreen(second);
            return first[1] < second[1] && second[1] < screen && list.getChildAt(1).getHeight() < screen / 4;
        }, 10000));
        TextView follow = null; // 主播阿杰's, whom the user does not follow
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tvFollow);
            if (t != null && "关注".contentEquals(t.getText())) follow = t;
        }
        Bitmap shot = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888);
        page.getWindow().getDecorView().draw(new Canvas(shot));
        int[] at = new int[2];
        follow.getLocationInWindow(at);
        float ground = Color.luminance(shot.getPixel(at[0] + 1, at[1] + 1)), word = Color.luminance(follow.getCurrentTextColor());
        assertTrue("关注 reads on its ground", (Math.max(ground, word) + 0.05f) / (Math.min(ground, word) + 0.05f) >= 4.5f);
    }

    /** At a phone's size the empty view's 暂无内容 lies on screen. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchWithNoMatchShowsTheEmptyView() {
        SearchActivity page = open();
        search(page, "没有这个人");
        assertTrue(AppRun.waitFor(() -> page.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, page.findViewById(R.id.search_recycler_view).getVisibility());
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, "暂无内容", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("暂无内容 shows on screen", AppRun.waitFor(() -> found.stream()
                .anyMatch(v -> v.isShown() && v.getGlobalVisibleRect(new Rect())), 10000));
    }

    @Test
    public void followingAResultIsStoredOnTheBackend() {
        SearchActivity page = open();
        View list = page.findViewById(R.id.search_recycler_view);
        assertTrue("recommended anchors", AppRun.waitFor(() -> HomeLiveListTest.texts(list).contains("主播小红"), 10000));
        search(page, "阿杰");
        assertTrue(AppRun.waitFor(() -> !HomeLiveListTest.texts(list).contains("主播小红"), 10000));
        View row = HomeLiveListTest.card(list, "主播阿杰");
        try {
            row.findViewById(R.id.tvFollow).performClick();
            assertTrue(AppRun.waitFor(() -> AppRun.backend().userRecord("10001").getAsJsonArray("follows")
                    .contains(new JsonPrimitive(10003)), 10000));
        } finally {
            AppRun.backend().userRecord("10001").getAsJsonArray("follows").remove(new JsonPrimitive(10003));
        }
        assertFalse(AppRun.backend().userRecord("10001").getAsJsonArray("follows").contains(new JsonPrimitive(10003)));
    }
}
