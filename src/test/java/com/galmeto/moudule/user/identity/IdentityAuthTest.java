package com.galmeto.moudule.user.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.base.constants.AuthType;
import com.galmeto.base.widget.PickPhotoDialog;
import com.galmeto.moudule.user.MeFragment;
import com.galmeto.moudule.user.R;
import com.galmeto.moudule.user.setting.AccountSafeActivity;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7: Me → 账号与安全 → 主播认证: name, card, phone and a photo are sent; the status becomes 审核中. */
@RunWith(RobolectricTestRunner.class)
public class IdentityAuthTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static IdentityAuthActivity open(String phone) {
        Activity main = AppRun.signIn(phone);
        main.findViewById(com.calrovel.world.R.id.llMe).performClick();
        assertTrue(AppRun.waitFor(() -> {
            MeFragment me = AppRun.fragment((FragmentActivity) main, MeFragment.class);
            return me != null && me.getView() != null;
        }, 5000));
        AppRun.fragment((FragmentActivity) main, MeFragment.class).requireView().findViewById(R.id.flAccount).performClick();
        Activity safe = AppRun.reach(AccountSafeActivity.class, 5000);
        safe.findViewById(R.id.flIdentity).performClick();
        return (IdentityAuthActivity) AppRun.reach(IdentityAuthActivity.class, 5000);
    }

    /** The user picks a photo from the gallery the app opens. */
    private static void pickPhoto(IdentityAuthActivity auth) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        auth.findViewById(R.id.llPush).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(auth, PickPhotoDialog.class) != null
                && AppRun.fragment(auth, PickPhotoDialog.class).getView() != null, 3000));
        AppRun.fragment(auth, PickPhotoDialog.class).requireView().findViewById(com.galmeto.base.R.id.tvPickPhoto).performClick();
        AppRun.settle(300);
        for (androidx.fragment.app.Fragment f : auth.getSupportFragmentManager().getFragments()) {
            View ok = f.getView() == null ? null : f.getView().findViewById(com.galmeto.base.R.id.btnConfirm);
            if (ok != null) ok.performClick();
        }
        Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://com.android.gallery3d.provider/picasa/item/7");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(auth.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
    }

    private static void fill(IdentityAuthActivity auth, String card) {
        ((EditText) auth.findViewById(R.id.etName)).setText("张三");
        ((EditText) auth.findViewById(R.id.etIdCard)).setText(card);
        ((EditText) auth.findViewById(R.id.etPhone)).setText("13800000001");
        ((android.widget.CheckBox) auth.findViewById(R.id.checkBox)).setChecked(true);
    }

    @Test
    public void submittingPutsTheAnchorUnderReview() throws Exception {
        IdentityAuthActivity auth = open("13800000001");
        fill(auth, "110101199001011234");
        assertFalse(auth.findViewById(R.id.btnOk).isEnabled());
        pickPhoto(auth);
        assertTrue(auth.findViewById(R.id.btnOk).isEnabled());
        auth.findViewById(R.id.btnOk).performClick();
        TextView status = auth.findViewById(R.id.tvAuthStatus);
        assertTrue(AppRun.waitFor(() -> status.getVisibility() == View.VISIBLE, 8000));
        assertEquals(auth.getString(R.string.identity_tzhoype_auditing), status.getText().toString());
        assertEquals(View.GONE, auth.findViewById(R.id.btnOk).getVisibility());
        assertEquals("2", AppRun.backend().userRecord("10001").get("authStatus").getAsString());
    }

    /** The page opened from 账号与安全 is told the user's own status: approved for an approved user, not for an unverified one. */
    @Test
    public void thePageIsToldWhetherTheUserIsApproved() {
        AppRun.backend().userRecord("10003").addProperty("authStatus", "4");
        assertEquals(AuthType.OK.getValue(), open("13800000003").getIntent().getStringExtra("authStatus"));
        AppRun.closeAll(); // the approved user signs out, an unverified one signs in
        com.galmeto.base.env.EnvironmentConfig.onLogout(1);
        AppRun.backend().userRecord("10006").addProperty("authStatus", "3");
        assertEquals(AuthType.NotPass.getValue(), open("13800000006").getIntent().getStringExtra("authStatus"));
    }

    @Test
    public void aBadCardNumberIsRefusedWithTheServersMessage() throws Exception {
        IdentityAuthActivity auth = open("13800000004");
        fill(auth, "11010119900101123Q");
        pickPhoto(auth);
        auth.findViewById(R.id.btnOk).performClick();
        assertTrue(AppRun.waitFor(() -> "身份证号码格式不正确".equals(AppRun.lastToast()), 8000));
        assertEquals(View.VISIBLE, auth.findViewById(R.id.btnOk).getVisibility());
        assertFalse(AppRun.backend().userRecord("10004").has("authStatus"));
    }
}
