package com.galmeto.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrovel.world.AppRun;
import com.example.module_fangroup.dialog.RealLoveDialog;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import web.WebDialogFragment;

/** C6: following the anchor from the room header, and the fan group ("真爱团") panel with its join page. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomHeadViewTest {

    @After
    public void closeApp() {
        AppRun.closeAll();
    }

    static ViewerLiveRoomActivity enter(String anchor) {
        Activity main = AppRun.signIn("13800000001");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, anchor);
        assertNotNull(room);
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(room, ViewerLiveRoomFragment.class) != null, 10000));
        AppRun.settle(1500);
        return room;
    }

    static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f, type);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void followButtonFollowsTheAnchorAndHides() {
        ViewerLiveRoomActivity room = enter("10004");
        View follow = room.findViewById(R.id.imbFollow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.backend().userRecord("10001").getAsJsonArray("follows").contains(new JsonPrimitive(10004)), 10000));
        assertTrue(AppRun.waitFor(() -> follow.getVisibility() == View.GONE, 5000));
    }

    @Test
    public void followedAnchorShowsNoFollowButton() {
        ViewerLiveRoomActivity room = enter("10002"); // 10001 follows 10002 already
        assertTrue(AppRun.waitFor(() -> room.findViewById(R.id.imbFollow).getVisibility() == View.GONE, 5000));
    }

    @Test
    public void nonFanIsOfferedTheFanGroupJoinPage() {
        ViewerLiveRoomActivity room = enter("10004");
        ViewerLiveRoomFragment roomFragment = AppRun.fragment(room, ViewerLiveRoomFragment.class);
        room.findViewById(R.id.tv_reallove).performClick();
        assertTrue(AppRun.waitFor(() -> find(roomFragment, RealLoveDialog.class) != null, 5000));
        RealLoveDialog panel = find(roomFragment, RealLoveDialog.class);
        TextView who = panel.requireView().findViewById(com.example.module_fangroup.R.id.tv_who);
        assertTrue(AppRun.waitFor(() -> "新人主播朵朵".equals(who.getText().toString()), 10000));
        View join = panel.requireView().findViewById(com.example.module_fangroup.R.id.include_joingroup);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.findViewById(com.example.module_fangroup.R.id.tv_buy).performClick();
        assertTrue(AppRun.waitFor(() -> find(roomFragment, WebDialogFragment.class) != null, 5000));
    }

    /** A page of the header's coin and shell tasks comes back with its kind when the system makes its screen again. */
    @Test
    public void aTaskPageKeepsItsKindWhenItsScreenIsMadeAgain() {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen =
                AppRun.track(org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup());
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.galmeto.live.room.fragment.HeadCoinPearlFragment(1), "shells").commitNow();
        screen.recreate();
        assertEquals(1, ((com.galmeto.live.room.fragment.HeadCoinPearlFragment) screen.get().getSupportFragmentManager().findFragmentByTag("shells")).getType());
    }

    /** A task page whose screen is taken down and made again while the page lives shows its list again. */
    @Test
    public void aTaskPageShowsItsListWhenItsViewIsMadeAgain() {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen =
                AppRun.track(org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup());
        com.galmeto.live.room.fragment.HeadCoinPearlFragment page = new com.galmeto.live.room.fragment.HeadCoinPearlFragment(0);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        screen.get().getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        screen.get().getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertNotNull(page.requireView().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.rvTask).getLayoutManager());
    }
}
