package com.quararen.moment.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.MomentModel;
import com.quararen.moment.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** F1: the moments tab of the main screen lists the backend's moments; a tap on the like count likes one, a second takes it back. */
@RunWith(RobolectricTestRunner.class)
public class MomentFeedTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void newestPageListsMomentsAndLikesOne() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        RecyclerView list = MomentScreens.list(MomentScreens.listPage(MomentScreens.momentsTab(main), 2));
        View row = MomentScreens.row(list, "今晚八点不见不散");
        assertNotNull("the seeded moment is listed", row);
        assertNotNull(MomentScreens.row(list, "新歌练好了"));
        int likes = MomentScreens.moment("1").get("like_num").getAsInt();
        TextView like = row.findViewById(R.id.tvLike);
        assertEquals(String.valueOf(likes), like.getText().toString());

        like.performClick();
        assertTrue(AppRun.waitFor(() -> String.valueOf(likes + 1).equals(like.getText().toString()), 5000));
        assertTrue(like.isSelected());
        assertEquals("the like plays its animation", View.VISIBLE, row.findViewById(R.id.like_animation).getVisibility());
        assertEquals(likes + 1, MomentScreens.moment("1").get("like_num").getAsInt());

        like.performClick();
        assertTrue("a second tap takes the like back", AppRun.waitFor(() -> String.valueOf(likes).equals(like.getText().toString()), 5000));
        assertFalse(like.isSelected());
        assertEquals(likes, MomentScreens.moment("1").get("like_num").getAsInt());
    }

    /** A video moment's gift button opens the gift panel with the tip the backend gives. */
    @Test
    public void giftPanelOfAVideoMomentShowsItsTip() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        RecyclerView list = MomentScreens.list(MomentScreens.listPage(MomentScreens.momentsTab(main), 2));
        View row = MomentScreens.row(list, "练舞小视频");
        assertNotNull(row);
        row.findViewById(R.id.tvGift).performClick(); // 10004's video
        assertTrue("the tip card is shown", AppRun.waitFor(() -> {
            com.galmeto.lib_giftview.outroom.OutRoomGiftDialog panel = AppRun.findFragment(main, com.galmeto.lib_giftview.outroom.OutRoomGiftDialog.class);
            return panel != null && panel.getView() != null
                    && panel.requireView().findViewById(com.galmeto.lib_giftview.R.id.cardTip).getVisibility() == View.VISIBLE;
        }, 10000));
        TextView tip = AppRun.findFragment(main, com.galmeto.lib_giftview.outroom.OutRoomGiftDialog.class).requireView().findViewById(com.galmeto.lib_giftview.R.id.tvTip);
        assertEquals("送出的礼物将计入TA的魅力值，感谢你的支持", tip.getText().toString());
    }

    /**
     * At a phone's size a row's gift button opens the panel with its gift grid and
     * 赠送 on screen; a rose given by touch draws a coin, and the row counts the gift and the heat the answer adds.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGiftGivenFromARowCountsOnIt() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        AppRun.backend().userRecord("10001").addProperty("realname", "王小明"); // gifts need the anti-addiction check passed
        RecyclerView list = MomentScreens.list(MomentScreens.listPage(MomentScreens.momentsTab(main), 2));
        View row = MomentScreens.row(list, "练舞小视频"); // 10004's
        TextView gift = row.findViewById(R.id.tvGift), heat = row.findViewById(R.id.tvHotValue);
        int gifts = Integer.parseInt(gift.getText().toString()), heatBefore = Integer.parseInt(heat.getText().toString());
        long coins = AppRun.backend().userRecord("10001").get("coins").getAsLong();
        MomentScreens.slidIn(gift);
        list.scrollBy(0, row.getTop()); // swiped up to the top, clear of the tab bar
        MomentScreens.slidIn(gift);
        AppRun.tap(gift);
        View root = MomentScreens.giftPanel(main);
        RecyclerView grid = root.findViewById(com.galmeto.lib_giftview.R.id.recy);
        AppRun.tap(grid.getChildAt(0).findViewById(com.galmeto.lib_giftview.R.id.clItem)); // 玫瑰, 1 coin
        TextView send = root.findViewById(com.galmeto.lib_giftview.R.id.tvSend);
        assertEquals("赠送", send.getText().toString());
        AppRun.tap(send);
        assertTrue("a coin is drawn", AppRun.waitFor(() -> AppRun.backend().userRecord("10001").get("coins").getAsLong() == coins - 1, 10000));
        assertTrue("the row counts the gift", AppRun.waitFor(() -> String.valueOf(gifts + 1).equals(gift.getText().toString()), 5000));
        assertEquals("and the heat it adds", String.valueOf(heatBefore + 1), heat.getText().toString());
        String toast = AppRun.lastToast();
        assertFalse(toast, toast != null && toast.contains("must not be null"));
        assertEquals("the panel shows the coins left", String.valueOf(coins - 1),
                ((TextView) root.findViewById(com.galmeto.lib_giftview.R.id.tvCoin)).getText().toString());
        boolean kept = false; // and the list, reloaded, still counts it
        for (com.google.gson.JsonElement e : AppRun.api("v5/qiyu500/momentList").getAsJsonObject().getAsJsonArray("list")) {
            com.google.gson.JsonObject m = e.getAsJsonObject();
            kept |= "练舞小视频".equals(m.get("content").getAsString()) && m.get("gift_num").getAsInt() == gifts + 1
                    && m.get("heat_num").getAsInt() == heatBefore + 1;
        }
        assertTrue("the moment keeps the gift and its heat", kept);
        AppRun.backend().userRecord("10001").remove("realname");
    }

    /** 最新动态, swiped up by finger, loads to its end and lists each moment once. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newestPageSwipedUpEndsWithEachMomentOnce() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        com.quararen.moment.dynamic.page.MomentListFragment page = MomentScreens.listPage(MomentScreens.latestByFinger(main), 2);
        RecyclerView list = MomentScreens.list(page);
        assertNotNull(MomentScreens.row(list, "今晚八点不见不散")); // the first page, its refresh closed
        java.util.List<MomentModel> data = page.getSmartRefreshHelper().getAdapter().getData();
        MomentScreens.slidIn(list); // the pager slides to the page as the screen draws it
        int rows = -1;
        for (int i = 0; i < 12 && (list.canScrollVertically(1) || data.size() > rows); i++) { // till it loads no more
            rows = data.size();
            swipeUp(list);
            AppRun.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !page.getSmartRefreshHelper().isLoadMoreing(), 5000);
        }
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (MomentModel m : data) assertTrue("moment " + m.getAuthid() + " listed once", seen.add(m.getAuthid()));
        assertFalse("swiped up to the list's end", list.canScrollVertically(1));
    }

    /** A finger drags up the middle of the view by half its height, sent to its window as touches are, and lifts. */
    private static void swipeUp(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, from = at[1] + v.getHeight() * 3 / 4f, by = v.getHeight() / 2f;
        long start = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i <= 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent e = MotionEvent.obtain(start, start + 16L * i, action, x, from - by * Math.min(i, 10) / 10, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** At a phone's size a finger on a row's 关注 follows its author, and the row's follow control goes. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFollowByFingerFromARowHidesItsControl() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001"); // follows 10002 only
        RecyclerView list = MomentScreens.list(MomentScreens.listPage(MomentScreens.latestByFinger(main), 2));
        View row = MomentScreens.row(list, "新歌练好了"); // 10003's
        View follow = row.findViewById(R.id.follow_webp);
        assertEquals("the row offers its author's follow", View.VISIBLE, follow.getVisibility());
        list.scrollBy(0, row.getTop()); // swiped up to the top, clear of the tab bar
        MomentScreens.slidIn(follow);
        AppRun.tap(follow);
        com.google.gson.JsonArray follows = AppRun.backend().userRecord("10001").getAsJsonArray("follows");
        try {
            assertTrue("the follow is stored", AppRun.waitFor(() -> follows.contains(new com.google.gson.JsonPrimitive(10003)), 5000));
            assertTrue("the row's follow control goes", AppRun.waitFor(() -> follow.getVisibility() == View.GONE, 5000));
        } finally {
            follows.remove(new com.google.gson.JsonPrimitive(10003));
        }
    }

    /** A follow whose answer comes after a finger has swiped its row off the screen is kept, without a crash. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFollowAnsweredAfterItsRowIsSwipedAwayIsKept() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001"); // follows 10002 only
        com.quararen.moment.dynamic.page.MomentListFragment page = MomentScreens.listPage(MomentScreens.latestByFinger(main), 2);
        RecyclerView list = MomentScreens.list(page);
        View row = MomentScreens.row(list, "练舞小视频"); // 10004's
        View follow = row.findViewById(R.id.follow_webp);
        assertEquals("the row offers its author's follow", View.VISIBLE, follow.getVisibility());
        list.scrollBy(0, row.getTop()); // swiped up to the top, clear of the tab bar
        MomentScreens.slidIn(follow);
        com.google.gson.JsonArray follows = AppRun.backend().userRecord("10001").getAsJsonArray("follows");
        try {
            synchronized (AppRun.backend()) { // the answer comes after the swipes, as from a slow network
                AppRun.tap(follow);
                for (int i = 0; i < 4 && MomentScreens.rowNow(list, "练舞小视频") != null; i++) swipeUp(list);
                assertNull("the row is swiped off the screen", MomentScreens.rowNow(list, "练舞小视频"));
            }
            assertTrue("the follow is stored", AppRun.waitFor(() -> follows.contains(new com.google.gson.JsonPrimitive(10004)), 5000));
            MomentModel moment = null;
            for (MomentModel m : page.getSmartRefreshHelper().getAdapter().getData()) if ("练舞小视频".equals(m.getContent())) moment = m;
            MomentModel followed = moment;
            assertTrue("the moment knows its author is followed", AppRun.waitFor(() -> followed.isIsfollow(), 5000));
            AppRun.settle(500);
            String toast = AppRun.lastToast();
            assertFalse("no error is shown: " + toast, toast != null && toast.contains("cannot be cast"));
        } finally {
            follows.remove(new com.google.gson.JsonPrimitive(10004));
        }
    }

    /** A text-only moment opened on its own page (the Baidu channel's list opens it so) shows its author, text and counts, and counts the view. */
    @Test
    public void aTextOnlyMomentShowsOnItsOwnPage() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        com.google.gson.JsonObject seeded = MomentScreens.moment("1"); // 10002's, no pictures
        int views = seeded.get("view_num").getAsInt();
        MomentModel moment = com.quararen.json.JsonUtil.fromJson(seeded.toString(), MomentModel.class);
        com.quararen.prouter.PRouter.navigate(main, com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/Dynamic/DynamicImg").withParcelable("DynamicItem", moment));
        android.app.Activity page = AppRun.reach(com.quararen.moment.dynamic.baidu.DynamicActivity.class, 5000);
        assertNotNull(page);
        assertEquals("主播小红", ((TextView) page.findViewById(R.id.tvName)).getText().toString());
        assertEquals("今晚八点不见不散", ((TextView) page.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(seeded.get("like_num").getAsString(), ((TextView) page.findViewById(R.id.tvLike)).getText().toString());
        assertTrue("the view is counted", AppRun.waitFor(() -> MomentScreens.moment("1").get("view_num").getAsInt() == views + 1, 5000));
    }

    @Test
    public void followPageListsOnlyFollowedAuthors() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001"); // follows 10002 only
        RecyclerView list = MomentScreens.list(MomentScreens.listPage(MomentScreens.momentsTab(main), 0));
        assertNotNull(MomentScreens.row(list, "今晚八点不见不散"));
        assertFalse("10003's moment is not on the follow page", MomentScreens.listed(list, "新歌练好了"));
    }
}
