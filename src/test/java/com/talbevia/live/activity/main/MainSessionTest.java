package com.talbevia.live.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.bzupdate.dialog.UpdateDialog;
import com.google.gson.JsonObject;
import com.talbevia.live.R;
import com.talbevia.live.activity.main.homepage.HomeLiveListTest;
import com.tencent.imsdk.v2.IMCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** A5 being forced out by the server's IM notice or kicked by the IM cloud, and A8 the update check the main screen runs at its start. */
@RunWith(RobolectricTestRunner.class)
public class MainSessionTest {
    @Before
    public void freshRun() {
        AppRun.forgetEarlierTests();
    }

    @org.junit.After
    public void endSession() {
        AppRun.signOut();
    }

    /** The backend's published version (seed "appVersion"), as its operators edit it. */
    static JsonObject publishedVersion() throws Exception {
        java.lang.reflect.Field seed = BackendServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        return ((JsonObject) seed.get(AppRun.backend())).getAsJsonObject("appVersion");
    }

    @Test
    public void forceOfflineNoticeSendsTheUserToLogin() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        AppRun.settle(1500); // the IM login joins the big group
        String body = "{\"uid\":\"10001\",\"showMsg\":\"您的账号已在别处登录\"}";
        JsonObject notice = new JsonObject();
        notice.addProperty("type", "normal_forceOffline");
        notice.addProperty("msgBody", body);
        IMCloud.sendGroupSystemNotification(EnvironmentConfig.IMSDK_BIGGROUDID,
                java.util.Base64.getEncoder().encodeToString(notice.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        CommonTipDialog tip = HomeLiveListTest.shown(main, CommonTipDialog.class,
                d -> HomeLiveListTest.texts(d.getView()).contains("您的账号已在别处登录"));
        assertNotNull("the notice is shown", tip);
        tip.getView().findViewById(com.galmeto.base.R.id.btnConfirm).performClick();
        assertNotNull(AppRun.asked(com.galmeto.biz.login.LoginActivity.class, 5000));
        assertNull("logged out", UserInfoManager.INSTANCE.getLoginModel());
    }

    @Test
    public void imKickShowsItsNoticeOnTheLoginScreenLoggedOut() {
        // a new process: the IM SDK is not set up yet (its listener would hold an earlier test's application)
        com.tencent.imsdk.v2.V2TIMManager.getInstance().unInitSDK();
        android.app.Activity main = AppRun.signIn("13800000001");
        AppRun.settle(1500); // the IM login
        // the host's part: Android lists the app's own task to it, with the main screen on top
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) main.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        org.robolectric.Shadows.shadowOf(main.getApplication()).clearNextStartedActivities();
        IMCloud.kick("10001");
        android.content.Intent[] exit = new android.content.Intent[1];
        AppRun.waitFor(() -> (exit[0] = org.robolectric.Shadows.shadowOf(main.getApplication()).getNextStartedActivity()) != null, 5000);
        assertNotNull("the app opens its exit link", exit[0]);
        // Android resolves the link to the screen whose intent filter declares it
        android.content.pm.ResolveInfo target = main.getPackageManager().resolveActivity(exit[0], 0);
        assertNotNull("a screen declares " + exit[0].getData(), target);
        assertEquals(com.galmeto.biz.login.LoginActivity.class.getName(), target.activityInfo.name);
        android.app.Activity login = AppRun.track(org.robolectric.Robolectric.buildActivity(
                com.galmeto.biz.login.LoginActivity.class, exit[0]).setup()).get();
        assertEquals("账号已被他人踢下线，请重新登录",
                ((TextView) login.findViewById(com.galmeto.biz.login.R.id.tvTip)).getText().toString());
        assertNull("logged out", UserInfoManager.INSTANCE.getLoginModel());
    }

    @Test
    public void forcedUpdateIsOfferedOnTheMainScreenWithoutLater() throws Exception {
        JsonObject v = publishedVersion();
        v.addProperty("update_type", "1");
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
            UpdateDialog dialog = HomeLiveListTest.shown(main, UpdateDialog.class);
            assertNotNull("the update dialog shows", dialog);
            assertEquals("修复了一些问题", ((TextView) dialog.getView().findViewById(R.id.tvUpdateContent)).getText().toString());
            assertEquals("a forced update cannot be put off", View.GONE, dialog.getView().findViewById(R.id.tvUpdateLater).getVisibility());
        } finally {
            v.addProperty("update_type", "3");
        }
    }

    @Test
    public void skippedOptionalVersionIsNotOfferedAgain() throws Exception {
        JsonObject v = publishedVersion();
        v.addProperty("update_type", "2");
        try {
            com.quararen.ut.SpUtil.getInstance(com.galmeto.base.constants.SPConstant.AppConfig.INSTANCE.getSpName())
                    .put(com.galmeto.base.constants.SPConstant.AppConfig.INSTANCE.getKEY_UPDATE_SKIP_VERSION(), "2");
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
            assertNull(HomeLiveListTest.shown(main, UpdateDialog.class));
        } finally {
            v.addProperty("update_type", "3");
        }
    }

    /** The main screen's IM identity: a viewer's link-mic join notice names him by his nickname and avatar. */
    @Test
    public void linkMicJoinNoticeCarriesTheViewersNicknameAndAvatar() {
        com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment room = com.galmeto.live.room.dialog.LinkMicTest.enter("13800000001", "10002");
        com.galmeto.live.room.dialog.LinkMicTest.tapLinkMic(room);
        JsonObject[] join = new JsonObject[1];
        assertTrue("the join notice is sent", AppRun.waitFor(() -> {
            for (com.tencent.imsdk.v2.V2TIMMessage m : IMCloud.c2cMessages("10001", "10002")) {
                if (m.getTextElem() != null && m.getTextElem().getText().contains("10004")) join[0] = com.google.gson.JsonParser.parseString(m.getTextElem().getText()).getAsJsonObject();
            }
            return join[0] != null;
        }, 10000));
        assertEquals(UserInfoManager.INSTANCE.getUserInfo().getNickname(), join[0].get("nickName").getAsString());
        assertEquals(UserInfoManager.INSTANCE.getUserInfo().getAvatar(), join[0].get("headPic").getAsString());
    }
}
