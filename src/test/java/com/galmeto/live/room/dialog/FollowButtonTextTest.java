package com.galmeto.live.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calrovel.world.AppRun;
import com.galmeto.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user card of an anchor not yet followed offers "关注", and following tells so. */
@RunWith(RobolectricTestRunner.class)
public class FollowButtonTextTest {

    @After
    public void closeApp() {
        AppRun.closeAll();
    }

    @Test
    public void followButtonReadsFollowAndFollowingToastsSuccess() {
        AppRun.backend().userRecord("10001").getAsJsonArray("follows").remove(new com.google.gson.JsonPrimitive(10004));
        PersonalInfoFragmengDailog card = PersonalInfoFragmengDailogTest.openAnchorCard("10004");
        TextView name = card.requireView().findViewById(R.id.strName);
        assertTrue(AppRun.waitFor(() -> "新人主播朵朵".equals(name.getText().toString()), 10000));
        TextView follow = card.requireView().findViewById(R.id.btnFollow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        assertTrue(AppRun.waitFor(() -> "关注成功".equals(AppRun.lastToast()), 10000));
    }
}
