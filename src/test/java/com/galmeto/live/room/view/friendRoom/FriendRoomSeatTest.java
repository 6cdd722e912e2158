package com.galmeto.live.room.view.friendRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.google.gson.JsonObject;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.CommonTipDialog2;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment;
import com.galmeto.live.room.dialog.LinkMicTest;
import com.galmeto.live.room.dialog.RoomSidePanelsTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C8: in a friend room the host invites a viewer onto a seat (2000 coins); near the end the seat is renewed for 2000 more. */
@RunWith(RobolectricTestRunner.class)
public class FriendRoomSeatTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** The host (10003) invites the viewer; the viewer accepts in the dialog the room shows. */
    private static FragmentActivity inviteAndAccept(String phone, String uid) {
        ViewerLiveRoomFragment room = LinkMicTest.enter(phone, "10003");
        FragmentActivity activity = room.requireActivity();
        assertTrue(AppRun.waitFor(() -> RoomSidePanelsTest.find(activity.getWindow().getDecorView(), ViewerFriendView.class) != null, 5000));
        AppRun.api("v5/qiyu510/sendInviteTalk", "token", AppRun.token("13800000003"), "room_uid", "10003", "admin_uid", "10003",
                "dell_uid", uid, "type", "3");
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(activity, CommonTipDialog2.class) != null
                && AppRun.findFragment(activity, CommonTipDialog2.class).getView() != null, 5000));
        AppRun.findFragment(activity, CommonTipDialog2.class).requireView().findViewById(com.galmeto.base.R.id.btnConfirm).performClick();
        return activity;
    }

    @Test
    public void invitedViewerTakesASeatAndRenewsIt() {
        FragmentActivity activity = inviteAndAccept("13800000002", "10002");
        ViewerFriendView seat = RoomSidePanelsTest.find(activity.getWindow().getDecorView(), ViewerFriendView.class);
        assertTrue(AppRun.waitFor(() -> seat.linkState == 2, 5000));
        assertEquals(48000, AppRun.backend().userRecord("10002").get("coins").getAsLong());
        // the seat's ten minutes run down to the three-minute warning (the whole span at most: the seat's clock is the
        // stand-in's real one, the room's the looper's, so where the count starts varies with what ran before)
        for (int i = 0; i < 600 && AppRun.findFragment(activity, CommonTipDialog.class) == null; i += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        CommonTipDialog warning = AppRun.findFragment(activity, CommonTipDialog.class);
        assertNotNull("the renewal warning, at " + seat.tvTime.getText(), warning);
        warning.requireView().findViewById(com.galmeto.base.R.id.btnConfirm).performClick();
        assertTrue(AppRun.waitFor(() -> "续费成功，扣除2000金币".equals(AppRun.lastToast()), 5000));
        assertEquals(46000, AppRun.backend().userRecord("10002").get("coins").getAsLong());
    }

    /** At a phone's size the seat's controls take a finger over the room: 上麦 applies, 目标 → 确定 leaves the seat. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aViewerAppliesAndLeavesASeatByFinger() {
        AppRun.backend().userRecord("10007").addProperty("ymk", 1); // a silver mic pays the seat
        FragmentActivity activity = LinkMicTest.enter("13800000007", "10003").requireActivity();
        assertTrue(AppRun.waitFor(() -> RoomSidePanelsTest.find(activity.getWindow().getDecorView(), ViewerFriendView.class) != null, 5000));
        ViewerFriendView seat = RoomSidePanelsTest.find(activity.getWindow().getDecorView(), ViewerFriendView.class);
        AppRun.tap(seat.findViewById(com.galmeto.live.R.id.tvUp));
        assertTrue(AppRun.waitFor(() -> "已申请上麦,请等待主持人邀请".equals(AppRun.lastToast()), 5000));
        assertTrue(AppRun.backend().userRecord("10003").getAsJsonArray("jy_applies").contains(new com.google.gson.JsonPrimitive(10007)));
        AppRun.api("v5/qiyu510/sendInviteTalk", "token", AppRun.token("13800000003"), "room_uid", "10003", "admin_uid", "10003",
                "dell_uid", "10007", "type", "3");
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(activity, CommonTipDialog2.class) != null
                && AppRun.findFragment(activity, CommonTipDialog2.class).getView() != null, 5000));
        AppRun.tap(AppRun.findFragment(activity, CommonTipDialog2.class).requireView().findViewById(com.galmeto.base.R.id.btnConfirm));
        assertTrue(AppRun.waitFor(() -> seat.linkState == 2, 5000));
        AppRun.tap(seat.findViewById(com.galmeto.live.R.id.tvState));
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(activity, CommonTipDialog.class) != null
                && AppRun.findFragment(activity, CommonTipDialog.class).getView() != null, 5000));
        AppRun.tap(AppRun.findFragment(activity, CommonTipDialog.class).requireView().findViewById(com.galmeto.base.R.id.btnConfirm));
        assertTrue(AppRun.waitFor(() -> seat.linkState == 0 && !AppRun.backend().userRecord("10003").getAsJsonObject("jy_seats").has("10007"), 5000));
    }

    @Test
    public void aViewerWithoutCoinsOrMicsIsNotSeated() {
        FragmentActivity activity = inviteAndAccept("13800000001", "10001");
        assertTrue(AppRun.waitFor(() -> "金币不足，无法上麦".equals(AppRun.lastToast()), 5000));
        ViewerFriendView seat = RoomSidePanelsTest.find(activity.getWindow().getDecorView(), ViewerFriendView.class);
        assertEquals(0, seat.linkState);
        assertEquals(1000, AppRun.backend().userRecord("10001").get("coins").getAsLong());
        com.google.gson.JsonObject host = AppRun.backend().userRecord("10003");
        assertFalse(host.has("jy_seats") && host.getAsJsonObject("jy_seats").has("10001"));
    }

    /** A host's invitation left unanswered is offered at the next login; agreeing enters his room. */
    @Test
    public void anUnansweredInvitationIsOfferedAtTheNextStart() {
        JsonObject host = AppRun.backend().userRecord("10003");
        LinkMicTest.enter("13800000006", "10003");
        AppRun.api("v5/qiyu510/sendInviteTalk", "token", AppRun.token("13800000003"), "room_uid", "10003", "admin_uid", "10003",
                "dell_uid", "10006", "type", "3");
        // the viewer logs out without answering, and logs in again
        AppRun.closeAll();
        com.galmeto.base.env.EnvironmentConfig.onLogout(1);
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000006");
            com.talbevia.live.dialog.InviteRoomDialog[] offer = new com.talbevia.live.dialog.InviteRoomDialog[1];
            assertTrue(AppRun.waitFor(() -> (offer[0] = AppRun.findFragment(main, com.talbevia.live.dialog.InviteRoomDialog.class)) != null
                    && offer[0].getView() != null, 10000));
            assertTrue(AppRun.shows(main, "主播阿杰"));
            offer[0].requireView().findViewById(com.calrovel.world.R.id.tvAgree).performClick();
            assertNotNull(AppRun.reach(com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity.class, 10000));
        } finally {
            if (host.has("jy_invites")) host.getAsJsonObject("jy_invites").entrySet().removeIf(e -> e.getValue().toString().contains("\"dell_uid\":\"10006\""));
        }
    }
}
