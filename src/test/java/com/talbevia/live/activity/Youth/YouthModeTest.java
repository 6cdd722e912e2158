package com.talbevia.live.activity.Youth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.calrovel.world.AppRun;
import com.galmeto.moudule.user.setting.SettingActivity;
import com.galmeto.moudule.user.setting.SettingTest;
import com.talbevia.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9 youth mode: Settings → start → password twice turns it on; the password turns it off again. */
@RunWith(RobolectricTestRunner.class)
public class YouthModeTest {

    /** The tests of this class share the backend: youth mode of 10003 is turned off after each. */
    @org.junit.After
    public void youthModeOff() {
        AppRun.signOut();
        AppRun.backend().userRecord("10003").addProperty("isOpenAdolescent", false);
    }

    private static boolean youthOn() {
        com.google.gson.JsonObject u = AppRun.backend().userRecord("10003");
        return u.has("isOpenAdolescent") && u.get("isOpenAdolescent").getAsBoolean();
    }

    private static void enter(Activity screen, String password) {
        ((EditText) screen.findViewById(R.id.etInputPwd)).setText(password);
        screen.findViewById(R.id.btn_next).performClick();
    }

    /** From Settings to the second password screen, with the first password entered. */
    private static Activity secondPasswordScreen(String first) {
        Activity settings = SettingTest.openFromMe("13800000003", com.galmeto.moudule.user.R.id.flSetting, SettingActivity.class);
        settings.findViewById(com.galmeto.moudule.user.R.id.teenMode).performClick();
        SettingTest.open(YouthStartActivity.class).findViewById(R.id.btn_start_youth).performClick();
        enter(SettingTest.open(YouthSetPasswordOneActivity.class), first);
        return SettingTest.open(YouthSetpasswordAgainActivity.class);
    }

    @Test
    public void passwordTwiceTurnsYouthModeOnAndTheSamePasswordTurnsItOff() {
        enter(secondPasswordScreen("1234"), "1234");
        Activity mode = SettingTest.open(YouthModeActivity.class);
        assertTrue(youthOn());

        mode.findViewById(R.id.btn_close_youth).performClick();
        Activity close = SettingTest.open(CloseYouthActivity.class);
        enter(close, "1234");
        assertTrue(SettingTest.toastShows("青少年模式已关闭"));
        assertFalse(youthOn());
        assertTrue(AppRun.waitFor(() -> close.isFinishing() && mode.isFinishing(), 5000));
    }

    @Test
    public void differentSecondPasswordIsRefused() {
        Activity again = secondPasswordScreen("1234");
        enter(again, "4321");
        assertTrue(SettingTest.toastShows("密码输入不一致，请重新输入"));
        assertEquals("", ((EditText) again.findViewById(R.id.etInputPwd)).getText().toString());
        assertFalse(youthOn());
    }

    @Test
    public void wrongPasswordKeepsYouthModeOn() {
        enter(secondPasswordScreen("1234"), "1234");
        SettingTest.open(YouthModeActivity.class).findViewById(R.id.btn_close_youth).performClick();
        enter(SettingTest.open(CloseYouthActivity.class), "9999");
        assertTrue(SettingTest.toastShows("密码错误"));
        assertTrue(youthOn());
    }

    @Test
    public void userWithYouthModeOnIsSentToTheYouthScreen() {
        AppRun.backend().userRecord("10003").addProperty("isOpenAdolescent", true);
        AppRun.backend().userRecord("10003").addProperty("adolescentPasswd", "1234");
        assertNotNull(AppRun.signIn("13800000003"));
        assertNotNull(AppRun.reach(YouthModeActivity.class, 5000));
    }
}
