package com.galmeto.module.chat.guildapply;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.module.chat.R;
import com.galmeto.module.chat.conv.ConversationListFragment;
import com.galmeto.module.detail.OrganizeSearchActivity;
import com.galmeto.module.entrance.ApplyGuildViewModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** G6: the guild president sees the applications on the message tab and takes one in. */
@RunWith(RobolectricTestRunner.class)
public class GuildApplyTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void presidentAcceptsApplication() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000002");
        // the tab loads the applications only for a known president: the role comes after sign-in, as the user waits
        assertTrue(AppRun.waitFor(GuildInfoManager.INSTANCE::isGuildPresident, 10000));
        main.findViewById(com.calrovel.world.R.id.llMessage).performClick();
        View tab = AppRun.fragment(main, ConversationListFragment.class).requireView();
        View head = tab.getRootView();
        TextView applicant = head.findViewById(R.id.guildApplyContentTv);
        // the tab may have loaded before the role came: the user pulls the list to refresh it
        ((SmartRefreshLayout) tab.findViewById(R.id.refreshView)).autoRefresh();
        assertTrue(AppRun.waitFor(() -> "入会申请人小林".contentEquals(applicant.getText()), 20000));
        head.findViewById(R.id.guildApplyView).performClick();
        GuildApplyActivity applies = (GuildApplyActivity) AppRun.reach(GuildApplyActivity.class, 5000);
        RecyclerView list = applies.findViewById(R.id.msgListRv);
        // the seeded application comes first (others may have applied since)
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() >= 1, 8000));
        int count = list.getAdapter().getItemCount();
        AppRun.clickInRow(list, 0, R.id.agreeBtn);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == count - 1, 8000));
        JsonObject guild = backend.MessageEndpoints.guildRecord("101");
        assertTrue(guild.getAsJsonArray("members").contains(new JsonPrimitive(10007)));
        assertFalse(guild.getAsJsonArray("applies").contains(new JsonPrimitive(10007)));
    }

    /** A user applies from the guild search, then the screen is recreated as after a rotation: no button of the old screen is kept. */
    @Test
    public void applyKeepsNoButtonOfTheScreenBeforeARotation() {
        asAnApplicantTo101(applies -> {
            ActivityController<OrganizeSearchActivity> screen = AppRun.track(Robolectric.buildActivity(OrganizeSearchActivity.class).setup());
            EditText input = screen.get().findViewById(com.galmeto.module.R.id.etSearch);
            RecyclerView results = screen.get().findViewById(com.galmeto.module.R.id.rcvSearch);
            input.setText("星光");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(AppRun.waitFor(() -> results.getAdapter().getItemCount() == 1, 8000));
            AppRun.clickInRow(results, 0, com.galmeto.module.R.id.tv_apply);
            assertTrue(AppRun.waitFor(() -> "申请成功".equals(AppRun.lastToast()), 8000));
            assertTrue(applies.contains(new JsonPrimitive(10005)));
            screen.recreate();
            assertNull(new ViewModelProvider(screen.get()).get(ApplyGuildViewModel.class).getApplyButtonLiveData().getValue());
        });
    }

    /** User 10005, signed in and not yet applying to guild 101, applies there; the backend's applications are put back after. */
    public static void asAnApplicantTo101(java.util.function.Consumer<JsonArray> apply) {
        AppRun.signIn("13800000005");
        JsonArray applies = backend.MessageEndpoints.guildRecord("101").getAsJsonArray("applies");
        applies.remove(new JsonPrimitive(10005));
        try {
            apply.accept(applies);
        } finally {
            applies.remove(new JsonPrimitive(10005));
        }
    }
}
