package com.talbevia.live.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.world.AppRun;
import com.galmeto.base.constants.SPConstant;
import com.google.gson.JsonObject;
import com.quararen.ut.SpUtil;
import com.talbevia.live.R;
import com.talbevia.live.activity.main.homepage.HomeFragment;
import com.talbevia.live.activity.main.homepage.HomeLiveListTest;
import com.talbevia.live.utils.ActiveUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** B7 home pop-ups: the activity pop-up (once a day) and the make-friends page's room invitation. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {
    @Before
    public void freshRun() {
        AppRun.forgetEarlierTests();
    }

    /** Publishes an activity pop-up on the backend (its seed "activePopup", as the operators set it). */
    private static void publishActivity(boolean on) throws Exception {
        java.lang.reflect.Field f = BackendServer.class.getDeclaredField("seed");
        f.setAccessible(true);
        JsonObject seed = (JsonObject) f.get(AppRun.backend());
        if (!on) {
            seed.remove("activePopup");
            return;
        }
        JsonObject popup = new JsonObject();
        popup.addProperty("img", AppRun.backend().baseUrl() + "uploads/activity.png");
        popup.addProperty("url", AppRun.backend().baseUrl() + "web/activity");
        seed.add("activePopup", popup);
    }

    @Test
    public void activityPopUpShowsOnTheMainScreen() throws Exception {
        publishActivity(true);
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
            ActiveDialog dialog = HomeLiveListTest.shown(main, ActiveDialog.class);
            assertNotNull("the activity pop-up shows", dialog);
            dialog.getView().findViewById(R.id.btnClose).performClick();
            assertTrue(AppRun.waitFor(() -> !dialog.isAdded(), 3000));
        } finally {
            publishActivity(false);
        }
    }

    @Test
    public void activityPopUpAlreadyShownTodayStaysAway() throws Exception {
        publishActivity(true);
        try {
            SpUtil.getInstance(SPConstant.AppConfig.INSTANCE.getSpName()).put(SPConstant.AppConfig.INSTANCE.getKEY_LAST_SHOW_ACTIVE_DIALOG(),
                    ActiveUtils.INSTANCE.formatTime(String.valueOf(System.currentTimeMillis())));
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
            assertNull(HomeLiveListTest.shown(main, ActiveDialog.class));
        } finally {
            publishActivity(false);
        }
    }

    @Test
    public void makeFriendsPageInvitesIntoAFriendRoom() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        HomeFragment home = AppRun.fragment(main, HomeFragment.class);
        ((ViewPager) home.getView().findViewById(R.id.vpHomePages)).setCurrentItem(3);
        InviteFriendRoomDialog invite = HomeLiveListTest.shown(main, InviteFriendRoomDialog.class);
        assertNotNull("the invitation shows", invite);
        assertTrue(HomeLiveListTest.texts(invite.getView()).contains("主播阿杰"));
        invite.getView().findViewById(R.id.tvAgree).performClick();
        Intent room = AppRun.asked(com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity.class, 10000);
        assertNotNull("the friend room opens", room);
    }

    @Test
    public void userWithoutABirthdayIsAskedForItAndItIsStored() {
        JsonObject me = AppRun.backend().userRecord("10001");
        String age = me.get("age").getAsString();
        me.remove("age");
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
            DataSetDialog ask = HomeLiveListTest.shown(main, DataSetDialog.class);
            assertNotNull("the birthday pop-up shows", ask);
            ((android.widget.DatePicker) ask.getView().findViewById(R.id.dateTimePicker)).updateDate(2000, 0, 2);
            ask.getView().findViewById(R.id.tvSure).performClick();
            assertTrue(AppRun.waitFor(() -> me.has("age") && "2000-01-02".equals(me.get("age").getAsString()), 5000));
            assertTrue(AppRun.waitFor(() -> !ask.isAdded(), 3000));
        } finally {
            me.addProperty("age", age);
        }
    }
}
