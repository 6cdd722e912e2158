package com.galmeto.biz.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calrovel.world.AppRun;
import com.quararen.ut.SpUtil;
import com.talbevia.live.activity.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Area A: from a cold start (consent already given) to the login screen, and a login the backend refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800000001";
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppRun.backend();
        SpUtil.getInstance("protocolConfig").put("isReadProtocol", true);
    }

    private static Activity coldStart() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Runs the app until it asks for an activity of the given type, then starts it. */
    private static Activity reach(Class<? extends Activity> type) {
        final Activity[] started = new Activity[1];
        assertTrue("reached " + type.getSimpleName(), AppRun.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                started[0] = AppRun.startNext();
                return true;
            }
            if (next != null) {
                AppRun.startNext();
            }
            return false;
        }, 15000));
        return started[0];
    }

    private static LoginActivity loginScreen() {
        coldStart();
        return (LoginActivity) reach(LoginActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void coldStartWithoutUserReachesLoginScreen() {
        assertNotNull(loginScreen());
    }


    @Test
    public void wrongPasswordShowsTheBackendMessage() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.btnPhoneLogin).performClick();
        Activity phone = reach(LoginByPhoneActivity.class);
        type(phone, R.id.etUserId, PHONE);
        type(phone, R.id.etPassWord, "wrongpass");
        phone.findViewById(R.id.btn_login).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.lastToast() != null
                && AppRun.lastToast().contains("账号或密码错误"), 10000));
        assertTrue("the button is enabled again for a retry", phone.findViewById(R.id.btn_login).isEnabled());
    }


}
