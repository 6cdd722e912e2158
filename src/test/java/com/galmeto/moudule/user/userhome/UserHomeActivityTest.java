package com.galmeto.moudule.user.userhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrovel.world.AppRun;
import com.galmeto.moudule.user.R;
import com.quararen.prouter.PRouter;
import com.talbevia.live.activity.main.homepage.HomeLiveListTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/** J2: the user home page, reached from the Me tab (own) or by route with a uid (another user), and its follow button. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }


    private static boolean name(Activity home, String nickname) {
        return nickname.contentEquals(((TextView) home.findViewById(R.id.tvName)).getText());
    }

    /** As 13800000006, by finger from the row of this moment on 最新动态 to its author's home, once it shows his name. */
    private static Activity authorsHome(String moment, String nickname) {
        androidx.fragment.app.FragmentActivity main = (androidx.fragment.app.FragmentActivity) AppRun.signIn("13800000006");
        Activity home = com.quararen.moment.dynamic.MomentScreens.authorsHome(main, moment);
        assertNotNull(nickname + "'s home opens", home);
        assertTrue(AppRun.waitFor(() -> name(home, nickname), 8000));
        return home;
    }

    @Test
    public void meAvatarOpensOwnHomeWithoutFollowBar() {
        Activity main = AppRun.signIn("13800000001");
        main.findViewById(com.calrovel.world.R.id.llMe).performClick();
        AppRun.settle(1500);
        main.findViewById(R.id.ivAvatar).performClick();
        Activity home = AppRun.reach(UserHomeActivity.class, 5000);
        assertNotNull(home);
        assertTrue(AppRun.waitFor(() -> name(home, "小明"), 8000));
        assertEquals(View.GONE, home.findViewById(R.id.ffBottomBar).getVisibility());
    }

    /**
     * At a phone's size, 主播阿杰 (10003) from the Me tab to his own home: a finger on his album's video opens the player,
     * and one on its 点赞 stores the like.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVideoOnAnAnchorsOwnHomeOpensThePlayerWhoseLikeIsStored() {
        Activity main = AppRun.signIn("13800000003");
        AppRun.tap(main.findViewById(com.calrovel.world.R.id.llMe));
        androidx.fragment.app.FragmentActivity screen = (androidx.fragment.app.FragmentActivity) main;
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(screen, com.galmeto.moudule.user.MeFragment.class) != null
                && AppRun.fragment(screen, com.galmeto.moudule.user.MeFragment.class).getView() != null, 5000));
        View avatar = AppRun.fragment(screen, com.galmeto.moudule.user.MeFragment.class).requireView().findViewById(R.id.ivAvatar);
        com.quararen.moment.dynamic.MomentScreens.slidIn(avatar);
        AppRun.tap(avatar);
        Activity home = AppRun.reach(UserHomeActivity.class, 5000);
        assertNotNull(home);
        androidx.recyclerview.widget.RecyclerView videos = home.findViewById(R.id.icvVideo);
        assertTrue("his video's strip shows", AppRun.waitFor(() -> videos.isShown() && videos.getChildCount() == 1, 8000));
        com.quararen.moment.dynamic.MomentScreens.slidIn(videos.getChildAt(0));
        AppRun.tap(videos.getChildAt(0));
        com.galmeto.imglist.video.SmallVideoActivity player =
                (com.galmeto.imglist.video.SmallVideoActivity) AppRun.reach(com.galmeto.imglist.video.SmallVideoActivity.class, 5000);
        assertNotNull("the video player opens", player);
        assertEquals(1, player.videoList.size());
        assertTrue("the player shows the video's likes", AppRun.waitFor(() -> player.findViewById(com.galmeto.imglist.R.id.tvLike) != null
                && "0".contentEquals(((TextView) player.findViewById(com.galmeto.imglist.R.id.tvLike)).getText()), 8000));
        AppRun.tap(player.findViewById(com.galmeto.imglist.R.id.ivLike));
        com.google.gson.JsonObject video = AppRun.backend().userRecord("10003").getAsJsonArray("album").get(1).getAsJsonObject();
        assertTrue("the like is stored: " + video, AppRun.waitFor(() -> video.has("likers")
                && video.getAsJsonArray("likers").contains(new com.google.gson.JsonPrimitive(10003)), 5000));
        assertTrue("the player shows it", AppRun.waitFor(() -> player.findViewById(com.galmeto.imglist.R.id.ivLike).isSelected()
                && "1".contentEquals(((TextView) player.findViewById(com.galmeto.imglist.R.id.tvLike)).getText()), 3000));
    }

    @Test
    public void followOnAnotherUsersHomeIsStoredAndShown() {
        BackendServer b = AppRun.backend();
        Activity main = AppRun.signIn("13800000001");
        PRouter.navigate(main, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", 10003));
        Activity home = AppRun.reach(UserHomeActivity.class, 5000);
        assertNotNull(home);
        assertTrue(AppRun.waitFor(() -> name(home, "主播阿杰"), 8000));
        View follow = home.findViewById(R.id.llFollow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        assertTrue(AppRun.waitFor(() -> b.userRecord("10001").getAsJsonArray("follows").contains(new com.google.gson.JsonPrimitive(10003)), 5000));
        assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.tvFollow).isSelected(), 3000));
        follow.performClick();
        assertTrue(AppRun.waitFor(() -> !home.findViewById(R.id.tvFollow).isSelected(), 5000));
        assertTrue(!b.userRecord("10001").getAsJsonArray("follows").contains(new com.google.gson.JsonPrimitive(10003)));
    }

    @Test
    public void theHomePageGiftCosts2500CoinsAndReachesTheUser() {
        BackendServer b = AppRun.backend();
        Activity main = AppRun.signIn("13800000002");
        PRouter.navigate(main, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", 10003));
        Activity home = AppRun.reach(UserHomeActivity.class, 5000);
        assertTrue(AppRun.waitFor(() -> name(home, "主播阿杰"), 8000));
        long coins = b.userRecord("10002").get("coins").getAsLong();
        long received = b.userRecord("10003").has("received") ? b.userRecord("10003").get("received").getAsLong() : 0;
        AppRun.tap(home.findViewById(R.id.ivGift));
        androidx.fragment.app.FragmentActivity fa = (androidx.fragment.app.FragmentActivity) home;
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(fa, com.galmeto.base.dialog.CommonTipDialog.class) != null
                && AppRun.findFragment(fa, com.galmeto.base.dialog.CommonTipDialog.class).getView() != null
                && AppRun.findFragment(fa, com.galmeto.base.dialog.CommonTipDialog.class).requireView().findViewById(com.galmeto.base.R.id.btnConfirm).isShown(), 5000));
        AppRun.tap(AppRun.findFragment(fa, com.galmeto.base.dialog.CommonTipDialog.class).requireView().findViewById(com.galmeto.base.R.id.btnConfirm));
        assertTrue(AppRun.waitFor(() -> b.userRecord("10002").get("coins").getAsLong() == coins - 2500, 5000));
        assertEquals(received + 2500, b.userRecord("10003").get("received").getAsLong());
        assertEquals("the anchor follows the giver, once", "[10002]", b.userRecord("10003").getAsJsonArray("follows").toString());
    }

    /** With no user info cached, the gift button counts the coins as none and offers to recharge. */
    @Test
    public void theHomePageGiftWithoutCachedUserInfoOffersToRecharge() {
        Activity main = AppRun.signIn("13800000002");
        PRouter.navigate(main, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", 10003));
        Activity home = AppRun.reach(UserHomeActivity.class, 5000);
        assertTrue(AppRun.waitFor(() -> name(home, "主播阿杰"), 8000));
        com.example.basebean.UserInfoBean.INSTANCE.setUserInfo(null);
        AppRun.tap(home.findViewById(R.id.ivGift));
        androidx.fragment.app.FragmentActivity fa = (androidx.fragment.app.FragmentActivity) home;
        assertTrue(AppRun.waitFor(() -> AppRun.shows(fa, "金币余额不足，是否前往充值"), 5000));
    }

    /**
     * At a phone's size, from a moment row's avatar on 动态 (最新动态) to 主播阿杰 (10003)'s home: his level's number stands
     * on its badge, and its 动态 page counts his
     * two moments, shows their covers side by side in the strip, and a finger on a cover opens his moments.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anotherUsersHomeShowsHisMomentsSideBySideAndOpensThem() {
        Activity home = authorsHome("新歌练好了", "主播阿杰");
        // his level's number (its glyphs as drawn) stands on the badge's art (the drawable as ivCover's matrix draws it)
        TextView level = home.findViewById(com.galmeto.base.R.id.tvLevel);
        android.widget.ImageView badge = home.findViewById(com.galmeto.base.R.id.ivCover);
        assertTrue(AppRun.waitFor(() -> "8".contentEquals(level.getText()) && level.isShown() && level.getLayout() != null, 8000));
        int[] t = new int[2], c = new int[2];
        level.getLocationOnScreen(t);
        badge.getLocationOnScreen(c);
        android.graphics.Rect ink = new android.graphics.Rect();
        level.getPaint().getTextBounds("8", 0, 1, ink);
        ink.offset(t[0] + level.getCompoundPaddingLeft() + (int) level.getLayout().getLineLeft(0), t[1] + level.getExtendedPaddingTop() + level.getLayout().getLineBaseline(0));
        android.graphics.RectF art = new android.graphics.RectF(badge.getDrawable().getBounds());
        badge.getImageMatrix().mapRect(art);
        art.offset(c[0] + badge.getPaddingLeft(), c[1] + badge.getPaddingTop());
        assertTrue("the level number " + ink + " stands on its badge " + art, art.contains(new android.graphics.RectF(ink)));

        TextView count = home.findViewById(R.id.tvReleaseNum);
        androidx.recyclerview.widget.RecyclerView covers = home.findViewById(R.id.rcvRelease);
        assertTrue("his two moments are counted", AppRun.waitFor(() -> "2".contentEquals(count.getText()) && covers.isShown(), 8000));
        com.quararen.moment.dynamic.MomentScreens.slidIn(covers);
        assertTrue("both covers are laid out", AppRun.waitFor(() -> covers.getChildCount() == 2, 3000));
        int[] first = new int[2], second = new int[2];
        covers.getChildAt(0).getLocationOnScreen(first);
        covers.getChildAt(1).getLocationOnScreen(second);
        int screen = home.getResources().getDisplayMetrics().widthPixels;
        assertTrue("the covers stand side by side: " + first[0] + " and " + second[0],
                second[0] > first[0] && second[0] + covers.getChildAt(1).getWidth() <= screen);
        assertEquals(first[1], second[1]);
        AppRun.tap(covers.getChildAt(1));
        Activity details = AppRun.reach(com.quararen.moment.dynamic.MomentDetailsActivity.class, 5000);
        assertNotNull("his moments open", details);
        assertEquals("主播阿杰的动态", details.getTitle().toString());
    }

    /**
     * At a phone's size, from the row of 练舞小视频 on 动态 (最新动态) to 新人主播朵朵 (10004)'s home: the cover of her video
     * moment in the 动态 strip shows the play mark on screen, over the cover, and smaller than it so the cover shows around it.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVideoMomentsCoverOnAnotherUsersHomeShowsThePlayMark() {
        Activity home = authorsHome("练舞小视频", "新人主播朵朵");

        androidx.recyclerview.widget.RecyclerView covers = home.findViewById(R.id.rcvRelease);
        assertTrue("her video moment's cover is in the strip", AppRun.waitFor(() -> covers.isShown() && covers.getChildCount() == 1, 8000));
        com.quararen.moment.dynamic.MomentScreens.slidIn(covers);
        View cover = covers.getChildAt(0).findViewById(R.id.ivCover);
        View play = covers.getChildAt(0).findViewById(R.id.ivPlay);
        assertTrue("the play mark shows", play.isShown() && play.getWidth() > 0 && play.getHeight() > 0);
        int[] c = new int[2], p = new int[2];
        cover.getLocationOnScreen(c);
        play.getLocationOnScreen(p);
        android.util.DisplayMetrics screen = home.getResources().getDisplayMetrics();
        assertTrue("the play mark lies on the cover: " + p[0] + "," + p[1] + " in " + c[0] + "," + c[1],
                p[0] >= c[0] && p[1] >= c[1] && p[0] + play.getWidth() <= c[0] + cover.getWidth() && p[1] + play.getHeight() <= c[1] + cover.getHeight());
        assertTrue("the play mark is smaller than the cover: " + play.getWidth() + "x" + play.getHeight() + " on " + cover.getWidth() + "x" + cover.getHeight(),
                play.getWidth() < cover.getWidth() && play.getHeight() < cover.getHeight());
        assertTrue("the play mark is on the screen", p[0] >= 0 && p[1] >= 0
                && p[0] + play.getWidth() <= screen.widthPixels && p[1] + play.getHeight() <= screen.heightPixels);
    }

    /** At a phone's size, from search (as 小明) to 主播小红 (10002)'s home while she is live: a finger on 直播中 enters her room. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLiveAnchorsHomeFromSearchEntersHerRoom() {
        com.galmeto.module.search.SearchActivity page = com.galmeto.module.search.SearchActivityTest.open();
        View list = page.findViewById(com.galmeto.module.search.R.id.search_recycler_view);
        assertTrue("recommended anchors", AppRun.waitFor(() -> HomeLiveListTest.texts(list).contains("主播阿杰"), 10000));
        com.galmeto.module.search.SearchActivityTest.search(page, "小红");
        assertTrue(AppRun.waitFor(() -> !HomeLiveListTest.texts(list).contains("主播阿杰"), 10000));
        AppRun.tap(HomeLiveListTest.card(list, "主播小红"));
        Activity home = AppRun.reach(UserHomeActivity.class, 5000);
        assertNotNull("her home opens", home);
        assertTrue("直播中 shows", AppRun.waitFor(() -> name(home, "主播小红") && home.findViewById(R.id.llInLiving).isShown(), 8000));
        AppRun.tap(home.findViewById(R.id.llInLiving));
        Activity room = AppRun.reach(com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity.class, 15000);
        assertNotNull("her room opens", room);
        TextView anchor = room.findViewById(com.galmeto.live.R.id.tv_adminUserName);
        assertTrue(AppRun.waitFor(() -> "主播小红".contentEquals(anchor.getText()), 10000));
    }
}
