package com.quararen.moment.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonTipDialog;
import com.quararen.moment.R;
import com.quararen.moment.dynamic.publish.MyMomentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F5: my moments (Me → 我的发布) lists only the user's own moments; one is deleted, and an official account pins one. */
@RunWith(RobolectricTestRunner.class)
public class MyMomentTest {

    @After
    public void signOut() {
        AppRun.signOut();
        AppRun.backend().userRecord("10001").remove("isOfficial");
    }

    private static RecyclerView openMyMoments() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        main.findViewById(com.talbevia.live.R.id.llMe).performClick();
        AppRun.settle(300);
        main.findViewById(com.galmeto.moudule.user.R.id.flMyPublish).performClick();
        FragmentActivity mine = (FragmentActivity) AppRun.reach(MyMomentActivity.class, 5000);
        assertNotNull("my moments open", mine);
        return MomentScreens.list(AppRun.fragment(mine, MyDynamicFragment.class));
    }

    /** Taps "more" on the row and returns the sheet it opens. */
    private static MyDynamicMoreDialog more(RecyclerView list, View row) {
        row.findViewById(R.id.flMore).performClick();
        MyDynamicMoreDialog[] sheet = new MyDynamicMoreDialog[1];
        assertTrue(AppRun.waitFor(() -> {
            sheet[0] = AppRun.findFragment((FragmentActivity) list.getContext(), MyDynamicMoreDialog.class);
            return sheet[0] != null && sheet[0].getView() != null;
        }, 3000));
        return sheet[0];
    }

    @Test
    public void deleteOwnMoment() {
        RecyclerView list = openMyMoments();
        View row = MomentScreens.row(list, "今天也要加油");
        assertNotNull(row);
        assertFalse("others' moments are not listed", MomentScreens.listed(list, "新歌练好了"));

        MyDynamicMoreDialog sheet = more(list, row);
        assertEquals("no pinning for a plain account", View.GONE, sheet.requireView().findViewById(R.id.tvCancelTop).getVisibility());
        sheet.requireView().findViewById(R.id.tvDelete).performClick();
        CommonTipDialog[] confirm = new CommonTipDialog[1];
        assertTrue(AppRun.waitFor(() -> (confirm[0] = AppRun.findFragment((FragmentActivity) list.getContext(), CommonTipDialog.class)) != null
                && confirm[0].getView() != null, 3000));
        confirm[0].requireView().findViewById(com.galmeto.base.R.id.btnConfirm).performClick();

        assertTrue("the backend drops it", AppRun.waitFor(() -> MomentScreens.moment("6") == null, 5000));
        assertTrue("the row goes", AppRun.waitFor(() -> !MomentScreens.listed(list, "今天也要加油"), 3000));
    }

    @Test
    public void officialAccountPinsOwnMoment() {
        AppRun.backend().userRecord("10001").addProperty("isOfficial", "1");
        RecyclerView list = openMyMoments();
        View row = MomentScreens.row(list, "第一次开播，多多关照");
        assertEquals(View.GONE, row.findViewById(R.id.ivTop).getVisibility());
        AppRun.settle(1500); // the list's pull-down header settles before the user acts

        TextView pin = more(list, row).requireView().findViewById(R.id.tvCancelTop);
        assertEquals("置顶", pin.getText().toString());
        pin.performClick();

        assertTrue("the backend pins it", AppRun.waitFor(() -> MomentScreens.moment("3").get("top").getAsBoolean(), 5000));
        assertTrue("the list reloads with it pinned on top", AppRun.waitFor(() -> {
            View first = list.getChildAt(0);
            return first != null && "第一次开播，多多关照".equals(((TextView) first.findViewById(R.id.tvContent)).getText().toString())
                    && first.findViewById(R.id.ivTop).getVisibility() == View.VISIBLE;
        }, 5000));
    }
}
