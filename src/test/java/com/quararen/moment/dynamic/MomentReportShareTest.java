package com.quararen.moment.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonShareDialog;
import com.quararen.moment.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F7: report another user's moment from its card; share is offered only for a moment that passed review. */
@RunWith(RobolectricTestRunner.class)
public class MomentReportShareTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void reportAndShareFromACard() {
        String other = MomentScreens.token("13800000004");
        AppRun.api("v5/qiyu500/pubMoment", "token", other, "mine_type", "0", "content", "还没审核的动态");

        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        RecyclerView list = MomentScreens.list(MomentScreens.listPage(MomentScreens.momentsTab(main), 2));
        View row = MomentScreens.row(list, "新歌练好了");
        row.findViewById(R.id.flMore).performClick();
        MyDynamicMoreDialog[] sheet = new MyDynamicMoreDialog[1];
        assertTrue(AppRun.waitFor(() -> (sheet[0] = AppRun.findFragment(main, MyDynamicMoreDialog.class)) != null && sheet[0].getView() != null, 3000));
        assertEquals("no delete on another's moment", View.GONE, sheet[0].requireView().findViewById(R.id.tvDelete).getVisibility());
        sheet[0].requireView().findViewById(R.id.tvReport).performClick();
        DialogDynamicReport[] report = new DialogDynamicReport[1];
        assertTrue(AppRun.waitFor(() -> (report[0] = AppRun.findFragment(main, DialogDynamicReport.class)) != null && report[0].getView() != null, 3000));
        report[0].requireView().findViewById(R.id.tvReport1).performClick();
        assertTrue(MomentScreens.toast("举报成功"));

        View pending = MomentScreens.row(list, "还没审核的动态");
        assertNotNull(pending);
        pending.findViewById(R.id.tvShare).performClick();
        assertTrue(MomentScreens.toast("未审核通过的动态不能进行分享"));
        assertNull(AppRun.findFragment(main, CommonShareDialog.class));
        row.findViewById(R.id.tvShare).performClick();
        assertTrue("an approved moment offers the share sheet", AppRun.waitFor(() -> AppRun.findFragment(main, CommonShareDialog.class) != null, 3000));
    }
}
