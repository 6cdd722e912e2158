package com.galmeto.moudule.user.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.calrovel.world.AppRun;
import com.galmeto.moudule.user.R;
import com.galmeto.moudule.user.setting.SettingActivity;
import com.galmeto.moudule.user.setting.SettingTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: a verified anchor joins a family with its invite code from Settings → my family. */
@RunWith(RobolectricTestRunner.class)
public class MyFamilyTest {

    @After
    public void leaveFamily() {
        AppRun.signOut();
        AppRun.backend().userRecord("10003").remove("familyname");
    }

    private static Activity myFamily() {
        Activity settings = SettingTest.openFromMe("13800000003", R.id.flSetting, SettingActivity.class);
        assertEquals("a verified anchor sees the family entry", View.VISIBLE, settings.findViewById(R.id.flFamily).getVisibility());
        settings.findViewById(R.id.flFamily).performClick();
        return SettingTest.open(MyFamilyActivity.class);
    }

    @Test
    public void inviteCodeJoinsTheFamily() {
        Activity family = myFamily();
        ((EditText) family.findViewById(R.id.etJoinCode)).setText("888888");
        family.findViewById(R.id.btOK).performClick();
        assertTrue(SettingTest.toastShows(family.getString(R.string.tips_inform_family)));
        assertEquals("星光家族", AppRun.backend().userRecord("10003").get("familyname").getAsString());
    }

    @Test
    public void unknownInviteCodeIsRefused() {
        Activity family = myFamily();
        ((EditText) family.findViewById(R.id.etJoinCode)).setText("123");
        family.findViewById(R.id.btOK).performClick();
        assertTrue(SettingTest.toastShows("邀请码错误"));
        assertFalse(AppRun.backend().userRecord("10003").has("familyname"));
    }

    @Test
    public void unverifiedUserHasNoFamilyEntry() {
        Activity settings = SettingTest.openFromMe("13800000004", R.id.flSetting, SettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.flFamily).getVisibility());
    }
}
