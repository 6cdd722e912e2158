package com.galmeto.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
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

/** G4: the fan group's chat, opened from the joined fan groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupFanChatTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void fanChatsInTheAnchorsFanGroup() {
        PRouter.navigate(AppRun.signIn("13800000001"), "/fan/fanGroup");
        FanGroupActivity fans = (FanGroupActivity) AppRun.reach(FanGroupActivity.class, 5000);
        assertTrue(AppRun.waitFor(() -> fans.getAdapter().getData().size() == 1, 8000));
        AppRun.clickInRow(fans.findViewById(com.calrovel.world.R.id.recycleview_fansmodel), 0, com.calrovel.world.R.id.con_chatRoom);
        GroupFanChatActivity chat = (GroupFanChatActivity) AppRun.reach(GroupFanChatActivity.class, 5000);
        TextView online = chat.findViewById(R.id.tv_online);
        assertTrue(AppRun.waitFor(() -> online.getText().toString().contains("在线"), 8000));
        assertEquals("主播小红", ((TextView) chat.findViewById(R.id.tv_chatname)).getText().toString());
        EditText input = chat.findViewById(R.id.tv_send);
        input.setText("主播好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppRun.waitFor(() -> GroupChatTest.groupHistory("fans_10002").contains("主播好"), 8000));
    }
}
