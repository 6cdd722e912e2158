package com.galmeto.moudule.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.bzupdate.dialog.UpdataProgressDialog;
import com.galmeto.bzupdate.dialog.UpdateDialog;
import com.galmeto.moudule.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A8 update: in a process of its own (okdownload keeps one instance and its finished files for the process, so a
 * download that an earlier test in the same process started makes this one find the file ready).
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /** 立即更新 downloads the file the version names (its progress shown) and asks Android to install it. */
    @Test
    public void updateDownloadsTheFileAndAsksToInstallIt() {
        SettingTest.settings().findViewById(R.id.fmAboutMe).performClick();
        Activity about = SettingTest.open(SettingAboutMe.class);
        about.findViewById(R.id.flCheckVersion).performClick();
        UpdateDialog[] offer = new UpdateDialog[1];
        assertTrue(AppRun.waitFor(() -> (offer[0] = AppRun.fragment((FragmentActivity) about, UpdateDialog.class)) != null && offer[0].getView() != null, 10000));
        offer[0].requireView().findViewById(R.id.tvUpdateSure).performClick();
        // every progress the download dialog shows ("已下载 N%") stays within the file
        java.util.List<String> shown = new java.util.ArrayList<>();
        UpdataProgressDialog progress;
        long end = System.currentTimeMillis() + 5000;
        while ((progress = AppRun.fragment((FragmentActivity) about, UpdataProgressDialog.class)) == null || progress.getView() == null) {
            // one task of the main thread at a time: the dialog's view comes before the download's callbacks
            assertTrue("the download dialog", System.currentTimeMillis() < end);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ((TextView) progress.requireView()
                .findViewById(com.calrovel.world.R.id.tvUpdateState)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        Intent[] install = new Intent[1];
        assertTrue("the install request", AppRun.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && "application/vnd.android.package-archive".equals(next.getType())) install[0] = next;
            return install[0] != null;
        }, 15000));
        assertTrue(AppRun.fragment((FragmentActivity) about, UpdataProgressDialog.class) != null);
        for (String text : shown) {
            java.util.regex.Matcher percent = java.util.regex.Pattern.compile("(\\d+)%").matcher(text);
            assertTrue(text, !percent.find() || Integer.parseInt(percent.group(1)) <= 100);
        }
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
    }
}
