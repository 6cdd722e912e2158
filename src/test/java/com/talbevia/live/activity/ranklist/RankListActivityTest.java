package com.talbevia.live.activity.ranklist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.google.gson.JsonObject;
import com.quararen.prouter.PRouter;
import com.talbevia.live.activity.main.homepage.HomeLiveListTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B6: the ranking boards, and hiding oneself from the spend board (marquis and above). */
@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {
    @org.junit.Before
    public void freshRun() {
        AppRun.forgetEarlierTests();
    }


    private static FragmentActivity open() {
        Activity main = AppRun.signIn("13800000001");
        PRouter.navigate(main, "/main/RankListActivity");
        FragmentActivity ranks = (FragmentActivity) AppRun.reach(RankListActivity.class, 10000);
        assertNotNull("the ranking screen opens", ranks);
        return ranks;
    }

    private static RankListFragment board(FragmentActivity ranks, String posi) {
        RankListFragment[] f = new RankListFragment[1];
        AppRun.waitFor(() -> {
            for (Fragment x : ranks.getSupportFragmentManager().getFragments()) {
                if (x instanceof RankListFragment && posi.equals(((RankListFragment) x).getPosi()) && x.getView() != null) f[0] = (RankListFragment) x;
            }
            return f[0] != null;
        }, 10000);
        assertNotNull(posi + " board", f[0]);
        return f[0];
    }

    private static List<String> texts(Fragment f) {
        return HomeLiveListTest.texts(f.getView());
    }

    @Test
    public void starBoardRanksAnchorsAndWealthBoardRanksUsers() {
        FragmentActivity ranks = open();
        RankListFragment wealth = board(ranks, "family");
        assertTrue(AppRun.waitFor(() -> texts(wealth).containsAll(List.of("主播小红", "小明")), 10000));
        RankListFragment star = board(ranks, "consume");
        assertTrue(AppRun.waitFor(() -> texts(star).contains("主播小红"), 10000));
        assertFalse("users who are no anchors are not stars", texts(star).contains("小明"));
    }

    @Test
    public void hidingOneselfBelowMarquisIsRefused() {
        RankListFragment spend = board(open(), "spend");
        View hide = spend.getView().findViewById(com.galmeto.base.R.id.llHideRank);
        assertTrue(AppRun.waitFor(() -> texts(spend).contains("小明"), 10000));
        hide.performClick();
        assertTrue(AppRun.waitFor(() -> "侯爵及以上可隐藏排名".equals(AppRun.lastToast()), 5000));
        assertTrue("the switch stays off", texts(spend).contains("隐藏排名"));
        assertFalse(AppRun.backend().userRecord("10001").has("hideRank"));
    }

    @Test
    public void aMarquisHidesHimselfFromTheSpendBoard() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.addProperty("vip", 6);
        try {
            RankListFragment spend = board(open(), "spend");
            assertTrue(AppRun.waitFor(() -> texts(spend).contains("小明"), 10000));
            spend.getView().findViewById(com.galmeto.base.R.id.llHideRank).performClick();
            assertTrue(AppRun.waitFor(() -> me.has("hideRank") && me.get("hideRank").getAsBoolean(), 10000));
            assertTrue("the board reloads without him", AppRun.waitFor(() -> !texts(spend).contains("小明") && texts(spend).contains("已隐藏"), 10000));
        } finally {
            me.addProperty("vip", 0);
            me.remove("hideRank");
        }
    }
}
