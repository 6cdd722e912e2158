package com.galmeto.module.manage;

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
        AppRun.settle(1000);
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
}
