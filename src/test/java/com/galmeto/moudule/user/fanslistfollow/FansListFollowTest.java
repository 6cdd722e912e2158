package com.galmeto.moudule.user.fanslistfollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.moudule.user.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** J5: the Me tab's follow and fans counters open the lists from the backend, with a follow toggle per row. */
@RunWith(RobolectricTestRunner.class)
public class FansListFollowTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }


    private static FansListFollow openFromMe(String phone, int tile) {
        Activity main = AppRun.signIn(phone);
        main.findViewById(com.calrovel.world.R.id.llMe).performClick();
        AppRun.settle(1500);
        main.findViewById(tile).performClick();
        FansListFollow list = (FansListFollow) AppRun.reach(FansListFollow.class, 5000);
        assertNotNull(list);
        return list;
    }

    private static View row(Activity list, String nickname) {
        final View[] found = new View[1];
        AppRun.waitFor(() -> {
            RecyclerView rv = list.findViewById(R.id.recycler_view);
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView name = rv.getChildAt(i).findViewById(R.id.tvNickName);
                if (name != null && nickname.contentEquals(name.getText())) found[0] = rv.getChildAt(i);
            }
            return found[0] != null;
        }, 8000);
        assertNotNull("row of " + nickname, found[0]);
        return found[0];
    }

    private static boolean follows(BackendServer b, String who, int whom) {
        return b.userRecord(who).getAsJsonArray("follows").toString().matches(".*\\b" + whom + "\\b.*");
    }

    @Test
    public void followListShowsFollowedUserAndUnfollowTakesHimOff() {
        BackendServer b = AppRun.backend();
        if (!follows(b, "10001", 10002)) b.userRecord("10001").getAsJsonArray("follows").add(10002);
        FansListFollow list = openFromMe("13800000001", R.id.llFollow);
        View row = row(list, "主播小红");
        row.findViewById(R.id.tvFollow).performClick();
        assertTrue(AppRun.waitFor(() -> !follows(b, "10001", 10002), 5000));
        assertTrue(AppRun.waitFor(() -> !list.getString(R.string.str_followed)
                .contentEquals(((TextView) row(list, "主播小红").findViewById(R.id.tvFollow)).getText()), 3000));
    }

    @Test
    public void fansListLetsTheUserFollowBack() {
        BackendServer b = AppRun.backend();
        b.userRecord("10004").getAsJsonArray("follows").add(10001);
        assertFalse(follows(b, "10001", 10004));
        FansListFollow list = openFromMe("13800000001", R.id.llFans);
        View row = row(list, "新人主播朵朵");
        assertEquals(list.getString(R.string.str_follow), ((TextView) row.findViewById(R.id.tvFollow)).getText().toString());
        row.findViewById(R.id.tvFollow).performClick();
        assertTrue(AppRun.waitFor(() -> follows(b, "10001", 10004), 5000));
    }
}
