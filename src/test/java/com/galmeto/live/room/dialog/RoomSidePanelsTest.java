package com.galmeto.live.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** C11: the room's side panels show the backend's lists: the viewers in the room, the guard of the week. */
@RunWith(RobolectricTestRunner.class)
public class RoomSidePanelsTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static String texts(android.view.View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    public static <T extends android.view.View> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** And the list ends after its last page, each viewer in it once. */
    @Test
    public void memberListShowsTheViewersInTheRoom() {
        AppRun.api("live/enterroom", "token", AppRun.token("13800000003"), "auid", "10002");
        ViewerLiveRoomFragment room = LinkMicTest.enter("13800000001", "10002");
        room.requireView().findViewById(R.id.ivWatchNum).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room.requireActivity(), RoomMemberDialog.class) != null
                && AppRun.findFragment(room.requireActivity(), RoomMemberDialog.class).getView() != null, 3000));
        RecyclerView list = AppRun.findFragment(room.requireActivity(), RoomMemberDialog.class).requireView().findViewById(R.id.recycler_view);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> rows = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        // the load-more row goes once the last page is in
        assertTrue(AppRun.waitFor(() -> texts(list).contains("小明") && rows.getItemCount() == rows.getData().size(), 5000));
        assertEquals(2, rows.getData().size());
        assertTrue(texts(list).contains("主播阿杰"));
    }

    /** The room head counts the viewers the hot list shows for the room. */
    @Test
    public void headCountsTheRoomsViewersAsTheHotList() {
        String hot = "";
        for (com.google.gson.JsonElement e : AppRun.api("live/livelist").getAsJsonArray()) {
            if ("10002".equals(e.getAsJsonObject().get("userId").getAsString())) hot = e.getAsJsonObject().get("watchCount").getAsString();
        }
        ViewerLiveRoomFragment room = LinkMicTest.enter("13800000001", "10002");
        TextView count = room.requireView().findViewById(R.id.tvOnlineCount);
        String listed = hot;
        assertTrue(AppRun.waitFor(() -> listed.equals(count.getText().toString()), 5000));
    }

    @Test
    public void guardOfTheWeekIsTheTopGiftSender() {
        AppRun.api("q100/buygrab", "token", AppRun.token("13800000003"), "grabid", "2", "auid", "10002", "num", "1");
        ViewerLiveRoomFragment room = LinkMicTest.enter("13800000001", "10002");
        com.galmeto.live.view.LiveRoomHeadView head = find(room.requireView(), com.galmeto.live.view.LiveRoomHeadView.class);
        assertTrue(AppRun.waitFor(() -> head.getGuardWeek() != null, 5000));
        head.findViewById(R.id.rl_guard).performClick();
        Dialog guard = ShadowDialog.getLatestDialog();
        assertTrue(guard != null && guard.isShowing());
        assertEquals("主播阿杰", ((TextView) guard.findViewById(R.id.tv_name)).getText().toString());
    }
}
