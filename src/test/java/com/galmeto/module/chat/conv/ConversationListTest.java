package com.galmeto.module.chat.conv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.module.chat.R;
import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G1: the message tab, its head entries (official notices) and the private conversations. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static ConversationListFragment messageTab(String phone) {
        FragmentActivity main = (FragmentActivity) AppRun.signIn(phone);
        main.findViewById(com.calrovel.world.R.id.llMessage).performClick();
        return AppRun.fragment(main, ConversationListFragment.class);
    }

    @Test
    public void messageTabShowsNoticeHeadAndPrivateConversation() {
        ConversationListFragment list = messageTab("13800000001");
        IMCloud.sendC2CMessage("10002", "10001", V2TIMManager.getMessageManager().createTextMessage("晚上好"));
        TextView notice = list.requireView().findViewById(R.id.noticeContentTv);
        assertTrue(AppRun.waitFor(() -> notice.getText().toString().startsWith("公会功能上线"), 10000));
        ConversationListAdapter adapter = (ConversationListAdapter) ((RecyclerView) list.requireView().findViewById(R.id.msgRv)).getAdapter();
        assertTrue(AppRun.waitFor(() -> adapter.getData().stream().anyMatch(c -> "10002".equals(c.peer)), 10000));
    }

    @Test
    public void clearAllMarksNoticesRead() {
        ConversationListFragment list = messageTab("13800000004");
        View badge = list.requireView().findViewById(R.id.noticeUnreadCountTv);
        assertTrue(AppRun.waitFor(() -> badge.getVisibility() == View.VISIBLE, 10000));
        list.requireView().findViewById(R.id.tvClear).performClick();
        assertTrue(AppRun.waitFor(() -> "消息全部已读".equals(AppRun.lastToast()), 8000));
        assertEquals(2, AppRun.backend().userRecord("10004").getAsJsonArray("readNotices").size());
        assertEquals(View.GONE, badge.getVisibility());
    }
}
