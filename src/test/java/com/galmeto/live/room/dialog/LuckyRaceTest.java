package com.galmeto.live.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A room manager publishes a lucky race in an activity room: its reward coins are held from him. */
@RunWith(RobolectricTestRunner.class)
public class LuckyRaceTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** Signs in and enters the activity room 10005 with its password; returns the room once it has joined its message group. */
    private static ViewerLiveRoomFragment enter(String phone) {
        FragmentActivity main = (FragmentActivity) AppRun.signIn(phone);
        main.sendBroadcast(new android.content.Intent("com.openlive").putExtra("uid", "10005"), "com.calrovel.world.permissions.viewroom");
        com.galmeto.base.dialog.SecretDialog[] secret = new com.galmeto.base.dialog.SecretDialog[1];
        assertTrue(AppRun.waitFor(() -> (secret[0] = AppRun.findFragment(main, com.galmeto.base.dialog.SecretDialog.class)) != null && secret[0].getView() != null, 10000));
        ((android.widget.EditText) secret[0].requireView().findViewById(com.galmeto.base.R.id.secret_pwd)).setText("888888");
        secret[0].requireView().findViewById(com.galmeto.base.R.id.btnConfirm).performClick();
        FragmentActivity activity = (FragmentActivity) AppRun.reach(com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity.class, 15000);
        ViewerLiveRoomFragment room = AppRun.fragment(activity, ViewerLiveRoomFragment.class);
        assertTrue(AppRun.waitFor(() -> room.getView() != null && !com.galmeto.im.TCChatRoomMgr.getInstance().getRoomId().isEmpty(), 10000));
        return room;
    }

    /** The manager's other device publishes a 15000-coin race in 10005 (any gift, one of it). */
    private static void publish() {
        AppRun.api("v5/qiyu540/luckAnnounce", "token", AppRun.token("13800000008"), "room_uid", "10005", "coin_num", "15000",
                "type_id", "1", "num_limit_id", "1", "grab_id", "1");
    }

    /** A finger opens the room's gift panel, picks its first gift (玫瑰) and gives it. */
    static void giveARose(FragmentActivity room) {
        View icon = room.findViewById(R.id.ivGift);
        assertTrue("the gift icon shows", AppRun.waitFor(() -> icon.isShown() && icon.getWidth() > 0, 10000));
        AppRun.tap(icon);
        View[] rose = new View[1];
        assertTrue("the gifts are listed", AppRun.waitFor(() -> {
            com.galmeto.lib_giftview.fragment.GiftViewFragment page = AppRun.findFragment(room, com.galmeto.lib_giftview.fragment.GiftViewFragment.class);
            View grid = page == null || page.getView() == null ? null : ((android.view.ViewGroup) page.getView().findViewById(com.galmeto.lib_giftview.R.id.viewpager)).getChildAt(0);
            return grid instanceof android.view.ViewGroup && (rose[0] = ((android.view.ViewGroup) grid).getChildAt(0)) != null && rose[0].isShown();
        }, 10000));
        AppRun.tap(rose[0]);
        AppRun.tap(AppRun.findFragment(room, com.galmeto.lib_giftview.fragment.GiftAminViewFragment.class).requireView().findViewById(com.galmeto.lib_giftview.R.id.tvSend));
    }

    /** The race dialog, once it shows the race's reward. */
    private static boolean raceShown(FragmentActivity activity) {
        RaceStartDialog race = AppRun.findFragment(activity, RaceStartDialog.class);
        return race != null && race.getView() != null && AppRun.shows(activity, "发布了15000金币的奖励");
    }

    /**
     * The first of these texts that does not show whole, or null: each on one line but the tips, which may wrap, all its lines inside
     * its box, and its box inside the window and the screen.
     */
    private static String cutText(View v, View window) {
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String cut = cutText(((android.view.ViewGroup) v).getChildAt(i), window);
                if (cut != null) return cut;
            }
            return null;
        }
        if (!(v instanceof TextView) || !v.isShown()) return null;
        TextView t = (TextView) v;
        android.text.Layout layout = t.getLayout();
        CharSequence text = t.length() > 0 ? t.getText() : t.getHint();
        if (text == null || text.length() == 0) return null;
        int[] screen = new int[2], in = new int[2];
        t.getLocationOnScreen(screen);
        t.getLocationInWindow(in);
        String where = "'" + text + "' " + t.getWidth() + "x" + t.getHeight() + " at " + screen[0] + "," + screen[1] + " in a window of " + window.getWidth() + "x" + window.getHeight();
        if (layout == null || t.getWidth() == 0) return where + ": not laid out";
        boolean wraps = t.getId() == R.id.tvTip6 || t.getId() == R.id.tvTip7;
        if (!wraps && layout.getLineCount() != 1) return where + ": " + layout.getLineCount() + " lines";
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineWidth(i) > t.getWidth() - t.getCompoundPaddingLeft() - t.getCompoundPaddingRight()) return where + ": line " + i + " wider than its box";
        }
        if (layout.getHeight() > t.getHeight() - t.getCompoundPaddingTop() - t.getCompoundPaddingBottom()) return where + ": taller than its box";
        android.util.DisplayMetrics metrics = t.getResources().getDisplayMetrics();
        if (in[0] < 0 || in[1] < 0 || in[0] + t.getWidth() > window.getWidth() || in[1] + t.getHeight() > window.getHeight()) return where + ": out of the window";
        if (screen[0] < 0 || screen[1] < 0 || screen[0] + t.getWidth() > metrics.widthPixels || screen[1] + t.getHeight() > metrics.heightPixels) return where + ": off the screen";
        return null;
    }

    /**
     * At phone size the publish dialog's texts show whole, and a finger on its word 发布 publishes the race;
     * a viewer who then gives a rose by finger wins it: its coins are his and he is shown the result.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void managerPublishesARaceInAnActivityRoom() {
        JsonObject manager = AppRun.backend().userRecord("10008"), anchor = AppRun.backend().userRecord("10005"), viewer = AppRun.backend().userRecord("10001");
        long coins = manager.get("coins").getAsLong(), viewerCoins = viewer.get("coins").getAsLong();
        manager.addProperty("coins", 20000);
        try {
            ViewerLiveRoomFragment room = enter("13800000008");
            FragmentActivity activity = room.requireActivity();
            View active = room.requireView().findViewById(R.id.ivActive);
            assertTrue("the activity entry shows", AppRun.waitFor(() -> active.getVisibility() == View.VISIBLE, 10000));
            active.performClick();
            LucyRaceDialog[] menu = new LucyRaceDialog[1];
            assertTrue(AppRun.waitFor(() -> (menu[0] = AppRun.findFragment(activity, LucyRaceDialog.class)) != null && menu[0].getView() != null, 5000));
            menu[0].requireView().findViewById(R.id.ivStart).performClick();
            PublishRaceDialog[] publish = new PublishRaceDialog[1];
            assertTrue("the race's choices are loaded", AppRun.waitFor(() -> (publish[0] = AppRun.findFragment(activity, PublishRaceDialog.class)) != null
                    && publish[0].getView() != null && "10000".contentEquals(((TextView) publish[0].requireView().findViewById(R.id.etRewardCoin)).getText()), 10000));
            View window = publish[0].getDialog().getWindow().getDecorView();
            AppRun.settle(500);
            String cut = cutText(window, window);
            assertTrue("the dialog's texts show whole: " + cut, cut == null);
            java.util.ArrayList<View> words = new java.util.ArrayList<>();
            window.findViewsWithText(words, "发布", View.FIND_VIEWS_WITH_TEXT);
            words.removeIf(w -> !"发布".contentEquals(((TextView) w).getText()));
            AppRun.tap(words.get(0));
            CommonTipDialog[] confirm = new CommonTipDialog[1];
            assertTrue("a finger on 发布 asks to confirm", AppRun.waitFor(() -> (confirm[0] = AppRun.findFragment(activity, CommonTipDialog.class)) != null && confirm[0].getView() != null, 5000));
            confirm[0].requireView().findViewById(com.galmeto.base.R.id.btnConfirm).performClick();
            assertTrue("the race is on", AppRun.waitFor(() -> anchor.has("race"), 10000));
            assertEquals(10000, manager.get("coins").getAsLong());

            AppRun.closeAll(); // the manager signs out, a viewer signs in and enters the room
            com.galmeto.base.env.EnvironmentConfig.onLogout(1);
            viewer.addProperty("realname", "王小明"); // gifts need the anti-addiction check passed
            FragmentActivity second = enter("13800000001").requireActivity();
            long before = viewer.get("coins").getAsLong();
            giveARose(second);
            assertTrue("the rose wins the race's 10000 coins", AppRun.waitFor(() -> viewer.get("coins").getAsLong() == before - 1 + 10000, 10000));
            assertTrue("the race is over", !anchor.has("race"));
            assertTrue("the result is shown", AppRun.waitFor(() -> AppRun.findFragment(second, RaceResultDialog.class) != null && AppRun.shows(second, "ID：10001"), 10000));
        } finally {
            manager.addProperty("coins", coins);
            viewer.addProperty("coins", viewerCoins);
            viewer.remove("realname");
            anchor.remove("race");
        }
    }

    /** A viewer in the room is shown the race as soon as a manager publishes it, and the room's activity icon while it is on; a finger on the race's word 确定 closes it. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aViewerIsShownTheRaceWhenItIsPublished() {
        JsonObject manager = AppRun.backend().userRecord("10008"), anchor = AppRun.backend().userRecord("10005");
        long coins = manager.get("coins").getAsLong();
        manager.addProperty("coins", 20000);
        anchor.remove("race");
        try {
            ViewerLiveRoomFragment room = enter("13800000001");
            assertEquals("no race yet", View.GONE, room.requireView().findViewById(R.id.ivRaceEntry).getVisibility());
            assertEquals("no activity icon yet", View.GONE, room.requireView().findViewById(R.id.ivActiveIcon).getVisibility());
            publish();
            assertTrue("the race is shown", AppRun.waitFor(() -> raceShown(room.requireActivity()), 10000));
            View icon = room.requireView().findViewById(R.id.ivActiveIcon);
            int[] at = new int[2];
            icon.getLocationOnScreen(at);
            assertTrue("the activity icon is on screen: " + icon.getWidth() + "x" + icon.getHeight() + " at " + at[0] + "," + at[1],
                    icon.isShown() && icon.getWidth() >= 24 * 3 && icon.getHeight() >= 24 * 3 && at[0] >= 0 && at[0] + icon.getWidth() <= 1080 && at[1] >= 0 && at[1] + icon.getHeight() <= 2160);
            java.util.ArrayList<View> sure = new java.util.ArrayList<>();
            AppRun.findFragment(room.requireActivity(), RaceStartDialog.class).requireView().findViewsWithText(sure, "确定", View.FIND_VIEWS_WITH_TEXT);
            AppRun.tap(sure.get(0));
            assertTrue("确定 closes the race", AppRun.waitFor(() -> AppRun.findFragment(room.requireActivity(), RaceStartDialog.class) == null, 5000));
        } finally {
            manager.addProperty("coins", coins);
            anchor.remove("race");
        }
    }

    /** A viewer who enters while a race is on has its entry, which shows the race. */
    @Test
    public void aViewerEnteringDuringARaceCanOpenIt() {
        JsonObject manager = AppRun.backend().userRecord("10008"), anchor = AppRun.backend().userRecord("10005");
        long coins = manager.get("coins").getAsLong();
        manager.addProperty("coins", 20000);
        anchor.remove("race");
        try {
            publish();
            ViewerLiveRoomFragment room = enter("13800000001");
            View entry = room.requireView().findViewById(R.id.ivRaceEntry);
            assertTrue("the race's entry shows", AppRun.waitFor(() -> entry.isShown() && entry.getWidth() > 0, 10000));
            entry.performClick();
            assertTrue("the race is shown", AppRun.waitFor(() -> raceShown(room.requireActivity()), 10000));
        } finally {
            manager.addProperty("coins", coins);
            anchor.remove("race");
        }
    }

    /** Race types without gifts (the backend lists none) leave the publish dialog shown with no gift, and 发布 then 确定 sends nothing. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    public void raceTypesWithoutGiftsKeepThePublishDialog() throws Exception {
        JsonObject manager = AppRun.backend().userRecord("10008"), anchor = AppRun.backend().userRecord("10005");
        long coins = manager.get("coins").getAsLong();
        manager.addProperty("coins", 20000);
        anchor.remove("race");
        java.lang.reflect.Field f = backend.BackendServer.class.getDeclaredField("seed");
        f.setAccessible(true);
        JsonObject seed = (JsonObject) f.get(AppRun.backend());
        com.google.gson.JsonArray gifts = seed.getAsJsonArray("gifts");
        try {
            ViewerLiveRoomFragment room = enter("13800000008");
            FragmentActivity activity = room.requireActivity();
            View active = room.requireView().findViewById(R.id.ivActive);
            assertTrue("the activity entry shows", AppRun.waitFor(() -> active.isShown() && active.getWidth() > 0, 10000));
            AppRun.tap(active);
            LucyRaceDialog[] menu = new LucyRaceDialog[1];
            assertTrue(AppRun.waitFor(() -> (menu[0] = AppRun.findFragment(activity, LucyRaceDialog.class)) != null && menu[0].getView() != null, 5000));
            seed.add("gifts", new com.google.gson.JsonArray()); // the race types now list no gifts
            AppRun.tap(menu[0].requireView().findViewById(R.id.ivStart));
            PublishRaceDialog[] publish = new PublishRaceDialog[1];
            assertTrue("the race's choices are loaded", AppRun.waitFor(() -> (publish[0] = AppRun.findFragment(activity, PublishRaceDialog.class)) != null
                    && publish[0].getView() != null && ((TextView) publish[0].requireView().findViewById(R.id.tvTip7)).length() > 0, 10000));
            assertEquals("no gift to choose", "", ((TextView) publish[0].requireView().findViewById(R.id.tvGiftLimit)).getText().toString());
            AppRun.tap(publish[0].requireView().findViewById(R.id.ivPublish));
            CommonTipDialog[] confirm = new CommonTipDialog[1];
            assertTrue("发布 asks to confirm", AppRun.waitFor(() -> (confirm[0] = AppRun.findFragment(activity, CommonTipDialog.class)) != null && confirm[0].getView() != null, 5000));
            AppRun.tap(confirm[0].requireView().findViewById(com.galmeto.base.R.id.btnConfirm));
            AppRun.settle(1000);
            assertTrue("the publish dialog stays", publish[0].getDialog() != null && publish[0].getDialog().isShowing());
            assertTrue("no race is sent", !anchor.has("race"));
            assertEquals(20000, manager.get("coins").getAsLong());
        } finally {
            seed.add("gifts", gifts);
            manager.addProperty("coins", coins);
            anchor.remove("race");
        }
    }
}
