package com.galmeto.moudule.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonDialog3;
import com.galmeto.moudule.user.dialog.OnlineChooseDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** J1: the Me tab shows the signed-in user's profile summary and wallet balance; the online/hidden switch. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }


    private MeFragment me;

    private Activity meTab(String phone, String name) {
        Activity main = AppRun.signIn(phone);
        main.findViewById(com.calrovel.world.R.id.llMe).performClick();
        me = AppRun.fragment((FragmentActivity) main, MeFragment.class);
        assertTrue(AppRun.waitFor(() -> me.getView() != null
                && name.contentEquals(((TextView) me.getView().findViewById(R.id.tvName)).getText()), 10000));
        return main;
    }

    private OnlineChooseDialog onlineDialog(FragmentActivity main) {
        me.getView().findViewById(R.id.imgOnline).performClick();
        final OnlineChooseDialog[] d = new OnlineChooseDialog[1];
        AppRun.waitFor(() -> {
            d[0] = AppRun.fragment(main, OnlineChooseDialog.class);
            if (d[0] == null) for (Fragment f : me.getChildFragmentManager().getFragments()) if (f instanceof OnlineChooseDialog) d[0] = (OnlineChooseDialog) f;
            return d[0] != null && d[0].getView() != null;
        }, 3000);
        assertNotNull(d[0]);
        return d[0];
    }

    @Test
    public void meTabShowsProfileAndCoins() {
        BackendServer b = AppRun.backend();
        String coins = b.userRecord("10001").get("coins").getAsString();
        meTab("13800000001", "小明");
        assertTrue(AppRun.waitFor(() -> coins.contentEquals(((TextView) me.getView().findViewById(R.id.tvCoin)).getText()), 5000));
        assertTrue(((TextView) me.getView().findViewById(R.id.tvUserId)).getText().toString().contains("10001"));
        assertEquals(String.valueOf(b.userRecord("10001").getAsJsonArray("follows").size()),
                ((TextView) me.getView().findViewById(R.id.tvFollowNumber)).getText().toString());
    }

    @Test
    public void nobleUserGoesHidden() {
        BackendServer b = AppRun.backend();
        b.userRecord("10003").addProperty("vip", 1);
        b.userRecord("10003").addProperty("online_status", 1);
        FragmentActivity main = (FragmentActivity) meTab("13800000003", "主播阿杰");
        OnlineChooseDialog d = onlineDialog(main);
        d.getView().findViewById(R.id.tvChooseHiding).performClick();
        d.getView().findViewById(R.id.btnSure).performClick();
        assertTrue(AppRun.waitFor(() -> "已设置为隐身状态".equals(AppRun.lastToast()), 5000));
        assertEquals(0, b.userRecord("10003").get("online_status").getAsInt());
        assertTrue(!me.getView().findViewById(R.id.imgOnline).isSelected());
    }

    @Test
    public void userWithoutNobilityIsOfferedItInsteadOfGoingHidden() {
        BackendServer b = AppRun.backend();
        b.userRecord("10001").addProperty("vip", 0);
        b.userRecord("10001").addProperty("online_status", 1);
        FragmentActivity main = (FragmentActivity) meTab("13800000001", "小明");
        OnlineChooseDialog d = onlineDialog(main);
        d.getView().findViewById(R.id.tvChooseHiding).performClick();
        d.getView().findViewById(R.id.btnSure).performClick();
        assertTrue(AppRun.waitFor(() -> {
            for (Fragment f : d.getChildFragmentManager().getFragments()) if (f instanceof CommonDialog3) return true;
            return false;
        }, 3000));
        assertEquals(1, b.userRecord("10001").get("online_status").getAsInt());
    }
}
