package com.galmeto.live.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.StarCardCheckDialog;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C7: a viewer opens More → 连麦 and links mic with the anchor; his push joins the anchor's mix. */
@RunWith(RobolectricTestRunner.class)
public class LinkMicTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    public static ViewerLiveRoomFragment enter(String phone, String anchor) {
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(AppRun.signIn(phone), anchor);
        assertNotNull(room);
        ViewerLiveRoomFragment f = AppRun.fragment(room, ViewerLiveRoomFragment.class);
        assertTrue(AppRun.waitFor(() -> f.getView() != null && f.footView != null
                && !com.galmeto.im.TCChatRoomMgr.getInstance().getRoomId().isEmpty(), 10000));
        return f;
    }

    /** More → 连麦 → the panel's 连麦 button. */
    public static LinkMicroPhoneDialog tapLinkMic(ViewerLiveRoomFragment room) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        room.footView.findViewById(R.id.rl_more).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room.requireActivity(), RoomMoreDialog.class) != null
                && AppRun.findFragment(room.requireActivity(), RoomMoreDialog.class).getView() != null, 3000));
        AppRun.findFragment(room.requireActivity(), RoomMoreDialog.class).requireView().findViewById(R.id.llLinkMic).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room.requireActivity(), LinkMicroPhoneDialog.class) != null
                && AppRun.findFragment(room.requireActivity(), LinkMicroPhoneDialog.class).getView() != null, 3000));
        LinkMicroPhoneDialog panel = AppRun.findFragment(room.requireActivity(), LinkMicroPhoneDialog.class);
        panel.requireView().findViewById(R.id.tvLink).performClick();
        return panel;
    }

    private static JsonArray mixOf(String anchor) {
        return AppRun.api("live/getmixlminfo", "uid", anchor).getAsJsonArray();
    }

    @Test
    public void viewersPushJoinsTheAnchorsMix() {
        ViewerLiveRoomFragment room = enter("13800000001", "10002");
        tapLinkMic(room);
        assertTrue(AppRun.waitFor(() -> mixOf("10002").toString().contains("\"10001\""), 8000));
    }

    @Test
    public void aLowLevelViewerIsSentToTheStarCardCheck() {
        ViewerLiveRoomFragment room = enter("13800000004", "10002");
        tapLinkMic(room);
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room.requireActivity(), StarCardCheckDialog.class) != null, 5000));
        assertTrue(mixOf("10002").toString(), !mixOf("10002").toString().contains("10004"));
    }
}
