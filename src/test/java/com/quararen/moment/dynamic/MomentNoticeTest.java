package com.quararen.moment.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.quararen.moment.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F7: another user's comment reaches the author as a moment notification, listed once, that opens the moment. */
@RunWith(RobolectricTestRunner.class)
public class MomentNoticeTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void commentNoticeOpensTheMoment() {
        String other = MomentScreens.token("13800000003");
        AppRun.api("v5/qiyu520/comment", "token", other, "authid", "3", "type", "1", "content", "来了来了"); // on 10001's moment

        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        main.findViewById(com.talbevia.live.R.id.llMessage).performClick();
        AppRun.settle(500);
        main.findViewById(com.galmeto.module.chat.R.id.clInteraction).performClick();
        FragmentActivity notices = (FragmentActivity) AppRun.reach(MomentMsgActivity.class, 5000);
        assertNotNull("the moment notifications open", notices);
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        View[] row = new View[1];
        assertTrue(AppRun.waitFor(() -> (row[0] = list.getChildCount() == 0 ? null : list.getChildAt(0)) != null, 5000));
        assertEquals("来了来了", ((TextView) row[0].findViewById(R.id.tvComment)).getText().toString());
        assertEquals("第一次开播，多多关照", ((TextView) row[0].findViewById(R.id.tvContent)).getText().toString());
        AppRun.settle(2000); // the list loads more to its end
        int listed = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView comment = list.getChildAt(i).findViewById(R.id.tvComment);
            if (comment != null && "来了来了".equals(comment.getText().toString())) listed++;
        }
        assertEquals("the comment's notice is listed once", 1, listed);
        assertTrue("read once listed", AppRun.waitFor(() -> "0".equals(AppRun.api("v5/qiyu520/getUnreadInfo", "token", MomentScreens.token("13800000001"))
                .getAsJsonObject().get("num").getAsString()), 3000));

        row[0].performClick();
        FragmentActivity single = (FragmentActivity) AppRun.reach(MomentSingleActivity.class, 5000);
        assertNotNull("the moment opens", single);
        RecyclerView thread = AppRun.findFragment(single, DynamicCommentFragment.class).requireView().findViewById(R.id.rcvComment);
        assertNotNull("with the comment", MomentScreens.row(thread, "来了来了"));
    }
}
