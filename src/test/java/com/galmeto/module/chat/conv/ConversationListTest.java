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

    /** The interaction entry shows the newest unread moment notice: who did what, and how many are unread. */
    @Test
    public void interactionEntryShowsTheNewestMomentNotice() {
        AppRun.api("v5/qiyu520/comment", "token", AppRun.token("13800000003"), "authid", "3", "type", "1", "content", "加油呀"); // on 10001's moment
        ConversationListFragment list = messageTab("13800000001");
        TextView content = list.requireView().findViewById(R.id.interactionContentTv);
        assertTrue(AppRun.waitFor(() -> "主播阿杰评论了你的动态：加油呀".contentEquals(content.getText()), 10000));
        assertEquals(View.VISIBLE, list.requireView().findViewById(R.id.interactionUnreadCountTv).getVisibility());
    }

    /** A private conversation's row shows the peer's nickname, as the IM cloud holds it for the app's accounts. */
    @Test
    public void conversationRowShowsThePeersNickname() {
        ConversationListFragment list = messageTab("13800000001");
        IMCloud.sendC2CMessage("10008", "10001", V2TIMManager.getMessageManager().createTextMessage("你好"));
        RecyclerView rows = list.requireView().findViewById(R.id.msgRv);
        assertTrue(AppRun.waitFor(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 2000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView name = rows.getChildAt(i).findViewById(R.id.nameTv);
                if (name != null && "公会成员阿宝".contentEquals(name.getText())) return true;
            }
            return false;
        }, 10000));
    }
}
