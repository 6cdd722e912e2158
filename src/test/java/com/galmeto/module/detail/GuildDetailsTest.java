package com.galmeto.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.module.R;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H3: a member's organize tab shows his guild; he leaves it through the more menu. */
@RunWith(RobolectricTestRunner.class)
public class GuildDetailsTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** Signs in with this phone and opens the organize tab; returns the guild page once it shows the seeded guild. */
    static GuildDetailsFragment openGuild(String phone) {
        FragmentActivity main = (FragmentActivity) AppRun.signIn(phone);
        main.findViewById(com.calrovel.world.R.id.llOrganize).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(main, GuildDetailsFragment.class) != null
                && AppRun.fragment(main, GuildDetailsFragment.class).getView() != null, 10000));
        GuildDetailsFragment details = AppRun.fragment(main, GuildDetailsFragment.class);
        TextView name = details.requireView().findViewById(R.id.tv_guild_name);
        assertTrue(AppRun.waitFor(() -> "星光公会".contentEquals(name.getText()), 8000));
        return details;
    }

    @Test
    public void memberSeesGuildAndLeavesIt() {
        GuildDetailsFragment details = openGuild("13800000006");
        assertEquals("主播小红", ((TextView) details.requireView().findViewById(R.id.tv_guild_leader)).getText().toString());
        assertFalse("编辑公会 is the president's and managers', not a member's", details.requireView().findViewById(R.id.tv_edit_guild).isShown());

        details.requireView().findViewById(R.id.ivMore).performClick();
        PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = menu.getContentView().findViewById(R.id.llRoot);
        TextView leave = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            if ("退出公会".contentEquals(((TextView) items.getChildAt(i)).getText())) leave = (TextView) items.getChildAt(i);
        }
        leave.performClick();
        AppRun.settle(300);
        CommonTipDialog confirm = null;
        for (androidx.fragment.app.Fragment f : details.getChildFragmentManager().getFragments()) {
            if (f instanceof CommonTipDialog) confirm = (CommonTipDialog) f;
        }
        confirm.requireView().findViewById(com.galmeto.base.R.id.btnConfirm).performClick();
        assertTrue(AppRun.waitFor(() -> "已离开工会".equals(AppRun.lastToast()), 8000));
        assertFalse(backend.MessageEndpoints.guildRecord("101").getAsJsonArray("members").contains(new JsonPrimitive(10006)));
    }
}
