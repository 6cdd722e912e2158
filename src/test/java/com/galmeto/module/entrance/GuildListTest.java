package com.galmeto.module.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.GuildListModel;
import com.galmeto.module.R;
import com.galmeto.module.detail.OrganizeSearchActivity;
import com.google.gson.JsonPrimitive;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H1: the guild list on the organize tab, applying to a guild, and searching guilds. */
@RunWith(RobolectricTestRunner.class)
public class GuildListTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static OrganizeFragment organizeTab(String phone) {
        FragmentActivity main = (FragmentActivity) AppRun.signIn(phone);
        main.findViewById(com.calrovel.world.R.id.llOrganize).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(main, OrganizeFragment.class) != null, 5000));
        return AppRun.fragment(main, OrganizeFragment.class);
    }

    @SuppressWarnings("unchecked")
    private static List<GuildListModel> rows(RecyclerView list) {
        return ((GuildListAdapter) list.getAdapter()).getData();
    }

    @Test
    public void userAppliesToGuildFromList() {
        OrganizeFragment tab = organizeTab("13800000001");
        RecyclerView list = tab.requireView().findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> rows(list).stream().anyMatch(g -> "星光公会".equals(g.getName())), 10000));
        int at = 0;
        while (!"星光公会".equals(rows(list).get(at).getName())) at++;
        AppRun.clickInRow(list, at + 1, R.id.tv_apply);
        assertTrue(AppRun.waitFor(() -> "申请成功".equals(AppRun.lastToast()), 8000));
        assertTrue(backend.MessageEndpoints.guildRecord("101").getAsJsonArray("applies").contains(new JsonPrimitive(10001)));
        assertEquals("1", rows(list).get(at).getStatus());
    }

    @Test
    public void searchFindsGuildByNameOnly() {
        OrganizeFragment tab = organizeTab("13800000004");
        RecyclerView list = tab.requireView().findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() > 1, 10000));
        AppRun.clickInRow(list, 0, R.id.llGuildSearch);
        OrganizeSearchActivity search = (OrganizeSearchActivity) AppRun.reach(OrganizeSearchActivity.class, 5000);
        EditText input = search.findViewById(R.id.etSearch);
        RecyclerView results = search.findViewById(R.id.rcvSearch);
        input.setText("星光");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.waitFor(() -> rows(results).size() == 1, 8000));
        input.setText("没有这个公会");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.waitFor(() -> "抱歉！找不到呢".equals(AppRun.lastToast()), 8000));
        assertFalse(rows(results).stream().anyMatch(g -> "星光公会".equals(g.getName())));
    }
}
