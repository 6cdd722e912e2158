package com.galmeto.base.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrovel.world.AppRun;
import com.galmeto.base.R;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.moudule.user.userhome.UserHomeActivity;
import com.google.gson.JsonObject;
import com.quararen.prouter.PRouter;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/**
 * E1: the native recharge sheet, opened where a gift on a user home costs more coins than the user has: amounts
 * and balance from the backend, the recharge check (app/rechargeQuota) before any order, then the order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayBottomDialogFragmentTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }


    /** The device has the Alipay app: something answers its alipays:// links. */
    private static void alipayInstalled() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.eg.android.AlipayGphone";
        info.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), info);
    }

    private static PayBottomDialogFragment openSheet(String phone) {
        Activity main = AppRun.signIn(phone);
        PRouter.navigate(main, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", 10003));
        FragmentActivity home = (FragmentActivity) AppRun.reach(UserHomeActivity.class, 5000);
        assertNotNull(home);
        assertTrue(AppRun.waitFor(() -> "主播阿杰".contentEquals(((TextView) home.findViewById(com.galmeto.moudule.user.R.id.tvName)).getText()), 8000));
        home.findViewById(com.galmeto.moudule.user.R.id.ivGift).performClick();
        AppRun.waitFor(() -> AppRun.fragment(home, CommonTipDialog.class) != null, 3000);
        CommonTipDialog tip = AppRun.fragment(home, CommonTipDialog.class);
        assertEquals("金币余额不足，是否前往充值", ((TextView) tip.getView().findViewById(R.id.tvContent)).getText().toString());
        tip.getView().findViewById(R.id.btnConfirm).performClick();
        final PayBottomDialogFragment[] sheet = new PayBottomDialogFragment[1];
        assertTrue("recharge sheet with the backend's amounts", AppRun.waitFor(() -> {
            sheet[0] = AppRun.fragment(home, PayBottomDialogFragment.class);
            return sheet[0] != null && sheet[0].getView() != null
                    && ((PayFlowLayout) sheet[0].getView().findViewById(R.id.flowlayout)).getChildCount() == 5;
        }, 8000));
        return sheet[0];
    }

    private static void choose(PayBottomDialogFragment sheet, int index) {
        ((PayFlowLayout) sheet.getView().findViewById(R.id.flowlayout)).getChildAt(index).findViewById(R.id.cons_root).performClick();
        AppRun.settle(500);
    }

    private static Fragment child(PayBottomDialogFragment sheet, Class<? extends Fragment> type) {
        for (Fragment f : sheet.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    @Test
    public void smallAmountPassesTheCheckAndPlacesAnUnpaidAlipayOrder() {
        BackendServer b = AppRun.backend();
        alipayInstalled();
        int before = b.ordersOf("10001").size();
        PayBottomDialogFragment sheet = openSheet("13800000001");
        String coins = b.userRecord("10001").get("coins").getAsString();
        assertTrue(AppRun.waitFor(() -> coins.contentEquals(((TextView) sheet.getView().findViewById(R.id.tv_balance)).getText()), 5000));
        choose(sheet, 0);
        assertTrue(((TextView) sheet.getView().findViewById(R.id.tvGoldInfo)).getText().toString().startsWith("60金币、6经验"));
        sheet.getView().findViewById(R.id.tvPay).performClick();
        assertTrue("an order is placed", AppRun.waitFor(() -> b.ordersOf("10001").size() == before + 1, 8000));
        List<JsonObject> orders = b.ordersOf("10001");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("alipay", order.get("paychannel").getAsString());
        assertEquals("6", order.get("money").getAsString());
        assertEquals("unpaid until the payment app reports", false, order.get("paid").getAsBoolean());
        assertEquals(coins, b.userRecord("10001").get("coins").getAsString());
    }

    @Test
    public void wechatPayWithoutWechatInstalledPlacesNoOrder() {
        BackendServer b = AppRun.backend();
        int before = b.ordersOf("10001").size();
        PayBottomDialogFragment sheet = openSheet("13800000001");
        choose(sheet, 1);
        sheet.getView().findViewById(R.id.llWeChat).performClick();
        sheet.getView().findViewById(R.id.tvPay).performClick();
        assertTrue(AppRun.waitFor(() -> "当前手机未安装微信！".equals(AppRun.lastToast()), 3000));
        assertEquals(before, b.ordersOf("10001").size());
    }

    @Test
    public void largeAmountNeedsTheSmsCheckAndTheDayLimitRefusesMore() {
        BackendServer b = AppRun.backend();
        alipayInstalled();
        int before = b.ordersOf("10004").size();
        PayBottomDialogFragment sheet = openSheet("13800000004");
        choose(sheet, 2); // 98 yuan: above the day's check amount
        sheet.getView().findViewById(R.id.tvPay).performClick();
        assertTrue("the SMS check opens", AppRun.waitFor(() -> child(sheet, CheckCodeNoPhoneDialog.class) != null
                && child(sheet, CheckCodeNoPhoneDialog.class).getView() != null, 5000));
        View check = child(sheet, CheckCodeNoPhoneDialog.class).getView();
        assertTrue(((TextView) check.findViewById(R.id.tvTipCon)).getText().toString().contains("138****0004"));
        // the dialog keeps the code's id once the app has the answer, which comes after the backend keeps the code
        assertTrue(AppRun.waitFor(() -> "验证码发送成功".equals(AppRun.lastToast()), 5000));
        assertEquals(before, b.ordersOf("10004").size());

        ((EditText) check.findViewById(R.id.etInputPwd)).setText(b.lastSmsCode("13800000004"));
        check.findViewById(R.id.tvContinue).performClick();
        assertTrue("verified, the order is placed", AppRun.waitFor(() -> b.ordersOf("10004").size() == before + 1, 8000));
        List<JsonObject> orders = b.ordersOf("10004");
        b.markOrderPaid(orders.get(orders.size() - 1).get("orderid").getAsString());

        choose(sheet, 0); // 6 more yuan would pass the day's limit of 100
        sheet.getView().findViewById(R.id.tvPay).performClick();
        assertTrue(AppRun.waitFor(() -> "当日不可充值！".equals(AppRun.lastToast()), 5000));
        assertEquals(before + 1, b.ordersOf("10004").size());
    }

    /** The coupon list shown when the screen rotates comes back, for the same amount. */
    @Test
    public void couponListComesBackAfterARotation() {
        AppRun.signIn("13800000001");
        ActivityController<FragmentActivity> screen = AppRun.track(Robolectric.buildActivity(FragmentActivity.class).setup());
        new UseCouponDialog("6", "").show(screen.get().getSupportFragmentManager(), "use");
        AppRun.settle(300);
        screen.recreate();
        AppRun.settle(300);
        UseCouponDialog again = AppRun.findFragment(screen.get(), UseCouponDialog.class);
        assertNotNull(again);
        assertEquals("6", again.getOrder_amount());
    }
}
