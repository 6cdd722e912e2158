package com.galmeto.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.module.R;
import com.google.gson.JsonPrimitive;
import com.quararen.moment.dynamic.MomentScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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

    /** By finger: the guild page's more button, then the menu's item with this text. */
    static void tapMenu(GuildDetailsFragment details, String text) {
        View more = details.requireView().findViewById(R.id.ivMore);
        MomentScreens.slidIn(more); // the organize page slides in
        AppRun.tap(more);
        PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = menu.getContentView().findViewById(R.id.llRoot);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text.contentEquals(((TextView) items.getChildAt(i)).getText())) AppRun.tap(items.getChildAt(i));
        }
    }

    /** The more menu's mute item shows this guild's own state, though another guild's flag was saved after it. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuShowsTheGuildsMuteState() {
        com.galmeto.im.IMManager.setMsgDisturb("101", true);
        com.galmeto.im.IMManager.setMsgDisturb("102", false);
        View more = openGuild("13800000008").requireView().findViewById(R.id.ivMore);
        MomentScreens.slidIn(more);
        AppRun.tap(more);
        PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(com.talbevia.live.activity.main.homepage.HomeLiveListTest.texts(menu.getContentView()).contains("消息免打扰（已开启）"));
    }

    /** 公会列表 in the more menu opens the guild list, without its create icon and with its back icon, which closes it. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memberOpensGuildListFromMenu() {
        tapMenu(openGuild("13800000008"), "公会列表");
        com.galmeto.module.entrance.ApplyGuildListActivity list = (com.galmeto.module.entrance.ApplyGuildListActivity)
                AppRun.reach(com.galmeto.module.entrance.ApplyGuildListActivity.class, 5000);
        assertTrue(AppRun.waitFor(() -> AppRun.shows(list, "星光公会"), 8000));
        View back = list.findViewById(R.id.ivBack);
        assertFalse(list.findViewById(R.id.ivCreate).isShown());
        MomentScreens.slidIn(back);
        AppRun.tap(back);
        assertTrue(list.isFinishing());
    }

    /** The guild page's 聊天, tapped by finger at a phone's size, opens the guild's group chat. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memberOpensGroupChatFromGuildPage() {
        View chat = openGuild("13800000008").requireView().findViewById(R.id.tvStartToChat);
        MomentScreens.slidIn(chat);
        AppRun.tap(chat);
        com.galmeto.module.chat.GroupChatActivity group = (com.galmeto.module.chat.GroupChatActivity)
                AppRun.reach(com.galmeto.module.chat.GroupChatActivity.class, 5000);
        assertTrue(AppRun.waitFor(() -> "星光公会".contentEquals(group.getTitle()), 5000));
    }

    /** At a phone's size a finger opens the more menu and reaches 退出公会 in it. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memberSeesGuildAndLeavesIt() {
        GuildDetailsFragment details = openGuild("13800000006");
        assertEquals("主播小红", ((TextView) details.requireView().findViewById(R.id.tv_guild_leader)).getText().toString());
        assertFalse("编辑公会 is the president's and managers', not a member's", details.requireView().findViewById(R.id.tv_edit_guild).isShown());

        tapMenu(details, "退出公会"); // the menu's items stack, each a finger can reach
        CommonTipDialog[] confirm = new CommonTipDialog[1];
        assertTrue(AppRun.waitFor(() -> (confirm[0] = (CommonTipDialog) details.getChildFragmentManager().findFragmentByTag("CommonTipDialog")) != null
                && confirm[0].getView() != null, 3000));
        View ok = confirm[0].requireView().findViewById(com.galmeto.base.R.id.btnConfirm);
        MomentScreens.slidIn(ok); // the prompt lays out
        AppRun.tap(ok);
        assertTrue(AppRun.waitFor(() -> "已离开工会".equals(AppRun.lastToast()), 8000));
        assertFalse(backend.MessageEndpoints.guildRecord("101").getAsJsonArray("members").contains(new JsonPrimitive(10006)));
    }
}
