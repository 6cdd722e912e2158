package com.galmeto.live.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A room manager publishes a lucky race in an activity room: its reward coins are held from him. */
@RunWith(RobolectricTestRunner.class)
public class LuckyRaceTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** Signs in and enters the activity room 10005 with its password; returns the room once it has joined its message group. */
    private static ViewerLiveRoomFragment enter(String phone) {
        FragmentActivity main = (FragmentActivity) AppRun.signIn(phone);
        main.sendBroadcast(new android.content.Intent("com.openlive").putExtra("uid", "10005"), "com.calrovel.world.permissions.viewroom");
        com.galmeto.base.dialog.SecretDialog[] secret = new com.galmeto.base.dialog.SecretDialog[1];
        assertTrue(AppRun.waitFor(() -> (secret[0] = AppRun.findFragment(main, com.galmeto.base.dialog.SecretDialog.class)) != null && secret[0].getView() != null, 10000));
        ((android.widget.EditText) secret[0].requireView().findViewById(com.galmeto.base.R.id.secret_pwd)).setText("888888");
        secret[0].requireView().findViewById(com.galmeto.base.R.id.btnConfirm).performClick();
        FragmentActivity activity = (FragmentActivity) AppRun.reach(com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity.class, 15000);
        ViewerLiveRoomFragment room = AppRun.fragment(activity, ViewerLiveRoomFragment.class);
        assertTrue(AppRun.waitFor(() -> room.getView() != null && !com.galmeto.im.TCChatRoomMgr.getInstance().getRoomId().isEmpty(), 10000));
        return room;
    }

    /** The manager's other device publishes a 15000-coin race in 10005 (any gift, one of it). */
    private static void publish() {
        AppRun.api("v5/qiyu540/luckAnnounce", "token", AppRun.token("13800000008"), "room_uid", "10005", "coin_num", "15000",
                "type_id", "1", "num_limit_id", "1", "grab_id", "1");
    }

    /** The race dialog, once it shows the race's reward. */
    private static boolean raceShown(FragmentActivity activity) {
        RaceStartDialog race = AppRun.findFragment(activity, RaceStartDialog.class);
        return race != null && race.getView() != null && AppRun.shows(activity, "发布了15000金币的奖励");
    }

    @Test
    public void managerPublishesARaceInAnActivityRoom() {
        JsonObject manager = AppRun.backend().userRecord("10008"), anchor = AppRun.backend().userRecord("10005");
        long coins = manager.get("coins").getAsLong();
        manager.addProperty("coins", 20000);
        try {
            ViewerLiveRoomFragment room = enter("13800000008");
            FragmentActivity activity = room.requireActivity();
            View active = room.requireView().findViewById(R.id.ivActive);
            assertTrue("the activity entry shows", AppRun.waitFor(() -> active.getVisibility() == View.VISIBLE, 10000));
            active.performClick();
            LucyRaceDialog[] menu = new LucyRaceDialog[1];
            assertTrue(AppRun.waitFor(() -> (menu[0] = AppRun.findFragment(activity, LucyRaceDialog.class)) != null && menu[0].getView() != null, 5000));
            menu[0].requireView().findViewById(R.id.ivStart).performClick();
            PublishRaceDialog[] publish = new PublishRaceDialog[1];
            assertTrue("the race's choices are loaded", AppRun.waitFor(() -> (publish[0] = AppRun.findFragment(activity, PublishRaceDialog.class)) != null
                    && publish[0].getView() != null && "10000".contentEquals(((TextView) publish[0].requireView().findViewById(R.id.etRewardCoin)).getText()), 10000));
            publish[0].requireView().findViewById(R.id.ivPublish).performClick();
            CommonTipDialog[] confirm = new CommonTipDialog[1];
            assertTrue(AppRun.waitFor(() -> (confirm[0] = AppRun.findFragment(activity, CommonTipDialog.class)) != null && confirm[0].getView() != null, 5000));
            confirm[0].requireView().findViewById(com.galmeto.base.R.id.btnConfirm).performClick();
            assertTrue("the race is on", AppRun.waitFor(() -> anchor.has("race"), 10000));
            assertEquals(10000, manager.get("coins").getAsLong());
        } finally {
            manager.addProperty("coins", coins);
            anchor.remove("race");
        }
    }

    /** A viewer in the room is shown the race as soon as a manager publishes it, and the room's activity icon while it is on; issue 37.4: a finger on the race's word 确定 closes it. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aViewerIsShownTheRaceWhenItIsPublished() {
        JsonObject manager = AppRun.backend().userRecord("10008"), anchor = AppRun.backend().userRecord("10005");
        long coins = manager.get("coins").getAsLong();
        manager.addProperty("coins", 20000);
        anchor.remove("race");
        try {
            ViewerLiveRoomFragment room = enter("13800000001");
            assertEquals("no race yet", View.GONE, room.requireView().findViewById(R.id.ivRaceEntry).getVisibility());
            assertEquals("no activity icon yet", View.GONE, room.requireView().findViewById(R.id.ivActiveIcon).getVisibility());
            publish();
            assertTrue("the race is shown", AppRun.waitFor(() -> raceShown(room.requireActivity()), 10000));
            View icon = room.requireView().findViewById(R.id.ivActiveIcon);
            int[] at = new int[2];
            icon.getLocationOnScreen(at);
            assertTrue("the activity icon is on screen: " + icon.getWidth() + "x" + icon.getHeight() + " at " + at[0] + "," + at[1],
                    icon.isShown() && icon.getWidth() >= 24 * 3 && icon.getHeight() >= 24 * 3 && at[0] >= 0 && at[0] + icon.getWidth() <= 1080 && at[1] >= 0 && at[1] + icon.getHeight() <= 2160);
            java.util.ArrayList<View> sure = new java.util.ArrayList<>();
            AppRun.findFragment(room.requireActivity(), RaceStartDialog.class).requireView().findViewsWithText(sure, "确定", View.FIND_VIEWS_WITH_TEXT);
            AppRun.tap(sure.get(0));
            assertTrue("确定 closes the race", AppRun.waitFor(() -> AppRun.findFragment(room.requireActivity(), RaceStartDialog.class) == null, 5000));
        } finally {
            manager.addProperty("coins", coins);
            anchor.remove("race");
        }
    }

    /** A viewer who enters while a race is on has its entry, which shows the race. */
    @Test
    public void aViewerEnteringDuringARaceCanOpenIt() {
        JsonObject manager = AppRun.backend().userRecord("10008"), anchor = AppRun.backend().userRecord("10005");
        long coins = manager.get("coins").getAsLong();
        manager.addProperty("coins", 20000);
        anchor.remove("race");
        try {
            publish();
            ViewerLiveRoomFragment room = enter("13800000001");
            View entry = room.requireView().findViewById(R.id.ivRaceEntry);
            assertTrue("the race's entry shows", AppRun.waitFor(() -> entry.isShown() && entry.getWidth() > 0, 10000));
            entry.performClick();
            assertTrue("the race is shown", AppRun.waitFor(() -> raceShown(room.requireActivity()), 10000));
        } finally {
            manager.addProperty("coins", coins);
            anchor.remove("race");
        }
    }
}
