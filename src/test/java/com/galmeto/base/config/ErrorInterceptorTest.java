package com.galmeto.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.calrovel.world.AppRun;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.biz.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A5 forced logout: once the server has ended the session, the next request's 500001 sends the user to login. */
@RunWith(RobolectricTestRunner.class)
public class ErrorInterceptorTest {

    @Test
    public void endedSessionSendsTheUserToLogin() throws Exception {
        Activity main = AppRun.signIn("13800000003");
        assertNotNull(main);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppRun.backend().baseUrl()
                + "live/logout?token=" + UserInfoManager.INSTANCE.getUserToken()).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode()); // the account signed out elsewhere
        // the Me tab asks the server for the user's data
        main.findViewById(com.calrovel.world.R.id.llMe).performClick();
        Activity login = AppRun.reach(LoginActivity.class, 10000);
        assertNotNull(login);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
