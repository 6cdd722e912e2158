package com.galmeto.moudule.user.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.moudule.user.R;
import com.galmeto.moudule.user.setting.SettingTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J12: the anchor's room management (no caller in the app, so started as Android would): managers, mutes, blacklist. */
@RunWith(RobolectricTestRunner.class)
public class RoomManageTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** Signs the anchor 10003 in and opens his room management; returns the row of his own room. */
    private static View ownRoomRow() {
        assertNotNull(AppRun.signIn("13800000003"));
        Activity manage = AppRun.track(Robolectric.buildActivity(RoomManageActivity.class).setup()).get();
        RecyclerView rv = manage.findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> rv.getChildCount() > 0, 5000));
        assertEquals("主播阿杰", ((TextView) rv.getChildAt(0).findViewById(R.id.tvRoomName)).getText().toString());
        return rv.getChildAt(0);
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    private static boolean shows(Activity a, String nickname) {
        return AppRun.waitFor(() -> {
            RecyclerView rv = list(a);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (nickname.contentEquals(((TextView) rv.getChildAt(i).findViewById(R.id.tvNickname)).getText())) return true;
            }
            return false;
        }, 5000);
    }

    private static JsonArray kept(String key) {
        com.google.gson.JsonObject anchor = AppRun.backend().userRecord("10003");
        if (!anchor.has(key)) anchor.add(key, new JsonArray());
        return anchor.getAsJsonArray(key);
    }

    @Test
    public void managerIsAddedAndRemoved() {
        ownRoomRow().findViewById(R.id.tvSetManager).performClick();
        Activity managers = SettingTest.open(ManageManagersActivity.class);
        ((EditText) managers.findViewById(R.id.etSearchUid)).setText("10004");
        managers.findViewById(R.id.tvAddManager).performClick();
        assertTrue(shows(managers, "新人主播朵朵"));
        assertTrue(kept("managers").contains(new JsonPrimitive(10004)));

        list(managers).getChildAt(0).findViewById(R.id.tvDellete).performClick();
        assertTrue(AppRun.waitFor(() -> list(managers).getAdapter().getItemCount() == 0, 5000));
        assertTrue(kept("managers").isEmpty());
    }

    @Test
    public void ownerCannotBeHisOwnManager() {
        ownRoomRow().findViewById(R.id.tvSetManager).performClick();
        Activity managers = SettingTest.open(ManageManagersActivity.class);
        ((EditText) managers.findViewById(R.id.etSearchUid)).setText("10003");
        managers.findViewById(R.id.tvAddManager).performClick();
        assertTrue(SettingTest.toastShows("不能设置自己为管理员"));
        assertTrue(kept("managers").isEmpty());
    }

    @Test
    public void mutedUserIsListedAndUnmuted() {
        kept("nowords").add(new JsonPrimitive(10004));
        ownRoomRow().findViewById(R.id.tvDumbManage).performClick();
        Activity dumb = SettingTest.open(ManageDumbActivity.class);
        assertTrue(shows(dumb, "新人主播朵朵"));
        list(dumb).getChildAt(0).findViewById(R.id.tvDellete).performClick();
        assertTrue(AppRun.waitFor(() -> list(dumb).getAdapter().getItemCount() == 0, 5000));
        assertTrue(kept("nowords").isEmpty());
    }

    @Test
    public void blacklistSearchFindsTheBlockedUser() {
        kept("blacklist").add(new JsonPrimitive(10004));
        kept("blacklist").add(new JsonPrimitive(10002));
        ownRoomRow().findViewById(R.id.tvBlacklistManage).performClick();
        Activity black = SettingTest.open(ManageBlacklistActivity.class);
        assertTrue(shows(black, "主播小红"));
        EditText search = black.findViewById(R.id.etSearchUid);
        search.setText("10004");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.waitFor(() -> list(black).getAdapter().getItemCount() == 1, 5000));
        assertTrue(shows(black, "新人主播朵朵"));
    }
}
