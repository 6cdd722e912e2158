package com.galmeto.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.calrovel.world.AppRun;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.biz.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A5 forced logout: once the server has ended the session, the next request's 500001 sends the user to login. */
@RunWith(RobolectricTestRunner.class)
public class ErrorInterceptorTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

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

    /** A client with the login-log interceptor in front of a stand-in for the network. */
    private static okhttp3.OkHttpClient clientAnswering(okhttp3.Interceptor network) {
        return new okhttp3.OkHttpClient.Builder().addInterceptor(new com.quararen.lib_log.LoginFailInterceptor()).addInterceptor(network).build();
    }

    @Test
    public void aDownloadedPictureKeepsItsBytes() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xFF, 0, (byte) 0xC3};
        okhttp3.OkHttpClient client = clientAnswering(chain -> new okhttp3.Response.Builder().request(chain.request())
                .protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                .body(okhttp3.ResponseBody.create(png, okhttp3.MediaType.get("image/png"))).build());
        try (okhttp3.Response r = client.newCall(new okhttp3.Request.Builder().url("http://127.0.0.1/files/a.png").build()).execute()) {
            org.junit.Assert.assertArrayEquals(png, r.body().bytes());
        }
    }

    @Test
    public void aTimeoutReachesTheCallerAsATimeout() {
        okhttp3.OkHttpClient client = clientAnswering(chain -> {
            throw new java.net.SocketTimeoutException("timeout");
        });
        org.junit.Assert.assertThrows(java.net.SocketTimeoutException.class,
                () -> client.newCall(new okhttp3.Request.Builder().url("http://127.0.0.1/live/roomInfo").build()).execute());
    }
}
