package com.galmeto.moudule.user.setting;

import static com.galmeto.moudule.user.setting.SettingTest.open;
import static com.galmeto.moudule.user.setting.SettingTest.openFromMe;
import static com.galmeto.moudule.user.setting.SettingTest.toastShows;
import static com.galmeto.moudule.user.setting.SettingTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.biz.login.LoginActivity;
import com.galmeto.biz.login.LoginByPhoneActivity;
import com.galmeto.moudule.user.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** J10 account safety (password by SMS, phone binding) and A6 switching between linked accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeTest {

    /** The tests of this class share the backend: 10004's password and phone are put back after each, and the links undone. */
    @org.junit.After
    public void restoreUser() {
        AppRun.signOut();
        JsonObject u = AppRun.backend().userRecord("10004");
        u.addProperty("password", "pass1234");
        u.addProperty("phone", "13800000004");
        u.remove("linked"); // and 10003 and 10004 are no longer linked
        AppRun.backend().userRecord("10003").remove("linked");
    }

    private static Activity accountSafe(String phone) {
        return openFromMe(phone, R.id.flAccount, AccountSafeActivity.class);
    }

    private static void sendCode(Activity screen, int button) {
        screen.findViewById(button).performClick();
        assertTrue("code sent", toastShows("验证码发送成功"));
    }

    @Test
    public void passwordIsResetWithAnSmsCode() {
        BackendServer backend = AppRun.backend();
        accountSafe("13800000004").findViewById(R.id.flModifyPwd).performClick();
        Activity modify = open(ModifyPwdByPhoneActivity.class);
        assertEquals("the bound phone is filled in", "13800000004",
                ((TextView) modify.findViewById(R.id.etPhoneNumber)).getText().toString());
        sendCode(modify, R.id.tvStrCode);
        type(modify, R.id.etCode, backend.lastSmsCode("13800000004"));
        type(modify, R.id.etPassWord, "newpass99");
        modify.findViewById(R.id.btnOk).performClick();
        assertTrue(AppRun.waitFor(modify::isFinishing, 5000));
        assertEquals("newpass99", backend.userRecord("10004").get("password").getAsString());
    }

    @Test
    public void shortNewPasswordIsRefused() {
        accountSafe("13800000004").findViewById(R.id.flModifyPwd).performClick();
        Activity modify = open(ModifyPwdByPhoneActivity.class);
        sendCode(modify, R.id.tvStrCode);
        type(modify, R.id.etCode, AppRun.backend().lastSmsCode("13800000004"));
        type(modify, R.id.etPassWord, "short");
        modify.findViewById(R.id.btnOk).performClick();
        assertTrue(toastShows("密码必须大于8位"));
        assertEquals("pass1234", AppRun.backend().userRecord("10004").get("password").getAsString());
    }

    /** 10004 without a bound phone (signed in by his id): the account safety screen opens the binding screen. */
    private static Activity bindScreenWithoutPhone() {
        AppRun.backend().userRecord("10004").addProperty("phone", "");
        accountSafe("10004").findViewById(R.id.flBindPhone).performClick();
        return open(BindActivity.class);
    }

    @Test
    public void newPhoneIsBoundWithItsSmsCode() {
        BackendServer backend = AppRun.backend();
        Activity bind = bindScreenWithoutPhone();
        type(bind, R.id.etPhone, "13900000004");
        sendCode(bind, R.id.tvCode);
        type(bind, R.id.etCode, backend.lastSmsCode("13900000004"));
        bind.findViewById(R.id.btnBind).performClick();
        assertTrue(toastShows("绑定成功"));
        assertTrue(AppRun.waitFor(bind::isFinishing, 5000));
        assertEquals("13900000004", backend.userRecord("10004").get("phone").getAsString());
        assertEquals("13900000004", UserInfoManager.INSTANCE.getUserInfo().getCellphone());
    }

    @Test
    public void boundPhoneIsChangedAfterTheOldPhonesCode() {
        BackendServer backend = AppRun.backend();
        accountSafe("13800000004").findViewById(R.id.flBindPhone).performClick();
        Activity check = open(PhoneBindActivity.class);
        check.findViewById(R.id.btnUnBind).performClick();
        sendCode(check, R.id.tvCode);
        type(check, R.id.etCode, backend.lastSmsCode("13800000004"));
        check.findViewById(R.id.btnNext).performClick();
        assertTrue(toastShows("校验成功"));
        Activity bind = open(BindActivity.class);
        type(bind, R.id.etPhone, "13900000004");
        sendCode(bind, R.id.tvCode);
        type(bind, R.id.etCode, backend.lastSmsCode("13900000004"));
        bind.findViewById(R.id.btnBind).performClick();
        assertTrue(toastShows("绑定成功"));
        assertTrue(AppRun.waitFor(bind::isFinishing, 5000));
        assertEquals("13900000004", backend.userRecord("10004").get("phone").getAsString());
    }

    @Test
    public void wrongSmsCodeBindsNothing() {
        Activity bind = bindScreenWithoutPhone();
        type(bind, R.id.etPhone, "13900000004");
        sendCode(bind, R.id.tvCode);
        type(bind, R.id.etCode, AppRun.backend().lastSmsCode("13900000004").equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.btnBind).performClick();
        assertTrue(toastShows("验证码错误"));
        assertEquals("", AppRun.backend().userRecord("10004").get("phone").getAsString());
    }

    private static RecyclerView accounts(Activity a) {
        return a.findViewById(R.id.rcvAccount);
    }

    /** Adds 13800000004 as a linked account from the switch screen (the login screens in "add account" mode). */
    private static Activity switchScreenWithLinkedAccount() {
        accountSafe("13800000003").findViewById(R.id.flAccount).performClick();
        Activity switcher = open(AccountSwitchActivity.class);
        RecyclerView rv = accounts(switcher);
        assertTrue(AppRun.waitFor(() -> rv.getChildCount() == 2, 5000)); // the current account and the "add account" footer
        ((android.view.ViewGroup) rv.getChildAt(1)).getChildAt(0).performClick();
        Activity login = open(LoginActivity.class);
        login.findViewById(com.galmeto.biz.login.R.id.btnPhoneLogin).performClick();
        Activity phone = open(LoginByPhoneActivity.class);
        type(phone, com.galmeto.biz.login.R.id.etUserId, "13800000004");
        type(phone, com.galmeto.biz.login.R.id.etPassWord, "pass1234");
        phone.findViewById(com.galmeto.biz.login.R.id.btn_login).performClick();
        assertTrue("the login screens close", AppRun.waitFor(() -> phone.isFinishing() && login.isFinishing(), 10000));
        assertEquals("still signed in as before", 10003, UserInfoManager.INSTANCE.getUserId());
        new android.app.Instrumentation().callActivityOnResume(switcher); // back on the switch screen
        assertTrue(AppRun.waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) accounts(switcher).getAdapter()).getData().size() == 2, 5000));
        return switcher;
    }

    @Test
    public void anAccountAddedBySmsCodeIsLinkedWithoutSwitching() {
        accountSafe("13800000003").findViewById(R.id.flAccount).performClick();
        Activity switcher = open(AccountSwitchActivity.class);
        RecyclerView rv = accounts(switcher);
        assertTrue(AppRun.waitFor(() -> rv.getChildCount() == 2, 5000));
        ((android.view.ViewGroup) rv.getChildAt(1)).getChildAt(0).performClick();
        Activity login = open(LoginActivity.class);
        login.findViewById(com.galmeto.biz.login.R.id.btnCodeLogin).performClick();
        Activity code = open(com.galmeto.biz.login.LoginByCodeActivity.class);
        type(code, com.galmeto.biz.login.R.id.etUserId, "13800000004");
        sendCode(code, com.galmeto.biz.login.R.id.tv_time_count);
        type(code, com.galmeto.biz.login.R.id.etCode, AppRun.backend().lastSmsCode("13800000004"));
        code.findViewById(com.galmeto.biz.login.R.id.btn_login_code).performClick();
        assertTrue("the login screens close", AppRun.waitFor(() -> code.isFinishing() && login.isFinishing(), 10000));
        assertEquals("still signed in as before", 10003, UserInfoManager.INSTANCE.getUserId());
        new android.app.Instrumentation().callActivityOnResume(switcher); // back on the switch screen
        assertTrue(AppRun.waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) accounts(switcher).getAdapter()).getData().size() == 2, 5000));
    }

    @Test
    public void addedAccountIsSwitchedTo() {
        Activity switcher = switchScreenWithLinkedAccount();
        RecyclerView rv = accounts(switcher);
        AppRun.waitFor(() -> rv.getChildCount() >= 2, 2000);
        assertEquals("新人主播朵朵", ((TextView) rv.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        rv.getChildAt(1).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment((FragmentActivity) switcher, CommonTipDialog.class) != null
                && AppRun.fragment((FragmentActivity) switcher, CommonTipDialog.class).getView() != null, 5000));
        AppRun.fragment((FragmentActivity) switcher, CommonTipDialog.class).requireView()
                .findViewById(com.galmeto.base.R.id.btnConfirm).performClick();
        assertTrue(toastShows("切换成功"));
        assertEquals(10004, UserInfoManager.INSTANCE.getUserId());
        JsonObject now = AppRun.backend().userRecord("10004");
        assertNotNull(now);
    }
}
