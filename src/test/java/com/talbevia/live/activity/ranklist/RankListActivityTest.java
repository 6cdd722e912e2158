package com.talbevia.live.activity.ranklist;

import static org.junit.Assert.assertEquals;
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

    /** 10002 and 10003 play a PK in which 10004 gives to 10002. */
    private static void playTodaysPk() {
        String a = AppRun.token("13800000002"), b = AppRun.token("13800000003");
        AppRun.api("live/sendPKRequest", "token", a, "uid", "10002", "ruid", "10003");
        AppRun.api("live/receivePKRequest", "token", b, "uid", "10003", "ruid", "10002", "status", "1", "today_noreceive", "0");
        AppRun.api("q100/buygrab", "token", AppRun.token("13800000004"), "grabid", "1", "auid", "10002", "num", "10");
        AppRun.api("live/endPKRequest", "token", a, "auid", "10002", "is_abnormal", "0", "get_suid", "10002");
    }

    private static PKRankListFragment openPkBoard() {
        FragmentActivity ranks = open();
        PKRankListFragment[] pk = new PKRankListFragment[1];
        assertTrue(AppRun.waitFor(() -> (pk[0] = AppRun.fragment(ranks, PKRankListFragment.class)) != null && pk[0].getView() != null, 10000));
        return pk[0];
    }

    /** The PK board ranks today's senders and the anchors they gave to during PKs, the first pair on top. */
    @Test
    public void pkBoardRanksTheGiftsOfTodaysPks() {
        playTodaysPk();
        PKRankListFragment pk = openPkBoard();
        assertTrue(AppRun.waitFor(() -> texts(pk).containsAll(List.of("新人主播朵朵", "主播小红")), 10000));
    }

    /** The PK board's header shows the leading pair's PK value under both of them. */
    @Test
    public void pkBoardHeaderShowsTheLeadingPairsPkValue() {
        playTodaysPk();
        JsonObject top = AppRun.api("v4/qiyu420/pkChartList", "uid", "10001", "type", "daily").getAsJsonObject().getAsJsonObject("castellanList");
        String pkValue = "PK值:" + com.galmeto.base.utils.Utility.numformat2(top.get("pk_number").getAsString());
        PKRankListFragment pk = openPkBoard();
        View header = pk.rankListAdapter.getHeaderLayout();
        assertTrue(AppRun.waitFor(() -> HomeLiveListTest.texts(header).contains(top.get("auid_nickname").getAsString()), 10000));
        assertEquals(pkValue, ((android.widget.TextView) header.findViewById(com.talbevia.live.R.id.tvViewerNum)).getText().toString());
        assertEquals(pkValue, ((android.widget.TextView) header.findViewById(com.talbevia.live.R.id.tvAnchorNum)).getText().toString());
    }
}
