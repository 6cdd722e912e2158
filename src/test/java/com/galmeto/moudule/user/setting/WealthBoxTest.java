package com.galmeto.moudule.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.moudule.user.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** E5: the wealth safe box from the Me tab: a first password, then coins saved to and taken out of the box. */
@RunWith(RobolectricTestRunner.class)
public class WealthBoxTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }


    private static Activity openBox(String phone) {
        Activity main = AppRun.signIn(phone);
        main.findViewById(com.calrovel.world.R.id.llMe).performClick();
        AppRun.settle(1500);
        main.findViewById(R.id.llSafeBox).performClick();
        return main;
    }

    private static String tip(FragmentActivity a) {
        CommonTipDialog d = AppRun.fragment(a, CommonTipDialog.class);
        return d == null || d.getView() == null ? null : ((TextView) d.getView().findViewById(com.galmeto.base.R.id.tvContent)).getText().toString();
    }

    /** Taps OK on the tip the box shows. */
    private static void confirmTip(FragmentActivity a) {
        AppRun.fragment(a, CommonTipDialog.class).getView().findViewById(com.galmeto.base.R.id.btnConfirm).performClick();
        AppRun.waitFor(() -> AppRun.fragment(a, CommonTipDialog.class) == null, 3000);
    }

    private static WealthBoxMainActivity boxWithPassword(String phone, String pwd) {
        openBox(phone);
        Activity first = AppRun.reach(WealthBoxPasswordActivity.class, 8000);
        assertNotNull("no box yet: the password screen opens", first);
        ((EditText) first.findViewById(R.id.etPwd)).setText(pwd);
        first.findViewById(R.id.btnNext).performClick();
        Activity again = AppRun.reach(WealthBoxPasswordAgainActivity.class, 5000);
        ((EditText) again.findViewById(R.id.etAgainPwd)).setText(pwd);
        again.findViewById(R.id.btnNext).performClick();
        WealthBoxMainActivity box = (WealthBoxMainActivity) AppRun.reach(WealthBoxMainActivity.class, 8000);
        assertNotNull(box);
        return box;
    }

    @Test
    public void setPasswordThenSaveAndTakeOutCoins() {
        BackendServer b = AppRun.backend();
        b.userRecord("10004").remove("boxPwd");
        b.userRecord("10004").addProperty("boxCoins", 0);
        long coins = b.userRecord("10004").get("coins").getAsLong();
        WealthBoxMainActivity box = boxWithPassword("13800000004", "123456");
        assertTrue(AppRun.waitFor(() -> ((TextView) box.findViewById(R.id.tvCanSave)).getText().toString().contains(String.valueOf(coins)), 5000));
        assertEquals("123456", b.userRecord("10004").get("boxPwd").getAsString());

        ((EditText) box.findViewById(R.id.etSave)).setText("300");
        box.findViewById(R.id.btnSave).performClick();
        assertTrue(AppRun.waitFor(() -> "存入保险箱成功".equals(tip(box)), 5000));
        assertEquals(coins - 300, b.userRecord("10004").get("coins").getAsLong());
        assertEquals(300, b.userRecord("10004").get("boxCoins").getAsLong());
        confirmTip(box);
        assertTrue("the box reloads", AppRun.waitFor(() -> "300".contentEquals(((TextView) box.findViewById(R.id.tvWealthCoin)).getText()), 5000));

        box.findViewById(R.id.ivGetOut).performClick();
        ((EditText) box.findViewById(R.id.etOutCoin)).setText("100");
        ((EditText) box.findViewById(R.id.etOutPwd)).setText("123456");
        box.findViewById(R.id.btnOut).performClick();
        assertTrue(AppRun.waitFor(() -> "金币已经成功取出".equals(tip(box)), 5000));
        assertEquals(coins - 200, b.userRecord("10004").get("coins").getAsLong());
    }

    @Test
    public void mismatchedSecondPasswordIsRefused() {
        BackendServer b = AppRun.backend();
        b.userRecord("10001").remove("boxPwd");
        openBox("13800000001");
        Activity first = AppRun.reach(WealthBoxPasswordActivity.class, 8000);
        ((EditText) first.findViewById(R.id.etPwd)).setText("111111");
        first.findViewById(R.id.btnNext).performClick();
        Activity again = AppRun.reach(WealthBoxPasswordAgainActivity.class, 5000);
        ((EditText) again.findViewById(R.id.etAgainPwd)).setText("222222");
        again.findViewById(R.id.btnNext).performClick();
        assertTrue(AppRun.waitFor(() -> "两次输入密码不一致!".equals(AppRun.lastToast()), 3000));
        assertTrue(!b.userRecord("10001").has("boxPwd"));
    }

    @Test
    public void takeOutWithWrongPasswordOrMoreThanSavedIsRefused() {
        BackendServer b = AppRun.backend();
        b.userRecord("10001").addProperty("boxPwd", "654321");
        b.userRecord("10001").addProperty("boxCoins", 50);
        openBox("13800000001");
        WealthBoxMainActivity box = (WealthBoxMainActivity) AppRun.reach(WealthBoxMainActivity.class, 8000);
        assertTrue(AppRun.waitFor(() -> "50".contentEquals(((TextView) box.findViewById(R.id.tvWealthCoin)).getText()), 5000));
        box.findViewById(R.id.ivGetOut).performClick();
        ((EditText) box.findViewById(R.id.etOutCoin)).setText("10");
        ((EditText) box.findViewById(R.id.etOutPwd)).setText("000000");
        box.findViewById(R.id.btnOut).performClick();
        assertTrue(AppRun.waitFor(() -> "密码错误".equals(tip(box)), 5000));
        assertEquals(50, b.userRecord("10001").get("boxCoins").getAsLong());
    }
}
