package com.galmeto.module.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.module.R;
import com.galmeto.module.detail.GuildDetailsFragment;
import com.galmeto.module.manage.GuildManageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H2: the president edits the guild; a new guild needs a cover and a name. */
@RunWith(RobolectricTestRunner.class)
public class EditGuildTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void presidentEditsStatement() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000002");
        main.findViewById(com.calrovel.world.R.id.llOrganize).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(main, GuildDetailsFragment.class) != null
                && AppRun.fragment(main, GuildDetailsFragment.class).getView() != null, 10000));
        GuildDetailsFragment details = AppRun.fragment(main, GuildDetailsFragment.class);
        android.widget.TextView shown = details.requireView().findViewById(R.id.tv_guild_name);
        assertTrue("the guild has loaded", AppRun.waitFor(() -> "星光公会".contentEquals(shown.getText()), 8000)); // till then 编辑公会 opens no guild
        details.requireView().findViewById(R.id.tv_edit_guild).performClick();
        GuildManageActivity manage = (GuildManageActivity) AppRun.reach(GuildManageActivity.class, 5000);
        manage.findViewById(R.id.ll_edit_guild).performClick();
        CreateOrEditGuildActivity edit = (CreateOrEditGuildActivity) AppRun.reach(CreateOrEditGuildActivity.class, 5000);
        EditText name = edit.findViewById(R.id.et_guild_name);
        assertTrue(AppRun.waitFor(() -> "星光公会".contentEquals(name.getText()), 8000));
        ((EditText) edit.findViewById(R.id.et_statement)).setText("每周五公会活动");
        edit.findViewById(R.id.btn_create_guild).performClick();
        assertTrue(AppRun.waitFor(() -> "修改成功".equals(AppRun.lastToast()), 8000));
        assertEquals("每周五公会活动", backend.MessageEndpoints.guildRecord("101").get("statement").getAsString());
    }

    @Test
    public void newGuildNeedsCoverBeforeCreating() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000004");
        main.findViewById(com.calrovel.world.R.id.llOrganize).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(main, OrganizeFragment.class) != null, 5000));
        RecyclerView list = AppRun.fragment(main, OrganizeFragment.class).requireView().findViewById(R.id.recycler_view);
        AppRun.clickInRow(list, 0, R.id.ivCreate);
        CreateOrEditGuildActivity create = (CreateOrEditGuildActivity) AppRun.reach(CreateOrEditGuildActivity.class, 5000);
        ((EditText) create.findViewById(R.id.et_guild_name)).setText("朵朵公会");
        assertFalse(create.findViewById(R.id.btn_create_guild).isEnabled());
    }
}
