package com.galmeto.live.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.ItemListDialog;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C5: the user card opened from the anchor's avatar in the room: its data, follow and report. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoFragmengDailogTest {

    @After
    public void closeApp() {
        AppRun.closeAll();
    }

    static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Signs in, enters the anchor's room and taps the anchor's avatar in the room header; returns the card. */
    static PersonalInfoFragmengDailog openAnchorCard(String anchor) {
        Activity main = AppRun.signIn("13800000001");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, anchor);
        assertNotNull(room);
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(room, ViewerLiveRoomFragment.class) != null, 10000));
        ViewerLiveRoomFragment roomFragment = AppRun.fragment(room, ViewerLiveRoomFragment.class);
        AppRun.waitFor(() -> false, 1500);
        room.findViewById(R.id.ivHeadImg).performClick();
        assertTrue(AppRun.waitFor(() -> find(roomFragment, PersonalInfoFragmengDailog.class) != null, 5000));
        PersonalInfoFragmengDailog card = find(roomFragment, PersonalInfoFragmengDailog.class);
        assertTrue(AppRun.waitFor(() -> card.getView() != null, 5000));
        return card;
    }

    @Test
    public void cardShowsTheAnchorAndFollowsHim() {
        PersonalInfoFragmengDailog card = openAnchorCard("10004");
        TextView name = card.requireView().findViewById(R.id.strName);
        assertTrue(AppRun.waitFor(() -> "新人主播朵朵".equals(name.getText().toString()), 10000));
        card.requireView().findViewById(R.id.btnFollow).performClick();
        JsonArray follows = AppRun.backend().userRecord("10001").getAsJsonArray("follows");
        assertTrue(AppRun.waitFor(() -> follows.contains(new JsonPrimitive(10004)), 10000));
    }

    @Test
    public void reportFromTheCardIsRecordedWithTheChosenReason() {
        PersonalInfoFragmengDailog card = openAnchorCard("10004");
        card.requireView().findViewById(R.id.tvReport).performClick();
        assertTrue(AppRun.waitFor(() -> find(card, ItemListDialog.class) != null && find(card, ItemListDialog.class).getView() != null, 5000));
        RecyclerView reasons = find(card, ItemListDialog.class).requireView().findViewById(com.galmeto.base.R.id.dialogList);
        assertTrue(AppRun.waitFor(() -> reasons.findViewHolderForAdapterPosition(1) != null, 5000));
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.backend().userRecord("10004").has("reports"), 10000));
        JsonArray reports = AppRun.backend().userRecord("10004").getAsJsonArray("reports");
        assertEquals("色情违规直播", reports.get(0).getAsJsonObject().get("reason").getAsString());
        assertEquals(10001, reports.get(0).getAsJsonObject().get("uid").getAsInt());
    }
}
