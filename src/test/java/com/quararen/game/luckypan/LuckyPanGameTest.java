package com.quararen.game.luckypan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.fenrinor.addiction.AddicationActivity;
import com.galmeto.base.env.EnvironmentConfig;
import com.google.gson.JsonObject;
import com.quararen.game.R;
import com.quararen.game.luckypan.page.LuckyPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D2: the lucky turntable, behind its level gate, charges coins per draw and records the prize. */
@RunWith(RobolectricTestRunner.class)
public class LuckyPanGameTest {

    /**
     * Opens the turntable in the anchor's room the way the room does, picks the number of draws on its lucky page
     * (the pick is kept by the pan's controller for the process) and returns the page's start button.
     */
    private static View openTurntable(FragmentActivity main, int drawsButton) {
        LuckyPanGameDialog dialog = LuckyPanGameDialog.Companion.newInstance("10002", 0, 0, 0);
        dialog.show(main.getSupportFragmentManager());
        View[] start = new View[1];
        assertTrue("the lucky page shows", AppRun.waitFor(() -> {
            LuckyPageFragment page = AppRun.findFragment(main, LuckyPageFragment.class);
            start[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.ivStart);
            return start[0] != null;
        }, 10000));
        ((View) start[0].getParent()).findViewById(drawsButton).performClick();
        return start[0];
    }

    @Before
    public void mediaHost() {
        AppRun.silentMedia();
    }

    @After
    public void signOut() {
        // The pans' controllers live for the process: a draw still spinning would refuse the next test's start.
        AppRun.waitFor(() -> com.quararen.game.GameManager.INSTANCE.getManagerMap().values().stream().noneMatch(c -> c.isRunning()), 20000);
        AppRun.signOut();
    }

    /**
     * At a phone's size the lucky page lies within the dialog's pager, so a finger picks 10次 and starts.
     * The result shows each prize once, with its count, side by side within the screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void tenDrawsByFingerChargeCoinsAndShowTheResult() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.addProperty("realname", "小明");
        me.addProperty("coins", 10000);
        me.remove("rucksack");
        me.remove("turnplateLog");
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        assertTrue("level 5 passes the turntable's level gate", AppRun.waitFor(() -> EnvironmentConfig.turnplate, 5000));

        View start = openTurntable(main, R.id.rl_luck_one);
        AppRun.tap(((View) start.getParent()).findViewById(R.id.rl_luck_two));
        AppRun.tap(start);
        assertTrue("ten draws are recorded", AppRun.waitFor(() -> me.has("turnplateLog") && me.getAsJsonArray("turnplateLog").size() > 0, 10000));
        assertEquals("ten draws of 1000 coins", 0, me.get("coins").getAsLong());
        String record = me.getAsJsonArray("turnplateLog").get(0).getAsJsonObject().get("content").getAsString();
        assertTrue(record, record.startsWith("抽奖10次，获得"));
        int prizes = 0;
        for (com.google.gson.JsonElement p : me.has("rucksack") ? me.getAsJsonArray("rucksack") : new com.google.gson.JsonArray()) {
            prizes += p.getAsJsonObject().get("num").getAsInt();
        }
        boolean won = prizes > 0;
        assertTrue("the result is shown once the pan stops", AppRun.waitFor(() -> won
                ? AppRun.findFragment(main, com.quararen.game.luckypan.result.LuckyResultDialog.class) != null
                : "很遗憾，本次未获得奖励".equals(AppRun.lastToast()), 20000));
        if (!won) {
            readsTheRecordByFinger(main, record);
            return;
        }

        // The result reads each prize once with its count, as the record does, the prizes side by side
        com.quararen.game.luckypan.result.LuckyResultDialog result = AppRun.findFragment(main, com.quararen.game.luckypan.result.LuckyResultDialog.class);
        assertTrue("the prizes pop in", AppRun.waitFor(() -> result.getDialog() != null
                && result.getDialog().findViewById(R.id.ivSparkling).getAnimation() != null, 10000));
        AppRun.settle(1000 + 500L * result.getItemViews().size()); // each prize scales in 500 ms after the one before
        java.util.List<String> names = new java.util.ArrayList<>(), prizeNames = new java.util.ArrayList<>();
        java.util.List<android.graphics.Rect> places = new java.util.ArrayList<>();
        int counts = 0;
        for (View item : result.getItemViews()) {
            String name = ((android.widget.TextView) item.findViewById(R.id.tvWinName)).getText().toString();
            java.util.regex.Matcher count = java.util.regex.Pattern.compile("(.+)x(\\d+)").matcher(name);
            assertTrue("a prize reads its name with its count: " + name, count.matches());
            assertTrue("no prize repeats: " + names + " and " + name, !prizeNames.contains(count.group(1)));
            names.add(name);
            prizeNames.add(count.group(1));
            counts += Integer.parseInt(count.group(2));
            int[] at = new int[2];
            item.getLocationOnScreen(at);
            android.graphics.Rect place = new android.graphics.Rect(at[0], at[1], at[0] + item.getWidth(), at[1] + item.getHeight());
            android.util.DisplayMetrics screen = item.getResources().getDisplayMetrics();
            assertTrue(name + " lies within the screen: " + place, place.left >= 0 && place.top >= 0 && place.right <= screen.widthPixels && place.bottom <= screen.heightPixels);
            for (android.graphics.Rect other : places) {
                assertTrue(name + " at " + place + " overlaps another prize at " + other, !android.graphics.Rect.intersects(place, other));
            }
            places.add(place);
        }
        assertEquals("the counts add up to the draws won", prizes, counts);
        assertEquals("the record reads the result's prizes", "抽奖10次，获得" + String.join("、", names), record);
        AppRun.tap(result.getDialog().findViewById(R.id.btOk));
        assertTrue("确定 closes the result", AppRun.waitFor(() -> AppRun.findFragment(main, com.quararen.game.luckypan.result.LuckyResultDialog.class) == null, 5000));
        readsTheRecordByFinger(main, record);
    }

    /** 我的记录 by finger lists the draw with the time it was made (it crashed on the record's time). */
    private static void readsTheRecordByFinger(FragmentActivity main, String record) {
        long drawn = System.currentTimeMillis();
        AppRun.tap(AppRun.findFragment(main, LuckyPanGameDialog.class).requireView().findViewById(R.id.ivRecord));
        android.widget.TextView[] row = new android.widget.TextView[2];
        assertTrue("我的记录 lists the draw", AppRun.waitFor(() -> {
            com.quararen.game.luckypan.page.subpage.GameRecordDialog log = AppRun.findFragment(main, com.quararen.game.luckypan.page.subpage.GameRecordDialog.class);
            androidx.recyclerview.widget.RecyclerView list = log == null || log.getView() == null ? null : log.getView().findViewById(R.id.recycler_view);
            View first = list == null ? null : list.getChildAt(0);
            row[0] = first == null ? null : first.findViewById(R.id.tvRecord);
            row[1] = first == null ? null : first.findViewById(R.id.tvRecordTime);
            return row[0] != null;
        }, 10000));
        assertEquals(record, row[0].getText().toString());
        String time = row[1].getText().toString();
        long shown = 0;
        try {
            shown = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new AssertionError("the record's time reads as a date and time: " + time);
        }
        assertTrue("the record's time is the draw's: " + time, Math.abs(drawn - shown) < 120_000);
    }

    /** One draw by finger tells its prize once the pan stops, and the start button takes a second draw. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aSingleDrawByFingerToastsItsPrize() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.addProperty("realname", "小明");
        me.addProperty("coins", 2000);
        me.remove("turnplateLog");
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        assertTrue(AppRun.waitFor(() -> EnvironmentConfig.turnplate, 5000));

        View start = openTurntable(main, R.id.rl_luck_one);
        AppRun.tap(start);
        assertTrue("one draw recorded", AppRun.waitFor(() -> me.has("turnplateLog") && me.getAsJsonArray("turnplateLog").size() == 1, 10000));
        String won = me.getAsJsonArray("turnplateLog").get(0).getAsJsonObject().get("content").getAsString().replace("抽奖1次，获得", "");
        String toast = "无".equals(won) ? "很遗憾，本次未获得奖励" : "恭喜获得\u00a0" + won;
        assertTrue(toast, AppRun.waitFor(() -> toast.equals(AppRun.lastToast()) || toast.equals(winToast()), 20000));
        AppRun.tap(start);
        assertTrue("a second draw by finger charged", AppRun.waitFor(() -> me.get("coins").getAsLong() == 0, 10000));
    }

    /** 确定 tapped as soon as the result shows, before its gift pops in, closes it and nothing runs on after. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void resultClosedBeforeItsGiftPopsInStaysClosed() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.addProperty("realname", "小明");
        me.addProperty("coins", 10000);
        me.remove("turnplateLog");
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        assertTrue(AppRun.waitFor(() -> EnvironmentConfig.turnplate, 5000));

        View start = openTurntable(main, R.id.rl_luck_one);
        AppRun.tap(((View) start.getParent()).findViewById(R.id.rl_luck_two));
        AppRun.tap(start);
        assertTrue("ten draws are recorded", AppRun.waitFor(() -> me.has("turnplateLog") && me.getAsJsonArray("turnplateLog").size() > 0, 10000));
        com.quararen.game.luckypan.result.LuckyResultDialog[] result = new com.quararen.game.luckypan.result.LuckyResultDialog[1];
        assertTrue("the result shows once the pan stops", AppRun.waitFor(() -> {
            result[0] = AppRun.findFragment(main, com.quararen.game.luckypan.result.LuckyResultDialog.class);
            return result[0] != null && result[0].getDialog() != null && result[0].getDialog().findViewById(R.id.btOk).isShown();
        }, 20000));
        AppRun.tap(result[0].getDialog().findViewById(R.id.btOk));
        AppRun.settle(1500); // past the gift's 500 ms wait and its pop-in
        assertTrue("确定 closes the result", AppRun.findFragment(main, com.quararen.game.luckypan.result.LuckyResultDialog.class) == null);
    }

    /** The text of the turntable's own win toast (game_toast), where the latest toast is one. */
    private static String winToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        android.widget.TextView tip = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tvTip);
        return tip == null ? null : tip.getText().toString();
    }

    @Test
    public void lowLevelUserIsGatedAndAPoorOneAskedToRecharge() {
        JsonObject user = AppRun.backend().userRecord("10004");
        user.addProperty("coins", 300);
        user.addProperty("level", 2);
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000004");
        assertTrue("level 2 is below the turntable's level", AppRun.waitFor(() -> !EnvironmentConfig.turnplate, 5000));

        openTurntable(main, R.id.rl_luck_one).performClick();
        assertTrue("300 coins are not enough for a draw", AppRun.waitFor(() -> AppRun.shows(main, "金币余额不足，是否前往充值"), 5000));
        assertEquals(300, user.get("coins").getAsLong());
    }

    @Test
    public void unverifiedUserPassesTheRealNameCheckBeforeSpinning() {
        JsonObject me = AppRun.backend().userRecord("10004");
        me.addProperty("coins", 1000);
        me.addProperty("level", 5);
        me.remove("realname");
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000004");
        View start = openTurntable(main, R.id.rl_luck_one);
        start.performClick();
        Activity check = AppRun.reach(AddicationActivity.class, 10000);
        assertEquals("nothing drawn before the check", 1000, me.get("coins").getAsLong());

        ((EditText) check.findViewById(com.calrovel.world.R.id.etName)).setText("朵朵");
        ((EditText) check.findViewById(com.calrovel.world.R.id.etIdCard)).setText("11010519900307123X");
        check.findViewById(com.calrovel.world.R.id.tvOK).performClick();
        assertTrue(AppRun.waitFor(() -> "提交成功".equals(AppRun.lastToast()), 10000));
        assertEquals("朵朵", me.get("realname").getAsString());

        AppRun.settle(600); // a second tap within 500 ms is refused as too fast
        start.performClick();
        assertTrue("the draw goes through once verified", AppRun.waitFor(() -> me.get("coins").getAsLong() == 0, 10000));
    }
}
