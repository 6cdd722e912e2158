package com.galmeto.live.room.ViewerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.live.R;
import com.galmeto.live.view.LiverEndDialog;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/** C1 watching a live room and C12 leaving it or the anchor ending the show. */
@RunWith(RobolectricTestRunner.class)
public class ViewerLiveRoomActivityTest {

    @After
    public void closeApp() {
        AppRun.closeAll();
    }

    @Test
    public void openLiveBroadcastEntersAnchorsRoom() {
        Activity main = AppRun.signIn("13800000001");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10002");
        assertNotNull(room);
        TextView anchorName = room.findViewById(R.id.tv_adminUserName);
        assertTrue(AppRun.waitFor(() -> anchorName != null && "主播小红".equals(anchorName.getText().toString()), 10000));
        assertEquals("10002", AppRun.backend().userRecord("10001").get("watching").getAsString());
        // the room's carousel (lunboConfig: first-charge offer, Maotai, the seed's banners)
        androidx.viewpager.widget.ViewPager banners = room.findViewById(R.id.view_page);
        assertTrue(AppRun.waitFor(() -> banners.getAdapter() != null && room.findViewById(R.id.conViewPager).isShown(), 10000));
    }

    /** A viewer who has not bought the one-yuan offer is offered it after a minute in the room, whole on a phone; a finger on its close is asked whether to keep it: 确定 keeps it, 取消 closes it. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oneYuanOfferAfterAMinuteClosesByAFinger() {
        Activity main = AppRun.signIn("13800000001");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10002");
        com.galmeto.live.room.dialog.YiyuanDialog[] offer = new com.galmeto.live.room.dialog.YiyuanDialog[1];
        // the room's timer (a real-time one) offers it once the viewer has been in the room for 60 s
        assertTrue("offered after a minute in the room", AppRun.waitFor(() -> (offer[0] = AppRun.findFragment(room, com.galmeto.live.room.dialog.YiyuanDialog.class)) != null
                && offer[0].getView() != null && offer[0].getView().getHeight() > 0, 25000));
        android.view.View close = offer[0].requireView().findViewById(R.id.ivClose), play = offer[0].requireView().findViewById(R.id.ivPlay);
        for (android.view.View v : new android.view.View[]{close, play}) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            assertTrue(v + " is whole on the screen", v.getWidth() > 0 && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= 2160);
        }
        AppRun.tap(close);
        // closing asks whether to stay with the offer, the question whole on the screen: 确定 keeps the offer ...
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView question = tip.findViewById(R.id.tvMsg);
        int[] at = new int[2];
        question.getLocationOnScreen(at);
        assertTrue("the close asks its question", question.isShown() && question.getText().length() > 0 && question.getLayout() != null);
        assertTrue(question + " is whole on the screen", at[0] >= 0 && at[1] >= 0 && at[0] + question.getWidth() <= 1080 && at[1] + question.getHeight() <= 2160
                && question.getLayout().getHeight() <= question.getHeight() - question.getTotalPaddingTop() - question.getTotalPaddingBottom());
        AppRun.tap(tip.findViewById(R.id.tvSure));
        AppRun.settle(500);
        assertTrue("确定 keeps the offer", !tip.isShowing() && offer[0].isAdded() && close.isShown());
        // ... and 取消 closes it
        AppRun.tap(close);
        tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppRun.tap(tip.findViewById(R.id.tvCancel));
        assertTrue("the offer is closed", AppRun.waitFor(() -> AppRun.findFragment(room, com.galmeto.live.room.dialog.YiyuanDialog.class) == null, 5000));
    }

    /** Entering without an entry effect plays none; the one the viewer wears (跑车进场) plays as he enters, in a band the room's width above the chat. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wornEntryEffectPlaysOnEntering() {
        Activity main = AppRun.signIn("13800000001");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10002");
        assertTrue(AppRun.waitFor(() -> AppRun.shows(room, "进入了直播间"), 10000));
        AppRun.settle(1000);
        assertTrue("nothing plays", !entryEffect(room).isShown() && entryEffect(room).getDrawable() == null);
        room.onBackPressed();
        assertTrue(AppRun.waitFor(room::isDestroyed, 5000));
        AppRun.api("EntryEffects/wearEffect", "token", AppRun.token("13800000001"), "effect", "21");
        try {
            // frames wait for the clock, so the effect's second is seen
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            ViewerLiveRoomActivity next = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10004");
            // the player is shown with the effect's animation (qishi.svga, downloaded at sign-in), on the screen as wide as the room and with a height, and hides when its second is over
            android.graphics.Rect band = new android.graphics.Rect();
            assertTrue("the worn effect plays on the screen", AppRun.waitFor(() -> entryEffect(next) != null && entryEffect(next).getDrawable() instanceof com.opensource.svgaplayer.SVGADrawable
                    && entryEffect(next).isShown() && entryEffect(next).getGlobalVisibleRect(band) && band.width() == 1080, 10000));
        } finally {
            AppRun.api("EntryEffects/wearEffect", "token", AppRun.token("13800000001"), "effect", "0");
        }
    }

    /** The player of the room's NobleEnterAniFragment. */
    private static android.widget.ImageView entryEffect(ViewerLiveRoomActivity room) {
        com.galmeto.live.room.NobleEnterAniFragment f = AppRun.findFragment(room, com.galmeto.live.room.NobleEnterAniFragment.class);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.svgaPlayer);
    }

    @Test
    public void anchorNotLiveIsRefused() {
        Activity main = AppRun.signIn("13800000001");
        main.sendBroadcast(new Intent("com.openlive").putExtra("uid", "10001"), "com.calrovel.world.permissions.viewroom");
        assertTrue(AppRun.waitFor(() -> "主播未开播".equals(AppRun.lastToast()), 10000));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertTrue(next == null || !ViewerLiveRoomActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void backLeavesTheRoom() {
        Activity main = AppRun.signIn("13800000001");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10002");
        BackendServer backend = AppRun.backend();
        assertTrue(AppRun.waitFor(() -> backend.userRecord("10001").has("watching"), 10000));
        room.onBackPressed();
        assertTrue(room.isFinishing());
        assertTrue(AppRun.waitFor(() -> !backend.userRecord("10001").has("watching"), 10000));
    }

    @Test
    public void anchorEndingTheShowOpensEndScreenWithOtherRooms() {
        Activity main = AppRun.signIn("13800000001");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10002");
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(room, ViewerLiveRoomFragment.class) != null, 10000));
        AppRun.settle(1500);
        // the anchor's server dissolves the room group when the show ends
        V2TIMManager.getInstance().dismissGroup("10002", null);
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(room, LiverEndDialog.class) != null, 10000));
        LiverEndDialog end = AppRun.fragment(room, LiverEndDialog.class);
        // the seed's other live rooms: 10003, 10004 and 10005
        RecyclerView others = end.requireView().findViewById(R.id.rcvRecommendAnchor);
        assertTrue(AppRun.waitFor(() -> others.getAdapter() != null && others.getAdapter().getItemCount() == 3, 10000));
        end.requireView().findViewById(R.id.tvExit).performClick();
        assertTrue(room.isFinishing());
        assertTrue(AppRun.waitFor(() -> !AppRun.backend().userRecord("10001").has("watching"), 10000));
    }

    /** The family room list keeps the rooms it was given when its view goes, and shows them when its view comes back. */
    @Test
    public void familyListKeepsItsRoomsWhenItsViewIsMadeAgain() {
        AppRun.backend();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication()); // as the splash screen does
        com.example.basebean.bean.LiveModel live = new com.example.basebean.bean.LiveModel();
        live.setHost(new com.example.basebean.bean.LiveModel.HostBean());
        live.getHost().setUid("10002");
        java.util.ArrayList<com.example.basebean.bean.LiveModel> rooms = new java.util.ArrayList<>(java.util.Collections.singletonList(live));
        androidx.fragment.app.FragmentManager fm = AppRun.track(org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup()).get().getSupportFragmentManager();
        FamilyLiveListFragment list = FamilyLiveListFragment.newInstance(rooms, "家族", live, "A");
        fm.beginTransaction().add(android.R.id.content, list).commitNow();
        list.setData(rooms, "家族", live, "A");
        fm.beginTransaction().detach(list).commitNow();
        assertEquals("the caller's rooms", 1, rooms.size());
        fm.beginTransaction().attach(list).commitNow();
        assertEquals(android.view.View.VISIBLE, list.requireView().findViewById(R.id.rlRoot).getVisibility());
    }
}
