package com.galmeto.module.chat.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.module.chat.R;
import com.galmeto.module.chat.conv.ConversationListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G6: the official notices, opened from their row on the message tab; opening them marks them read. */
@RunWith(RobolectricTestRunner.class)
public class OfficialNoticeTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void noticesOpenFromMessageTabAndAreMarkedRead() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000003");
        main.findViewById(com.calrovel.world.R.id.llMessage).performClick();
        ConversationListFragment tab = AppRun.fragment(main, ConversationListFragment.class);
        tab.requireView().getRootView().findViewById(R.id.noticeView).performClick();
        OfficialActivity notices = (OfficialActivity) AppRun.reach(OfficialActivity.class, 5000);
        RecyclerView list = notices.findViewById(R.id.msgListRv);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2, 8000));
        assertEquals(2, AppRun.backend().userRecord("10003").getAsJsonArray("readNotices").size());
    }
}
