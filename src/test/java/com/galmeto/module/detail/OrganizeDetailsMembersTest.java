package com.galmeto.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.GuildListModel;
import com.galmeto.module.R;
import com.galmeto.module.chat.guildapply.GuildApplyTest;
import com.galmeto.module.entrance.GuildListAdapter;
import com.galmeto.module.entrance.OrganizeFragment;
import com.galmeto.module.info.GuildInfoViewModel;
import com.google.gson.JsonPrimitive;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A guild's info page, opened from the guild list, shows its members with their avatars. */
@RunWith(RobolectricTestRunner.class)
public class OrganizeDetailsMembersTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @SuppressWarnings("unchecked")
    private static List<GuildListModel> rows(RecyclerView list) {
        return ((GuildListAdapter) list.getAdapter()).getData();
    }

    @Test
    public void guildInfoFromTheListShowsItsMembers() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        main.findViewById(com.calrovel.world.R.id.llOrganize).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(main, OrganizeFragment.class) != null, 5000));
        RecyclerView list = AppRun.fragment(main, OrganizeFragment.class).requireView().findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> rows(list).stream().anyMatch(g -> "星光公会".equals(g.getName())), 10000));
        int at = 0;
        while (!"星光公会".equals(rows(list).get(at).getName())) at++;
        AppRun.clickInRow(list, at + 1, R.id.rl_content);

        OrganizeDetailsActivity info = (OrganizeDetailsActivity) AppRun.reach(OrganizeDetailsActivity.class, 5000);
        assertNotNull(info);
        RecyclerView members = info.findViewById(R.id.rcvMember);
        assertTrue(AppRun.waitFor(() -> members.getAdapter() != null && members.getAdapter().getItemCount() > 0, 10000));
        members.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        members.layout(0, 0, 1080, members.getMeasuredHeight());
        RecyclerView.ViewHolder owner = members.findViewHolderForAdapterPosition(0);
        assertNotNull(owner);
        assertNotNull(owner.itemView.findViewById(R.id.ivAvatar));
        assertEquals("会长", ((TextView) owner.itemView.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** A user applies from a guild's info page, then the screen is recreated as after a rotation: no button of the old screen is kept. */
    @Test
    public void applyKeepsNoButtonOfTheScreenBeforeARotation() {
        GuildApplyTest.asAnApplicantTo101(applies -> {
            ActivityController<OrganizeDetailsActivity> screen = AppRun.track(Robolectric.buildActivity(OrganizeDetailsActivity.class,
                    new Intent().putExtra("organize_id", "101")).setup());
            AppRun.tap(screen.get().findViewById(R.id.rlApply));
            assertTrue(AppRun.waitFor(() -> applies.contains(new JsonPrimitive(10005)), 8000));
            screen.recreate();
            assertNull(new ViewModelProvider(screen.get()).get(GuildInfoViewModel.class).getApplyButtonLiveData().getValue());
        });
    }
}
