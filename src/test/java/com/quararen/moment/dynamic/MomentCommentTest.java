package com.quararen.moment.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quararen.moment.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F3: the comment thread of a moment, opened from its card: a comment, then a reply to it, both kept by the backend. */
@RunWith(RobolectricTestRunner.class)
public class MomentCommentTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static boolean has(JsonArray list, String content) {
        for (JsonElement e : list) if (content.equals(e.getAsJsonObject().get("content").getAsString())) return true;
        return false;
    }

    private static JsonArray comments(String authid) {
        return AppRun.api("v5/qiyu520/commentList", "authid", authid, "cpi", "1").getAsJsonObject().getAsJsonArray("list");
    }

    @Test
    public void commentThenReplyFromTheMomentCard() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        RecyclerView list = MomentScreens.list(MomentScreens.listPage(MomentScreens.momentsTab(main), 2));
        View row = MomentScreens.row(list, "新歌练好了"); // moment 2, by 10003
        TextView count = row.findViewById(R.id.tvComment);
        count.performClick();
        DynamicCommentFragment[] thread = new DynamicCommentFragment[1];
        assertTrue("the comment sheet opens", AppRun.waitFor(() -> {
            thread[0] = AppRun.findFragment(main, DynamicCommentFragment.class);
            return thread[0] != null && thread[0].getView() != null;
        }, 5000));
        View sheet = thread[0].requireView();
        EditText input = sheet.findViewById(R.id.etInput);

        sheet.findViewById(R.id.llSend).performClick();
        assertTrue(MomentScreens.toast("请输入评论内容"));

        input.setText("好听");
        sheet.findViewById(R.id.llSend).performClick();
        assertTrue(AppRun.waitFor(() -> has(comments("2"), "好听"), 5000));
        assertTrue("the card's comment count follows", AppRun.waitFor(() -> "1".equals(count.getText().toString()), 5000));

        RecyclerView thread2 = sheet.findViewById(R.id.rcvComment);
        View comment = MomentScreens.row(thread2, "好听");
        assertNotNull("the new comment is in the thread", comment);
        comment.findViewById(R.id.tvReplay).performClick();
        assertTrue(input.getHint().toString().startsWith("回复@"));
        input.setText("谢谢");
        sheet.findViewById(R.id.llSend).performClick();
        String id = comments("2").get(0).getAsJsonObject().get("id").getAsString();
        assertTrue(AppRun.waitFor(() -> has(AppRun.api("v5/qiyu520/replyList", "id", id, "cpi", "1").getAsJsonArray(), "谢谢"), 5000));
        assertNotNull("the reply shows under it", MomentScreens.row(thread2, "谢谢"));
    }

    /** The comment sheet recreated after a rotation holds one thread, and its close still closes the sheet. */
    @Test
    public void commentSheetAfterARotation() {
        AppRun.signIn("13800000001");
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen =
                AppRun.track(org.robolectric.Robolectric.buildActivity(FragmentActivity.class).setup());
        DynamicCommentDialog.Companion.newInstance("2", "1").show(screen.get().getSupportFragmentManager());
        AppRun.settle(300);
        screen.recreate();
        AppRun.settle(300);
        DynamicCommentDialog sheet = AppRun.findFragment(screen.get(), DynamicCommentDialog.class);
        assertEquals(1, sheet.getChildFragmentManager().getFragments().size());
        sheet.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.ivClose).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(screen.get(), DynamicCommentDialog.class) == null, 3000));
    }
}
