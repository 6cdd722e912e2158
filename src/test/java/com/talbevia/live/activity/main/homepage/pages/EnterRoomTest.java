package com.talbevia.live.activity.main.homepage.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.LiveModel;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.SecretDialog;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.talbevia.live.R;
import com.talbevia.live.activity.main.homepage.HomeFragment;
import com.talbevia.live.activity.main.homepage.HomeLiveListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B2: entering a room from a home list, through the blacklist and password checks. */
@RunWith(RobolectricTestRunner.class)
public class EnterRoomTest {
    @org.junit.Before
    public void freshRun() {
        AppRun.forgetEarlierTests();
    }


    private static <T extends androidx.fragment.app.Fragment> T page(int index, Class<T> type) {
        HomeFragment home = HomeLiveListTest.home();
        ((ViewPager) home.getView().findViewById(R.id.vpHomePages)).setCurrentItem(index);
        return HomeLiveListTest.page(home, type);
    }

    private static SecretDialog passwordDialog(NewestFragment newest) {
        HomeLiveListTest.card(newest, "私密主播小雨").performClick();
        SecretDialog dialog = HomeLiveListTest.shown(newest.requireActivity(), SecretDialog.class);
        assertNotNull("the password is asked for", dialog);
        return dialog;
    }

    @Test
    public void tappingAHotRoomAsksForTheViewerRoomWithItsExtras() {
        HotHomePageFragment hot = page(1, HotHomePageFragment.class);
        HomeLiveListTest.card(hot, "主播小红").performClick();
        Intent room = AppRun.asked(ViewerLiveRoomActivity.class, 10000);
        assertNotNull("the viewer room is asked for", room);
        assertEquals("10002", ((LiveModel) room.getParcelableExtra("liveModel")).getHost().getUid());
        assertNotNull(room.getSerializableExtra("entenModel"));
        assertNotNull(room.getSerializableExtra("ROOM_LIST"));
    }

    @Test
    public void anAnchorsBlacklistKeepsTheUserOut() {
        JsonObject anchor = AppRun.backend().userRecord("10002");
        if (!anchor.has("blacklist")) anchor.add("blacklist", new com.google.gson.JsonArray());
        anchor.getAsJsonArray("blacklist").add(new JsonPrimitive(10001));
        try {
            HotHomePageFragment hot = page(1, HotHomePageFragment.class);
            HomeLiveListTest.card(hot, "主播小红").performClick();
            CommonTipDialog tip = HomeLiveListTest.shown(hot.requireActivity(), CommonTipDialog.class,
                    d -> HomeLiveListTest.texts(d.getView()).contains(hot.getString(R.string.dailog_prohibit_goin)));
            assertNotNull("the user is told he cannot go in", tip);
            assertNull(AppRun.asked(ViewerLiveRoomActivity.class, 1500));
        } finally {
            anchor.getAsJsonArray("blacklist").remove(new JsonPrimitive(10001));
        }
    }

    @Test
    public void aPasswordRoomLetsInOnlyWithItsPassword() {
        NewestFragment newest = page(2, NewestFragment.class);
        SecretDialog dialog = passwordDialog(newest);
        ((EditText) dialog.getView().findViewById(R.id.secret_pwd)).setText("123456");
        dialog.getView().findViewById(R.id.btnConfirm).performClick();
        assertTrue(AppRun.waitFor(() -> "房间密码错误".equals(AppRun.lastToast()), 10000));
        assertNull(AppRun.asked(ViewerLiveRoomActivity.class, 1000));

        SecretDialog again = passwordDialog(newest);
        ((EditText) again.getView().findViewById(R.id.secret_pwd)).setText("888888");
        again.getView().findViewById(R.id.btnConfirm).performClick();
        Intent room = AppRun.asked(ViewerLiveRoomActivity.class, 10000);
        assertNotNull("the right password lets the user in", room);
        assertEquals("10005", ((LiveModel) room.getParcelableExtra("liveModel")).getHost().getUid());
    }

    @Test
    public void aPasswordRoomOpenedFromOutsideTakesItsPassword() {
        androidx.fragment.app.FragmentActivity main = HomeLiveListTest.home().requireActivity();
        main.sendBroadcast(new Intent("com.openlive").putExtra("uid", "10005"), "com.calrovel.world.permissions.viewroom");
        SecretDialog dialog = HomeLiveListTest.shown(main, SecretDialog.class);
        assertNotNull("the password is asked for", dialog);
        ((EditText) dialog.getView().findViewById(R.id.secret_pwd)).setText("888888");
        dialog.getView().findViewById(R.id.btnConfirm).performClick();
        Intent room = AppRun.asked(ViewerLiveRoomActivity.class, 10000);
        assertNotNull("the right password lets the user in", room);
        assertEquals("10005", ((LiveModel) room.getParcelableExtra("liveModel")).getHost().getUid());
    }

    @Test
    public void aTooShortPasswordIsRefusedBeforeAsking() {
        NewestFragment newest = page(2, NewestFragment.class);
        SecretDialog dialog = passwordDialog(newest);
        ((EditText) dialog.getView().findViewById(R.id.secret_pwd)).setText("12");
        dialog.getView().findViewById(R.id.btnConfirm).performClick();
        assertEquals(newest.getString(R.string.secret_pwd_4), AppRun.lastToast());
        assertTrue("the dialog stays open", dialog.isAdded());
    }
}
