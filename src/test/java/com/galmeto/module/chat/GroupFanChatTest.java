package com.galmeto.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.example.module_fangroup.FanGroupActivity;
import com.quararen.prouter.PRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** G4: the fan group's chat, opened from the joined fan groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupFanChatTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fanChatsInTheAnchorsFanGroup() {
        PRouter.navigate(AppRun.signIn("13800000001"), "/fan/fanGroup");
        FanGroupActivity fans = (FanGroupActivity) AppRun.reach(FanGroupActivity.class, 5000);
        assertTrue(AppRun.waitFor(() -> fans.getAdapter().getData().size() == 1, 8000));
        AppRun.clickInRow(fans.findViewById(com.calrovel.world.R.id.recycleview_fansmodel), 0, com.calrovel.world.R.id.con_chatRoom);
        GroupFanChatActivity chat = (GroupFanChatActivity) AppRun.reach(GroupFanChatActivity.class, 5000);
        TextView online = chat.findViewById(R.id.tv_online);
        assertTrue(AppRun.waitFor(() -> online.getText().toString().contains("在线"), 8000));
        assertEquals("主播小红", ((TextView) chat.findViewById(R.id.tv_chatname)).getText().toString());
        EditText input = chat.findViewById(com.calrovel.world.R.id.inputEt);
        AppRun.tap(input);
        input.setText("主播好");
        AppRun.settle(300);
        AppRun.tap(chat.findViewById(com.calrovel.world.R.id.btn_send));
        assertTrue(AppRun.waitFor(() -> GroupChatTest.groupHistory("fans_10002").contains("主播好"), 8000));
        java.util.ArrayList<View> shown = new java.util.ArrayList<>();
        int[] at = new int[2];
        assertTrue("the line shows in the list", AppRun.waitFor(() -> {
            shown.clear();
            chat.findViewById(R.id.messageRv).findViewsWithText(shown, "主播好", View.FIND_VIEWS_WITH_TEXT);
            if (shown.isEmpty() || !shown.get(0).isShown()) return false;
            shown.get(0).getLocationOnScreen(at);
            return shown.get(0).getHeight() > 0 && at[1] + shown.get(0).getHeight() <= shown.get(0).getResources().getDisplayMetrics().heightPixels;
        }, 5000));
    }
}
