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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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

    /**
     * 10001 taps follow on anchor 10004's card once it shows his name, and the follow is stored. The backend is
     * shared by the tests, so he starts by not following and the button follows.
     */
    static PersonalInfoFragmengDailog followFromTheAnchorsCard() {
        AppRun.backend().userRecord("10001").getAsJsonArray("follows").remove(new JsonPrimitive(10004));
        PersonalInfoFragmengDailog card = openAnchorCard("10004");
        TextView name = card.requireView().findViewById(R.id.strName);
        assertTrue(AppRun.waitFor(() -> "新人主播朵朵".equals(name.getText().toString()), 10000));
        card.requireView().findViewById(R.id.btnFollow).performClick();
        JsonArray follows = AppRun.backend().userRecord("10001").getAsJsonArray("follows");
        assertTrue(AppRun.waitFor(() -> follows.contains(new JsonPrimitive(10004)), 10000));
        return card;
    }

    /** Signs in, enters the anchor's room and taps the anchor's avatar in the room header; returns the card. */
    static PersonalInfoFragmengDailog openAnchorCard(String anchor) {
        return openAnchorCard("13800000001", anchor);
    }

    static PersonalInfoFragmengDailog openAnchorCard(String phone, String anchor) {
        Activity main = AppRun.signIn(phone);
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, anchor);
        assertNotNull(room);
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(room, ViewerLiveRoomFragment.class) != null, 10000));
        ViewerLiveRoomFragment roomFragment = AppRun.fragment(room, ViewerLiveRoomFragment.class);
        AppRun.settle(1500);
        room.findViewById(R.id.ivHeadImg).performClick();
        assertTrue(AppRun.waitFor(() -> find(roomFragment, PersonalInfoFragmengDailog.class) != null, 5000));
        PersonalInfoFragmengDailog card = find(roomFragment, PersonalInfoFragmengDailog.class);
        assertTrue(AppRun.waitFor(() -> card.getView() != null, 5000));
        return card;
    }

    @Test
    public void cardShowsTheAnchorAndFollowsHim() {
        followFromTheAnchorsCard();
    }

    /** A profile whose avatar is empty still fills the card, and its follow is stored. */
    @Test
    @SuppressWarnings("unchecked")
    public void cardOfAUserWithoutAvatarShowsHimAndFollows() throws Exception {
        java.lang.reflect.Field f = backend.BackendServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        java.util.Map<String, java.util.function.Function<Object, Object>> routes =
                (java.util.Map<String, java.util.function.Function<Object, Object>>) f.get(AppRun.backend());
        java.util.function.Function<Object, Object> uinfo = routes.get("q100/uinfo");
        routes.put("q100/uinfo", r -> {
            com.google.gson.JsonObject out = (com.google.gson.JsonObject) uinfo.apply(r);
            out.addProperty("avatar", "");
            return out;
        });
        try {
            PersonalInfoFragmengDailog card = followFromTheAnchorsCard();
            assertTrue("the card closes on the follow's result", AppRun.waitFor(() -> !card.isAdded(), 5000));
        } finally {
            routes.put("q100/uinfo", uinfo);
        }
    }

    /** The card's 送礼 figure is what its user has given. */
    @Test
    public void cardShowsWhatItsUserGave() {
        AppRun.api("q100/buygrab", "token", AppRun.token("13800000003"), "grabid", "2", "auid", "10002", "num", "1");
        PersonalInfoFragmengDailog card = openAnchorCard("10003");
        TextView given = card.requireView().findViewById(R.id.strSend);
        assertTrue(AppRun.waitFor(() -> "1000".equals(given.getText().toString()), 10000));
    }

    /** At a phone's size the centred card keeps a width in which its figures' labels stand whole. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardLabelsAreDrawnWholeAtPhoneSize() {
        PersonalInfoFragmengDailog card = openAnchorCard("10003");
        TextView name = card.requireView().findViewById(R.id.strName);
        assertTrue(AppRun.waitFor(() -> "主播阿杰".equals(name.getText().toString()), 10000));
        AppRun.settle(500);
        for (int id : new int[]{R.id.tvRecTip, R.id.tvSendTip, R.id.tvFollowStr, R.id.tvFansStr}) {
            TextView label = card.requireView().findViewById(id);
            android.text.Layout drawn = label.getLayout();
            assertTrue(label.getText() + " on one line, whole", drawn.getLineCount() == 1 && drawn.getEllipsisCount(0) == 0
                    && drawn.getLineWidth(0) <= label.getWidth() - label.getTotalPaddingLeft() - label.getTotalPaddingRight());
        }
    }

    @Test
    public void reportFromTheCardIsRecordedWithTheChosenReason() {
        PersonalInfoFragmengDailog card = openAnchorCard("10004");
        TextView name = card.requireView().findViewById(R.id.strName);
        assertTrue("the profile has loaded", AppRun.waitFor(() -> "新人主播朵朵".equals(name.getText().toString()), 10000)); // the card ignores taps till then
        card.requireView().findViewById(R.id.tvReport).performClick();
        assertTrue(AppRun.waitFor(() -> find(card, ItemListDialog.class) != null && find(card, ItemListDialog.class).getView() != null, 10000));
        RecyclerView reasons = find(card, ItemListDialog.class).requireView().findViewById(com.galmeto.base.R.id.dialogList);
        assertTrue(AppRun.waitFor(() -> reasons.findViewHolderForAdapterPosition(1) != null, 10000));
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.backend().userRecord("10004").has("reports"), 10000));
        JsonArray reports = AppRun.backend().userRecord("10004").getAsJsonArray("reports");
        assertEquals("色情违规直播", reports.get(0).getAsJsonObject().get("reason").getAsString());
        assertEquals(10001, reports.get(0).getAsJsonObject().get("uid").getAsInt());
    }

    /** A super manager (seed user 10008) mutes the anchor site-wide for 10 minutes from the card's menu. */
    @Test
    public void managersSiteWideMuteReachesTheBackend() {
        PersonalInfoFragmengDailog card = openAnchorCard("13800000008", "10004");
        TextView name = card.requireView().findViewById(R.id.strName);
        assertTrue(AppRun.waitFor(() -> "新人主播朵朵".equals(name.getText().toString()), 10000));
        card.requireView().findViewById(R.id.ivMore).performClick();
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "全站禁言");
        android.app.Dialog durations = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView list = durations.getWindow().findViewById(R.id.dialogList);
        assertTrue(AppRun.waitFor(() -> list.getChildCount() > 0, 5000));
        clickText(durations, "10分钟禁言");
        assertTrue(AppRun.waitFor(() -> AppRun.backend().userRecord("10004").has("nospeak_until"), 10000));
        long left = AppRun.backend().userRecord("10004").get("nospeak_until").getAsLong() - System.currentTimeMillis() / 1000;
        assertTrue(left > 500 && left <= 600);
    }

    private static void clickText(android.app.Dialog dialog, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        AppRun.waitFor(() -> {
            dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }, 5000);
        assertTrue(text, !found.isEmpty());
        android.view.View v = found.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
        v.performClick();
    }
}
