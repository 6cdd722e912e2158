package com.galmeto.moudule.user.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrovel.world.AppRun;
import com.galmeto.moudule.user.R;
import com.quararen.prouter.PRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: the level page a user card opens (/userCenter/userLevel?uid=) shows that user's level from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MyLevelTest {
    @Test
    public void anotherUsersLevelPageShowsHisExperience() {
        Activity main = AppRun.signIn("13800000001");
        PRouter.navigate(main, ARouter.getInstance().build("/userCenter/userLevel").withString("uid", "10002"));
        MyLevelActivity level = (MyLevelActivity) AppRun.reach(MyLevelActivity.class, 5000);
        TextView now = level.findViewById(R.id.tvNowExp);
        assertTrue(AppRun.waitFor(() -> now.getText().length() > 0, 5000));
        assertEquals("1200", now.getText().toString());
        assertEquals("1300", ((TextView) level.findViewById(R.id.tvNextExp)).getText().toString());
        assertEquals("TA的等级", level.getTitle().toString());
    }
}
