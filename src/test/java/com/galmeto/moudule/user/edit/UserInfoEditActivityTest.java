package com.galmeto.moudule.user.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.moudule.user.MeFragment;
import com.galmeto.moudule.user.R;
import com.galmeto.moudule.user.userhome.UserHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** J3: edit profile, reached from the own user home; the backend stores it; nickname changes are counted. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }


    private Activity home;

    private UserInfoEditActivity openEdit(String phone) {
        Activity main = AppRun.signIn(phone);
        main.findViewById(com.calrovel.world.R.id.llMe).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment((FragmentActivity) main, MeFragment.class) != null
                && AppRun.fragment((FragmentActivity) main, MeFragment.class).getView() != null, 5000));
        AppRun.fragment((FragmentActivity) main, MeFragment.class).requireView().findViewById(R.id.ivAvatar).performClick();
        home = AppRun.reach(UserHomeActivity.class, 5000);
        assertNotNull(home);
        return editFromHome();
    }

    private UserInfoEditActivity editFromHome() {
        home.findViewById(R.id.tvTitle).performClick();
        UserInfoEditActivity edit = (UserInfoEditActivity) AppRun.reach(UserInfoEditActivity.class, 5000);
        assertNotNull(edit);
        AppRun.settle(1000);
        return edit;
    }

    private static CommonTipDialog tip(FragmentActivity a) {
        AppRun.waitFor(() -> AppRun.fragment(a, CommonTipDialog.class) != null
                && AppRun.fragment(a, CommonTipDialog.class).getView() != null, 5000);
        return AppRun.fragment(a, CommonTipDialog.class);
    }

    private static String content(CommonTipDialog d) {
        return ((TextView) d.getView().findViewById(com.galmeto.base.R.id.tvContent)).getText().toString();
    }

    @Test
    public void changedSignatureIsSaved() {
        BackendServer b = AppRun.backend();
        UserInfoEditActivity edit = openEdit("13800000003");
        assertEquals(View.GONE, edit.findViewById(R.id.btOk).getVisibility());
        ((EditText) edit.findViewById(R.id.etSign)).setText("周末唱通宵");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btOk).getVisibility());
        edit.findViewById(R.id.btOk).performClick();
        assertTrue(AppRun.waitFor(() -> "周末唱通宵".equals(b.userRecord("10003").get("sign").getAsString()), 5000));
        assertTrue(AppRun.waitFor(() -> "修改成功".equals(AppRun.lastToast()), 3000));
        assertEquals("主播阿杰", b.userRecord("10003").get("nickname").getAsString());
    }

    @Test
    public void nicknameUsesAFreeChangeThenCostsCoins() {
        BackendServer b = AppRun.backend();
        b.userRecord("10004").addProperty("nickEdits", 2);
        b.userRecord("10004").addProperty("coins", 500);
        UserInfoEditActivity edit = openEdit("13800000004");
        ((EditText) edit.findViewById(R.id.etName)).setText("朵朵");
        edit.findViewById(R.id.btOk).performClick();
        CommonTipDialog confirm = tip(edit);
        assertEquals("昵称修改机会还剩1次，请确认", content(confirm));
        confirm.getView().findViewById(com.galmeto.base.R.id.btnConfirm).performClick();
        assertTrue(AppRun.waitFor(() -> "朵朵".equals(b.userRecord("10004").get("nickname").getAsString()), 5000));
        assertEquals(500, b.userRecord("10004").get("coins").getAsLong());

        assertTrue("the editor closes after saving", AppRun.waitFor(edit::isDestroyed, 3000));
        UserInfoEditActivity again = editFromHome();
        ((EditText) again.findViewById(R.id.etName)).setText("朵朵酱");
        again.findViewById(R.id.btOk).performClick();
        CommonTipDialog pay = tip(again);
        assertTrue(content(pay), content(pay).contains("昵称需支付"));
        assertEquals("朵朵", b.userRecord("10004").get("nickname").getAsString());
        pay.getView().findViewById(com.galmeto.base.R.id.btnConfirm).performClick();
        assertTrue(AppRun.waitFor(() -> "朵朵酱".equals(b.userRecord("10004").get("nickname").getAsString()), 5000));
        assertEquals(400, b.userRecord("10004").get("coins").getAsLong());
    }

    /** A Chinese nickname of eight characters is within the 10 the limit's message allows: it goes on to the change's question. */
    @Test
    public void chineseNicknameOfEightCharactersIsAllowed() {
        AppRun.backend().userRecord("10003").addProperty("nickEdits", 0);
        UserInfoEditActivity edit = openEdit("13800000003");
        ((EditText) edit.findViewById(R.id.etName)).setText("周末唱歌的阿杰哥");
        edit.findViewById(R.id.btOk).performClick();
        CommonTipDialog confirm = tip(edit);
        assertNotNull("not refused: " + AppRun.lastToast(), confirm);
        assertTrue(content(confirm), content(confirm).startsWith("昵称修改机会还剩"));
    }

    @Test
    public void nicknameWithSymbolsIsRefusedBeforeSending() {
        BackendServer b = AppRun.backend();
        UserInfoEditActivity edit = openEdit("13800000003");
        ((EditText) edit.findViewById(R.id.etName)).setText("阿杰!!");
        edit.findViewById(R.id.btOk).performClick();
        assertTrue(AppRun.waitFor(() -> "昵称只能使用字母数字中文".equals(AppRun.lastToast()), 3000));
        assertEquals("主播阿杰", b.userRecord("10003").get("nickname").getAsString());
    }
}
