package com.galmeto.module.manage;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.GuildMemberListModel;
import com.galmeto.module.R;
import com.galmeto.module.detail.GuildDetailsFragment;
import com.google.gson.JsonPrimitive;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H4: the president makes a member a manager; a level 2 guild has room for one manager only. */
@RunWith(RobolectricTestRunner.class)
public class ManageMembersTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    @SuppressWarnings("unchecked")
    private static int rowOf(RecyclerView list, String uid) {
        List<GuildMemberListModel.MemeberBean> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<GuildMemberListModel.MemeberBean, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) if (uid.equals(rows.get(i).getUid())) return i + 1; // the managers header is row 0
        return -1;
    }

    @Test
    public void presidentAddsOneManagerWithinQuota() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000002");
        main.findViewById(com.calrovel.world.R.id.llOrganize).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(main, GuildDetailsFragment.class) != null
                && AppRun.fragment(main, GuildDetailsFragment.class).getView() != null, 10000));
        android.widget.TextView shown = AppRun.fragment(main, GuildDetailsFragment.class).requireView().findViewById(R.id.tv_guild_name);
        assertTrue("the guild has loaded", AppRun.waitFor(() -> "星光公会".contentEquals(shown.getText()), 8000));
        AppRun.fragment(main, GuildDetailsFragment.class).requireView().findViewById(R.id.tv_edit_guild).performClick();
        GuildManageActivity manage = (GuildManageActivity) AppRun.reach(GuildManageActivity.class, 5000);
        manage.findViewById(R.id.iv_add_manage).performClick();
        GuildManagerListActivity managers = (GuildManagerListActivity) AppRun.reach(GuildManagerListActivity.class, 5000);
        RecyclerView list = managers.findViewById(R.id.recycler_managers);
        assertTrue(AppRun.waitFor(() -> rowOf(list, "10008") > 0 && rowOf(list, "10003") > 0, 8000));

        AppRun.clickInRow(list, rowOf(list, "10008"), R.id.iv_checked);
        managers.findViewById(R.id.tvSave).performClick();
        assertTrue(AppRun.waitFor(() -> backend.MessageEndpoints.guildRecord("101").getAsJsonArray("admins").contains(new JsonPrimitive(10008)), 8000));

        assertTrue(AppRun.waitFor(() -> rowOf(list, "10008") < 0, 8000));
        AppRun.clickInRow(list, rowOf(list, "10003"), R.id.iv_checked);
        assertTrue(AppRun.waitFor(() -> "黄金公会只能添加1个管理员".equals(AppRun.lastToast()), 3000));
    }

    /** The president asks a member to leave from the member list's long-press menu; the member is out of the guild. */
    @Test
    public void presidentRemovesAMember() {
        AppRun.backend();
        com.google.gson.JsonObject guild = backend.MessageEndpoints.guildRecord("101");
        com.google.gson.JsonArray from = guild.getAsJsonArray("members").contains(new JsonPrimitive(10003)) ? guild.getAsJsonArray("members") : guild.getAsJsonArray("admins");
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000002");
            main.findViewById(com.calrovel.world.R.id.llOrganize).performClick();
            assertTrue(AppRun.waitFor(() -> AppRun.fragment(main, GuildDetailsFragment.class) != null
                    && AppRun.fragment(main, GuildDetailsFragment.class).getView() != null, 10000));
            AppRun.settle(1000);
            AppRun.fragment(main, GuildDetailsFragment.class).requireView().findViewById(R.id.tv_more_members).performClick();
            com.galmeto.module.member.GuildMembersMoreActivity more = (com.galmeto.module.member.GuildMembersMoreActivity) AppRun.reach(com.galmeto.module.member.GuildMembersMoreActivity.class, 5000);
            RecyclerView list = more.findViewById(R.id.recycler_members);
            assertTrue(AppRun.waitFor(() -> rowOf(list, "10003") > 0, 8000));
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(5000, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 5000);
            list.findViewHolderForAdapterPosition(rowOf(list, "10003")).itemView.findViewById(R.id.rl_root).performLongClick();
            android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().findViewById(R.id.tv_add_blacklist1).performClick();
            com.galmeto.base.dialog.CommonTipDialog[] confirm = new com.galmeto.base.dialog.CommonTipDialog[1];
            assertTrue(AppRun.waitFor(() -> (confirm[0] = AppRun.findFragment(more, com.galmeto.base.dialog.CommonTipDialog.class)) != null && confirm[0].getView() != null, 5000));
            confirm[0].requireView().findViewById(com.galmeto.base.R.id.btnConfirm).performClick();
            assertTrue(AppRun.waitFor(() -> !from.contains(new JsonPrimitive(10003)), 8000));
        } finally {
            if (!from.contains(new JsonPrimitive(10003))) from.add(10003);
            AppRun.backend().userRecord("10003").remove("left_guild_at");
            // the president's edit brings the guild's IM group up to its members again
            AppRun.api("q103/editOrganizeDatum", "token", AppRun.token("13800000002"), "name", guild.get("name").getAsString(),
                    "statement", guild.get("statement").getAsString());
        }
    }

    /** The president long-presses a member in the member list: the menu opens, and the member's home page does not. */
    @Test
    public void longPressOnMemberOpensOnlyTheMenu() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000002");
        main.findViewById(com.calrovel.world.R.id.llOrganize).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(main, GuildDetailsFragment.class) != null
                && AppRun.fragment(main, GuildDetailsFragment.class).getView() != null, 10000));
        AppRun.settle(1000);
        AppRun.fragment(main, GuildDetailsFragment.class).requireView().findViewById(R.id.tv_more_members).performClick();
        com.galmeto.module.member.GuildMembersMoreActivity more = (com.galmeto.module.member.GuildMembersMoreActivity) AppRun.reach(com.galmeto.module.member.GuildMembersMoreActivity.class, 5000);
        RecyclerView list = more.findViewById(R.id.recycler_members);
        assertTrue(AppRun.waitFor(() -> rowOf(list, "10003") > 0 && list.findViewHolderForAdapterPosition(rowOf(list, "10003")) != null, 8000));
        android.view.View row = list.findViewHolderForAdapterPosition(rowOf(list, "10003")).itemView.findViewById(R.id.rl_root);

        // a finger held on the row's centre past the long-press time, then lifted
        int[] at = new int[2];
        row.getLocationInWindow(at);
        int x = at[0] + row.getWidth() / 2, y = at[1] + row.getHeight() / 2;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        row.getRootView().dispatchTouchEvent(down);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 300));
        long later = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, later, android.view.MotionEvent.ACTION_UP, x, y, 0);
        row.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();

        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the member menu is shown", menu != null && menu.isShowing());
        assertNull("the member's home page is not opened", AppRun.asked(com.galmeto.moudule.user.userhome.UserHomeActivity.class, 2000));
    }
}
