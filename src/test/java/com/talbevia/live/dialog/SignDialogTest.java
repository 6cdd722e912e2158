package com.talbevia.live.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.JsonObject;
import com.talbevia.live.R;
import com.talbevia.live.activity.main.homepage.HomeLiveListTest;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B7: the daily sign-in pop-up on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignDialogTest {
    @org.junit.Before
    public void freshRun() {
        AppRun.forgetEarlierTests();
    }


    @Test
    public void signingInFromThePopUpGivesTheDaysCoins() {
        JsonObject me = AppRun.backend().userRecord("10001");
        long coins = me.get("coins").getAsLong();
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
            SignDialog sign = HomeLiveListTest.shown(main, SignDialog.class);
            assertNotNull("the sign-in pop-up shows", sign);
            assertTrue(AppRun.waitFor(() -> UserInfoManager.INSTANCE.getUserInfo() != null, 5000));
            long shownCoins = Long.parseLong(UserInfoManager.INSTANCE.getUserInfo().getCoin());
            sign.getView().findViewById(R.id.btnSign).performClick();
            assertTrue(AppRun.waitFor(() -> sign.getView().findViewById(R.id.rl_sign_success).getVisibility() == View.VISIBLE, 10000));
            assertEquals(LocalDate.now().toString(), me.get("signDay").getAsString());
            assertEquals(coins + 10, me.get("coins").getAsLong());
            assertEquals("the balance shown grows by the day's coins", shownCoins + 10,
                    Long.parseLong(UserInfoManager.INSTANCE.getUserInfo().getCoin()));
        } finally {
            me.addProperty("coins", coins);
            me.remove("signDay");
            me.remove("signStreak");
        }
    }

    @Test
    public void aFullWeekSignedUpToYesterdayStartsTheNextWeekAtDayOne() {
        JsonObject me = AppRun.backend().userRecord("10001");
        long coins = me.get("coins").getAsLong();
        me.addProperty("signDay", LocalDate.now().minusDays(1).toString());
        me.addProperty("signStreak", 7);
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
            SignDialog sign = HomeLiveListTest.shown(main, SignDialog.class);
            assertNotNull("the sign-in pop-up shows", sign);
            assertTrue(AppRun.waitFor(() -> UserInfoManager.INSTANCE.getUserInfo() != null, 5000));
            AppRun.settle(1000);
            sign.getView().findViewById(R.id.btnSign).performClick();
            assertTrue(AppRun.waitFor(() -> sign.getView().findViewById(R.id.rl_sign_success).getVisibility() == View.VISIBLE, 10000));
            assertEquals(coins + 10, me.get("coins").getAsLong());
            assertEquals("签到成功，恭喜获得10金币", ((TextView) sign.getView().findViewById(R.id.tv_sign_tips)).getText().toString());
        } finally {
            me.addProperty("coins", coins);
            me.remove("signDay");
            me.remove("signStreak");
        }
    }

    @Test
    public void noPopUpWhenAlreadySignedToday() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.addProperty("signDay", LocalDate.now().toString());
        me.addProperty("signStreak", 1);
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
            AppRun.settle(3000);
            assertNull(AppRun.fragment(main, SignDialog.class));
        } finally {
            me.remove("signDay");
            me.remove("signStreak");
        }
    }
}
