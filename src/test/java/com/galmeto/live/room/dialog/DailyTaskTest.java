package com.galmeto.live.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.live.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** D1: the task centre lists the day's tasks from the backend, and a finished task's points are claimed. */
@RunWith(RobolectricTestRunner.class)
public class DailyTaskTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static TextView statusOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_task_item_title);
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i).findViewById(R.id.tv_task_item_status);
            }
        }
        return null;
    }

    @Test
    public void finishedTaskIsClaimedFromTheTaskCentre() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        JsonObject me = AppRun.backend().userRecord("10001");
        JsonObject progress = new JsonObject();
        progress.addProperty("watch", 10);
        me.add("taskProgress", progress);

        DailyTaskNewDialog dialog = DailyTaskNewDialog.Companion.newInstance("");
        dialog.show(main.getSupportFragmentManager());
        RecyclerView[] list = new RecyclerView[1];
        assertTrue("the task list shows", AppRun.waitFor(() -> {
            if (dialog.getView() == null) return false;
            list[0] = dialog.getView().findViewById(R.id.recyTasks);
            return list[0] != null && statusOf(list[0], "观看直播10分钟") != null;
        }, 10000));
        AppRun.settle(2000); // the page also loads its own list (its view model's), which replaces the one the dialog handed it
        TextView claim = statusOf(list[0], "观看直播10分钟");
        assertEquals("领取", claim.getText().toString());

        claim.performClick();
        assertTrue("points stored", AppRun.waitFor(() -> me.has("taskPoint") && me.get("taskPoint").getAsInt() == 10, 10000));
        assertTrue(AppRun.waitFor(() -> "已领取".contentEquals(statusOf(list[0], "观看直播10分钟").getText()), 5000));
        assertTrue("the reward is shown", AppRun.waitFor(() -> AppRun.findFragment(main, TaskRewardNewDialogFragment.class) != null, 5000));
        TextView points = dialog.requireView().findViewById(R.id.tv_tasktop_levelpoint);
        assertTrue("the head shows the new points", AppRun.waitFor(() -> "(10/100)".contentEquals(points.getText()), 5000));
    }

    /** In the room, the foot's task entry opens the task centre, each task's 去完成 reads whole, and a tap on it closes the centre. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachTaskShowsItsGoButtonInTheRoom() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        AppRun.backend().userRecord("10001").add("taskProgress", new JsonObject());
        FragmentActivity room = (FragmentActivity) AppRun.enterRoom(main, "10002");
        android.view.View entry = room.findViewById(R.id.rlTask);
        assertTrue(AppRun.waitFor(() -> entry.isShown() && entry.getWidth() > 0, 10000));
        AppRun.tap(entry);
        DailyTaskNewDialog[] dialog = new DailyTaskNewDialog[1];
        RecyclerView[] list = new RecyclerView[1];
        assertTrue("the task list shows", AppRun.waitFor(() -> (dialog[0] = AppRun.findFragment(room, DailyTaskNewDialog.class)) != null
                && dialog[0].getView() != null && (list[0] = dialog[0].getView().findViewById(R.id.recyTasks)) != null && list[0].getChildCount() == 3, 10000));
        for (int i = 0; i < 3; i++) {
            TextView go = list[0].getChildAt(i).findViewById(R.id.tv_task_item_status);
            assertEquals("去完成", go.getText().toString());
            assertTrue("row " + i + "'s 去完成 reads whole: " + go.getWidth() + " wide",
                    go.getWidth() >= go.getPaint().measureText("去完成") + go.getTotalPaddingLeft() + go.getTotalPaddingRight() && go.getLineCount() == 1);
        }
        AppRun.tap(statusOf(list[0], "送出1个礼物"));
        assertTrue("the task centre closes", AppRun.waitFor(() -> AppRun.findFragment(room, DailyTaskNewDialog.class) == null, 5000));
    }

    /** In the room a rose given by finger counts for 送出1个礼物, which then reads (1/1), and its 领取 adds its points. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGiftGivenCountsForTheGiftTask() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        JsonObject me = AppRun.backend().userRecord("10001");
        me.add("taskProgress", new JsonObject());
        me.addProperty("realname", "王小明"); // gifts need the anti-addiction check passed
        me.addProperty("taskPoint", 0);
        FragmentActivity room = (FragmentActivity) AppRun.enterRoom(main, "10002");
        long coins = me.get("coins").getAsLong();
        LuckyRaceTest.giveARose(room);
        assertTrue("the rose is given", AppRun.waitFor(() -> me.get("coins").getAsLong() == coins - 1, 10000));
        android.view.View panel = AppRun.findFragment(room, com.galmeto.lib_giftview.fragment.GiftAminViewFragment.class).requireView();
        int[] at = new int[2];
        panel.getLocationInWindow(at);
        AppRun.tapAt(panel.getRootView(), at[0] + panel.getWidth() / 2, at[1] / 2); // a tap above the gift panel closes it
        assertTrue(AppRun.waitFor(() -> !panel.isShown(), 5000));
        AppRun.tap(room.findViewById(R.id.rlTask));
        DailyTaskNewDialog[] dialog = new DailyTaskNewDialog[1];
        RecyclerView[] list = new RecyclerView[1];
        TextView[] claim = new TextView[1];
        assertTrue("the gift task reads (1/1) 领取", AppRun.waitFor(() -> (dialog[0] = AppRun.findFragment(room, DailyTaskNewDialog.class)) != null && dialog[0].getView() != null
                && (list[0] = dialog[0].getView().findViewById(R.id.recyTasks)) != null && (claim[0] = statusOf(list[0], "送出1个礼物")) != null && "领取".contentEquals(claim[0].getText())
                && "(1/1)".contentEquals(((TextView) ((android.view.View) claim[0].getParent()).findViewById(R.id.tv_task_item_compute)).getText()), 10000));
        AppRun.tap(claim[0]);
        assertTrue("its points are added", AppRun.waitFor(() -> me.get("taskPoint").getAsInt() == 20, 10000));
        me.remove("realname");
    }
}
