package com.example.module_fangroup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.example.module_fangroup.dialog.GoOutOneDialog;
import com.example.module_fangroup.dialog.SureOutGroupDialog;
import com.google.gson.JsonPrimitive;
import com.quararen.prouter.PRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** I1: the fan groups the user joined (Me → 加入的真爱团), and leaving one. */
@RunWith(RobolectricTestRunner.class)
public class FanGroupTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** Signs in and opens the joined fan groups as the Me tab's entry does; waits for the list. */
    static FanGroupActivity openFanGroups(String phone) {
        Activity main = AppRun.signIn(phone);
        PRouter.navigate(main, "/fan/fanGroup");
        FanGroupActivity fans = (FanGroupActivity) AppRun.reach(FanGroupActivity.class, 5000);
        assertTrue(AppRun.waitFor(() -> fans.getAdapter().getData().size() == 1, 8000));
        return fans;
    }

    @Test
    public void fanLeavesHisFanGroup() {
        FanGroupActivity fans = openFanGroups("13800000006");
        RecyclerView list = fans.findViewById(R.id.recycleview_fansmodel);
        AppRun.waitFor(() -> false, 300);
        AppRun.clickInRow(list, 0, R.id.img_more);
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(fans, GoOutOneDialog.class) != null, 3000));
        AppRun.fragment(fans, GoOutOneDialog.class).requireView().findViewById(R.id.btn_out_group).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(fans, SureOutGroupDialog.class) != null, 3000));
        AppRun.fragment(fans, SureOutGroupDialog.class).requireView().findViewById(R.id.tv_sure).performClick();
        assertTrue(AppRun.waitFor(() -> fans.getAdapter().getData().isEmpty(), 8000));
        assertFalse(backend.MessageEndpoints.fanGroupRecord("10002").getAsJsonArray("members").contains(new JsonPrimitive(10006)));
    }
}
