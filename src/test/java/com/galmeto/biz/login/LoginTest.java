package com.galmeto.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calrovel.world.AppRun;
import com.galmeto.base.helper.UserInfoManager;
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

/**
 * Area A: from a cold start (consent already given) to the login screen; A2 auto-login of the stored user,
 * A3 password and SMS-code login, A4 tourist, QQ and WeChat login, A7 the agreement pages, and the refusals on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800000001";
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppRun.backend();
        AppRun.forgetEarlierTests();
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

    @Test
    public void loginButtonStaysOffWithoutPhoneOrWithAShortPassword() {
        loginScreen().findViewById(R.id.btnPhoneLogin).performClick();
        Activity phone = reach(LoginByPhoneActivity.class);
        type(phone, R.id.etUserId, "");
        type(phone, R.id.etPassWord, "pass1234");
        assertFalse("no phone", phone.findViewById(R.id.btn_login).isEnabled());
        type(phone, R.id.etUserId, PHONE);
        type(phone, R.id.etPassWord, "pass123");
        assertFalse("password shorter than 8", phone.findViewById(R.id.btn_login).isEnabled());
        type(phone, R.id.etPassWord, "pass1234");
        assertTrue(phone.findViewById(R.id.btn_login).isEnabled());
    }

    /** Runs the app until it asks for the main screen (the screens on the way are started); true if it did. */
    private static boolean asksForMain() {
        return AppRun.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && MAIN.equals(next.getComponent().getClassName())) {
                return true;
            }
            if (next != null) {
                AppRun.startNext();
            }
            return false;
        }, 15000);
    }

    private static final String MAIN = "com.talbevia.live.activity.main.MainActivity";

    private static boolean toastShows(String text) {
        return AppRun.waitFor(() -> AppRun.lastToast() != null && AppRun.lastToast().contains(text), 10000);
    }

    private static LoginByCodeActivity codeScreen() {
        loginScreen().findViewById(R.id.btnCodeLogin).performClick();
        return (LoginByCodeActivity) reach(LoginByCodeActivity.class);
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensMain() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.btnPhoneLogin).performClick();
        Activity phone = reach(LoginByPhoneActivity.class);
        type(phone, R.id.etUserId, "13800000002");
        type(phone, R.id.etPassWord, "pass1234");
        phone.findViewById(R.id.btn_login).performClick();
        assertTrue(asksForMain());
        assertEquals(10002, UserInfoManager.INSTANCE.getUserId());
    }

    @Test
    public void smsCodeLoginOpensMainAsThatUser() {
        LoginByCodeActivity code = codeScreen();
        type(code, R.id.etUserId, "13800000002");
        code.findViewById(R.id.tv_time_count).performClick();
        assertTrue("an SMS code was sent", toastShows("验证码发送成功"));
        type(code, R.id.etCode, backend.lastSmsCode("13800000002"));
        code.findViewById(R.id.btn_login_code).performClick();
        assertTrue(asksForMain());
        assertEquals(10002, UserInfoManager.INSTANCE.getUserId());
    }

    @Test
    public void codeLoginBeforeAskingForACodeIsRefused() {
        LoginByCodeActivity code = codeScreen();
        type(code, R.id.etUserId, "13800000002");
        type(code, R.id.etCode, "123456");
        code.findViewById(R.id.btn_login_code).performClick();
        assertTrue(toastShows("请先获取验证码"));
    }

    /** A code typed before the phone: the login button turns on once the phone follows, and off when it is cleared. */
    @Test
    public void codeLoginButtonFollowsAPhoneTypedAfterTheCode() {
        LoginByCodeActivity code = codeScreen();
        type(code, R.id.etCode, "123456");
        assertFalse("no phone yet", code.findViewById(R.id.btn_login_code).isEnabled());
        type(code, R.id.etUserId, "13800000002");
        assertTrue("phone typed after the code", code.findViewById(R.id.btn_login_code).isEnabled());
        AppRun.settle(100);
        AppRun.tap(code.findViewById(R.id.ivAccountDel));
        assertFalse("phone cleared", code.findViewById(R.id.btn_login_code).isEnabled());
    }

    @Test
    public void wrongSmsCodeShowsTheBackendMessage() {
        LoginByCodeActivity code = codeScreen();
        type(code, R.id.etUserId, "13800000002");
        code.findViewById(R.id.tv_time_count).performClick();
        assertTrue(toastShows("验证码发送成功"));
        String wrong = backend.lastSmsCode("13800000002").equals("000000") ? "111111" : "000000";
        type(code, R.id.etCode, wrong);
        code.findViewById(R.id.btn_login_code).performClick();
        assertTrue(toastShows("验证码错误"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void invalidPhoneGetsNoSmsCode() {
        LoginByCodeActivity code = codeScreen();
        type(code, R.id.etUserId, "12345");
        code.findViewById(R.id.tv_time_count).performClick();
        assertTrue(toastShows("请输入正确格式"));
    }

    @Test
    public void touristLoginOpensMainAsANewTourist() {
        loginScreen().findViewById(R.id.tvTourist).performClick();
        assertTrue(asksForMain());
        assertTrue(backend.userRecord(String.valueOf(UserInfoManager.INSTANCE.getUserId())).get("tourist").getAsBoolean());
    }

    @Test
    public void qqLoginWithoutQqShowsTheSdkErrorAndStaysOnLogin() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.ivQQ).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.lastToast() != null, 5000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void weChatLoginWithoutWeChatSaysSoAndStaysOnLogin() {
        loginScreen().findViewById(R.id.ivWeixin).performClick();
        assertTrue(toastShows("当前设备未安装微信"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void storedUserIsLoggedInAgainOnTheNextColdStart() {
        assertNotNull(AppRun.signIn("13800000002"));
        AppRun.closeAll(); // the process ends: its screens are gone, the stored user stays
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        coldStart();
        assertTrue("straight to main, no login screen", AppRun.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            assertFalse(next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName()));
            return next != null && MAIN.equals(next.getComponent().getClassName());
        }, 15000));
        assertEquals(10002, UserInfoManager.INSTANCE.getUserId());
    }

    @Test
    public void storedUserWhoseSessionEndedIsSentToLogin() throws Exception {
        assertNotNull(AppRun.signIn("13800000002"));
        endSession(UserInfoManager.INSTANCE.getLoginModel().getToken());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        coldStart();
        assertNotNull(reach(LoginActivity.class));
    }

    /** The session ends on the server as a logout elsewhere does (live/logout with its token). */
    static void endSession(String token) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                AppRun.backend().baseUrl() + "live/logout?token=" + token).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void agreementAndPrivacyOpenTheirDocuments() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tvAgreement).performClick();
        Activity agreement = reach(UserAgreementActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) agreement.findViewById(R.id.web_content)).getLastLoadedUrl()
                .endsWith("lanprotocol_sc.html"));
        login.findViewById(R.id.tvPrivacy).performClick();
        Activity privacy = reach(UserPrivateActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) privacy.findViewById(R.id.web_content)).getLastLoadedUrl()
                .endsWith("Privacy_sc.html"));
    }
}
