package com.galmeto.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.module.chat.conv.ConversationListFragment;
import com.galmeto.module.chat.dialog.CallMemberDialog;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G3: the guild's group chat, opened from the guild row on the message tab. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** Signs in, opens the message tab and taps the guild chat row once it shows. */
    public static GroupChatActivity openGuildChat(String phone) {
        FragmentActivity main = (FragmentActivity) AppRun.signIn(phone);
        main.findViewById(com.calrovel.world.R.id.llMessage).performClick();
        ConversationListFragment list = AppRun.fragment(main, ConversationListFragment.class);
        View row = list.requireView().getRootView().findViewById(R.id.guildMsgView);
        assertTrue(AppRun.waitFor(() -> row.getVisibility() == View.VISIBLE, 10000));
        row.performClick();
        return (GroupChatActivity) AppRun.reach(GroupChatActivity.class, 5000);
    }

    public static List<String> groupHistory(String groupId) {
        List<String> out = new ArrayList<>();
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                for (V2TIMMessage m : list) if (m.getTextElem() != null) out.add(m.getTextElem().getText());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        AppRun.settle(300);
        return out;
    }

    @Test
    public void presidentSendsToGuildGroup() {
        GroupChatActivity chat = openGuildChat("13800000002");
        assertTrue(AppRun.waitFor(() -> "星光公会".contentEquals(chat.getTitle()), 5000));
        assertEquals("a group has no one peer to give a gift to", View.GONE, chat.findViewById(com.calrovel.world.R.id.ivChatGift).getVisibility());
        ((EditText) chat.findViewById(com.calrovel.world.R.id.inputEt)).setText("今晚开会");
        chat.findViewById(com.calrovel.world.R.id.btn_send).performClick();
        assertTrue(AppRun.waitFor(() -> groupHistory("group_101").contains("今晚开会"), 8000));
    }

    @Test
    public void mutedMemberCannotSend() {
        GroupChatActivity chat = openGuildChat("13800000003");
        View banned = chat.findViewById(com.calrovel.world.R.id.bannedPanel);
        assertTrue(AppRun.waitFor(() -> banned.getVisibility() == View.VISIBLE, 8000));
        ((EditText) chat.findViewById(com.calrovel.world.R.id.inputEt)).setText("我要发言");
        chat.findViewById(com.calrovel.world.R.id.btn_send).performClick();
        assertTrue(AppRun.waitFor(() -> "您已被禁言，请稍后重试!".equals(AppRun.lastToast()), 3000));
        assertFalse(groupHistory("group_101").contains("我要发言"));
    }

    /** Picking a member in the member picker hands back his name and closes the picker. */
    @Test
    public void pickingAMemberClosesThePicker() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000002");
        CallMemberDialog picker = new CallMemberDialog();
        String[] picked = new String[1];
        picker.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
            @Override
            public void onDialogPositiveClick(DialogFragment dialog, Object name) {
                picked[0] = (String) name;
            }
        });
        picker.show(main.getSupportFragmentManager());
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppRun.waitFor(() -> picker.getView() != null
                && (list[0] = picker.requireView().findViewById(R.id.recycler_members)).getAdapter().getItemCount() > 1, 8000));
        AppRun.clickInRow(list[0], 1, R.id.rl_root);
        assertTrue(picked[0] != null);
        assertTrue(AppRun.waitFor(() -> !picker.isAdded(), 3000));
    }

    /** The member picker is still open when the user comes back to the app after switching away. */
    @Test
    public void pickerStaysOpenWhileTheUserIsAway() {
        AppRun.signIn("13800000002");
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen =
                AppRun.track(org.robolectric.Robolectric.buildActivity(FragmentActivity.class).setup());
        CallMemberDialog picker = new CallMemberDialog();
        picker.show(screen.get().getSupportFragmentManager());
        assertTrue(AppRun.waitFor(() -> picker.getView() != null
                && picker.requireView().<RecyclerView>findViewById(R.id.recycler_members).getAdapter().getItemCount() > 1, 8000));
        screen.pause().saveInstanceState(new android.os.Bundle()).stop();
        AppRun.settle(1000);
        screen.restart().start().resume();
        AppRun.settle(500);
        assertTrue(picker.isAdded());
    }

    /** Muting one group leaves a group never muted unmuted, as the stored flags are read after a restart. */
    @Test
    public void mutingOneGroupLeavesOthersUnmuted() {
        com.galmeto.im.IMManager.setMsgDisturb("t1-muted-group", true);
        assertFalse(com.galmeto.im.IMManager.isMsgDisturb("t1-unmuted-group"));
    }
}
