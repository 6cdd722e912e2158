package com.galmeto.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * H3: the guild's contribution detail, in a process of its own: the app keeps the signed-in user's guild role in memory
 * (GuildInfoManager), so a president's role would stay for a member who signs in after him in the same process.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildContributionTest {
    /** The president's guild page shows 编辑公会; he opens today's contribution detail from it: it lists the guild's members. */
    @Test
    public void contributionDetailListsTheMembers() {
        GuildDetailsFragment details = GuildDetailsTest.openGuild("13800000002");
        assertTrue("the president edits his guild", details.requireView().findViewById(R.id.tv_edit_guild).isShown());
        FragmentActivity main = (FragmentActivity) details.requireActivity();
        details.requireView().findViewById(R.id.llToadyPayPonit).performClick();
        ToadyDetailPayPointDialog[] detail = new ToadyDetailPayPointDialog[1];
        assertTrue(AppRun.waitFor(() -> (detail[0] = AppRun.findFragment(main, ToadyDetailPayPointDialog.class)) != null && detail[0].getView() != null
                && com.talbevia.live.activity.main.homepage.HomeLiveListTest.texts(detail[0].getView()).containsAll(java.util.List.of("贡献积分", "主播阿杰")), 8000));
    }

    /** The detail list's background is white inside and leaves its top corners clear. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listBackgroundHasRoundedCorners() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        RoundedCornerDrawable background = new RoundedCornerDrawable(30);
        background.setBounds(0, 0, 100, 100);
        background.draw(new Canvas(bitmap));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
        assertEquals(Color.WHITE, bitmap.getPixel(50, 50));
    }
}
