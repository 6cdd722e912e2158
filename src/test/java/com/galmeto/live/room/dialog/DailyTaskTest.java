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

    /** Issue 32.9: in the room, the foot's task entry opens the task centre, each task's 去完成 reads whole, and a tap on it closes the centre. */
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
}
