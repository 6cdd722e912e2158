package com.quararen.moment.dynamic.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.lib_giftview.outroom.OutRoomGiftFragment;
import com.quararen.moment.R;
import com.quararen.moment.dynamic.MomentFragment;
import com.quararen.moment.dynamic.MomentScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The gift button of a short video opens the gift dialog with its gift list. */
@RunWith(RobolectricTestRunner.class)
public class MomentVideoGiftTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void giftButtonOfAVideoOpensTheGiftList() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        View page = MomentVideoFeedTest.firstVideo(main);

        page.findViewById(R.id.ivGift).performClick(); // 10004's video, so 10001 may give
        assertTrue("the gift list is shown in the dialog", AppRun.waitFor(() -> {
            OutRoomGiftFragment gifts = AppRun.findFragment(main, OutRoomGiftFragment.class);
            if (gifts == null || gifts.getView() == null) return false;
            RecyclerView list = gifts.requireView().findViewById(com.galmeto.lib_giftview.R.id.recy);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 10000));
    }

    /**
     * At a phone's size the video's gift button lies above the tab bar (and the white titles
     * over the video stand on a dark ground) and a finger opens the panel with it; the panel is wide enough to read
     * each gift's name, and a rose given counts on the video.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGiftGivenByTouchCountsOnTheVideo() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        AppRun.backend().userRecord("10001").addProperty("realname", "王小明"); // gifts need the anti-addiction check passed
        View bar = (View) main.findViewById(com.talbevia.live.R.id.llActive).getParent();
        AppRun.tap(main.findViewById(com.talbevia.live.R.id.llActive));
        java.util.ArrayList<View> tab = new java.util.ArrayList<>();
        AppRun.fragment(main, MomentFragment.class).requireView().findViewsWithText(tab, "短视频", View.FIND_VIEWS_WITH_TEXT);
        MomentScreens.slidIn(tab.get(0));
        AppRun.tap(tab.get(0));
        View[] page = new View[1];
        assertTrue("the video is shown", AppRun.waitFor(() -> {
            MomentVideoFragment videos = AppRun.findFragment(main, MomentVideoFragment.class);
            if (videos == null || videos.getView() == null || !videos.isResumed()) return false;
            RecyclerView pager = videos.requireView().findViewById(R.id.rvVideoList);
            page[0] = pager.getChildCount() == 0 ? null : pager.getChildAt(0);
            return page[0] != null;
        }, 8000));
        View giftButton = page[0].findViewById(R.id.ivGift);
        MomentScreens.slidIn(giftButton);
        TextView count = page[0].findViewById(R.id.tvGiftCount);
        int gifts = Integer.parseInt(count.getText().toString());
        int[] under = new int[2], tabs = new int[2];
        count.getLocationOnScreen(under);
        bar.getLocationOnScreen(tabs);
        assertTrue("the gift button and its count lie above the tab bar", under[1] + count.getHeight() <= tabs[1]);
        android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(1080, 2160, android.graphics.Bitmap.Config.ARGB_8888);
        main.getWindow().getDecorView().draw(new android.graphics.Canvas(screen));
        int[] title = new int[2];
        tab.get(0).getLocationInWindow(title);
        int ground = screen.getPixel(title[0] + 2, title[1] + 2); // in the white title's padding
        assertTrue("the white 短视频 title stands on a dark ground: #" + Integer.toHexString(ground),
                android.graphics.Color.alpha(ground) == 255 && android.graphics.Color.luminance(ground) < 0.2f);

        AppRun.tap(giftButton);
        View root = MomentScreens.giftPanel(main);
        RecyclerView grid = root.findViewById(com.galmeto.lib_giftview.R.id.recy);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(com.galmeto.lib_giftview.R.id.tvGiftName);
            assertTrue(name.getText() + " is readable, " + name.getWidth() + " px wide",
                    name.getWidth() >= (int) name.getPaint().measureText(name.getText().toString()));
        }
        AppRun.tap(grid.getChildAt(0).findViewById(com.galmeto.lib_giftview.R.id.clItem)); // 玫瑰, 1 coin
        AppRun.tap(root.findViewById(com.galmeto.lib_giftview.R.id.tvSend));
        assertTrue("the video counts the gift", AppRun.waitFor(() -> String.valueOf(gifts + 1).equals(count.getText().toString()), 10000));
        assertEquals("and keeps it", gifts + 1, AppRun.api("v5/qiyu500/singleShortVideo", "authid", "5").getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject().get("gift_num").getAsInt());
        AppRun.backend().userRecord("10001").remove("realname");
    }
}
