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

/** A room manager publishes a lucky race in an activity room: its reward coins are held from him. */
@RunWith(RobolectricTestRunner.class)
public class LuckyRaceTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void managerPublishesARaceInAnActivityRoom() {
        JsonObject manager = AppRun.backend().userRecord("10008"), anchor = AppRun.backend().userRecord("10005");
        long coins = manager.get("coins").getAsLong();
        manager.addProperty("coins", 20000);
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000008");
            main.sendBroadcast(new android.content.Intent("com.openlive").putExtra("uid", "10005"), "com.calrovel.world.permissions.viewroom");
            com.galmeto.base.dialog.SecretDialog[] secret = new com.galmeto.base.dialog.SecretDialog[1];
            assertTrue(AppRun.waitFor(() -> (secret[0] = AppRun.findFragment(main, com.galmeto.base.dialog.SecretDialog.class)) != null && secret[0].getView() != null, 10000));
            ((android.widget.EditText) secret[0].requireView().findViewById(com.galmeto.base.R.id.secret_pwd)).setText("888888");
            secret[0].requireView().findViewById(com.galmeto.base.R.id.btnConfirm).performClick();
            FragmentActivity activity = (FragmentActivity) AppRun.reach(com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity.class, 15000);
            ViewerLiveRoomFragment room = AppRun.fragment(activity, ViewerLiveRoomFragment.class);
            assertTrue(AppRun.waitFor(() -> room.getView() != null, 10000));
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
}
