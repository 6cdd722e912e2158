package com.galmeto.live.room.view.friendRoom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.live.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D9: the friend-room beauty entry checks the SenseTime licence; the stand-in refuses it, so beauty stays off. */
@RunWith(RobolectricTestRunner.class)
public class BeautySettingTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void beautyStaysOffWhenTheLicenceIsRefused() throws Exception {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        // a licence file is on the device, so the check runs with its key
        File lic = new File(main.getCacheDir(), "sensearlic/SenseAR_Android.lic");
        lic.getParentFile().mkdirs();
        Files.write(lic.toPath(), "SenseAR licence from the material server".getBytes());

        boolean[] opened = new boolean[1];
        BeautySettingDialog dialog = new BeautySettingDialog();
        dialog.setCallBack(new BeautySettingDialog.Callback() {
            @Override
            public void onBeautyClick() {
                opened[0] = true;
            }

            @Override
            public void onCameraToggled(boolean b) {
            }
        });
        dialog.show(main.getSupportFragmentManager());
        assertTrue(AppRun.waitFor(() -> dialog.getView() != null, 5000));
        assertTrue("the licence was checked", EnvironmentConfig.initBeauty);
        assertFalse("the refused licence leaves beauty off", EnvironmentConfig.IS_BEAUTY_INIT);

        dialog.requireView().findViewById(R.id.llBeauty).performClick();
        assertTrue(AppRun.waitFor(() -> "暂未开放，敬请期待".equals(AppRun.lastToast()), 5000));
        assertFalse("the beauty panel is not opened", opened[0]);
    }
}
