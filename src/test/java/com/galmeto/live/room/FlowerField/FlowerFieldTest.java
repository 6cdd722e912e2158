package com.galmeto.live.room.FlowerField;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.LiveModel;
import com.galmeto.live.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** D4: the flower field lists the user's plots, plants an owned seed, and refuses to unlock a plot without 100 roses. */
@RunWith(RobolectricTestRunner.class)
public class FlowerFieldTest {

    @Before
    public void mediaHost() {
        AppRun.silentMedia();
    }

    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** Signs in and opens the field in the anchor's room as the room does; returns it once its four plots are bound. */
    private static FlowerFieldDialogFragment openField(FragmentActivity[] mainOut) {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        mainOut[0] = main;
        FlowerFieldDialogFragment field = new FlowerFieldDialogFragment();
        field.setLiveModel(new Gson().fromJson("{\"host\":{\"uid\":\"10002\"}}", LiveModel.class));
        field.setFlowerIndex(0);
        field.show(main.getSupportFragmentManager());
        assertTrue("the plots are shown", AppRun.waitFor(() -> AppRun.shows(main, "消耗100朵玫瑰"), 10000));
        return field;
    }

    @Test
    public void ownedSeedIsPlantedOnTheFreePlot() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.remove("plots");
        me.add("seeds", JsonParser.parseString("{\"1\":1}"));
        FragmentActivity[] main = new FragmentActivity[1];
        FlowerFieldDialogFragment field = openField(main);

        field.requireView().findViewById(R.id.filed1).findViewById(R.id.ivField).performClick();
        RecyclerView[] seeds = new RecyclerView[1];
        assertTrue("the owned seed is offered", AppRun.waitFor(() -> {
            FlowerSeedDialogFragment pick = AppRun.findFragment(main[0], FlowerSeedDialogFragment.class);
            seeds[0] = pick == null || pick.getView() == null ? null : pick.getView().findViewById(R.id.rcvSeed);
            return seeds[0] != null && seeds[0].getChildCount() == 1;
        }, 10000));
        assertTrue(AppRun.shows(main[0], "玫瑰种子*1"));
        seeds[0].getChildAt(0).performClick();

        JsonObject plot = me.getAsJsonArray("plots").get(0).getAsJsonObject();
        assertTrue("the seed grows on plot 1", AppRun.waitFor(() -> "2".equals(plot.get("status").getAsString()), 10000));
        assertEquals(0, me.getAsJsonObject("seeds").get("1").getAsInt());
    }

    @Test
    public void plotIsNotUnlockedWithoutHundredRoses() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.remove("plots");
        me.addProperty("roses", 30);
        FragmentActivity[] main = new FragmentActivity[1];
        FlowerFieldDialogFragment field = openField(main);

        field.requireView().findViewById(R.id.filed2).findViewById(R.id.ivField).performClick();
        FlowerTipDialogFragment[] ask = new FlowerTipDialogFragment[1];
        assertTrue(AppRun.waitFor(() -> (ask[0] = AppRun.findFragment(main[0], FlowerTipDialogFragment.class)) != null && ask[0].getView() != null, 5000));
        ask[0].getView().findViewById(R.id.tvSure).performClick();
        assertTrue("the refusal is shown", AppRun.waitFor(() -> AppRun.shows(main[0], "玫瑰不足100朵"), 10000));
        assertEquals(30, me.get("roses").getAsInt());
        assertEquals("3", me.getAsJsonArray("plots").get(1).getAsJsonObject().get("status").getAsString());
    }

    /** A plot whose flower has ripened shows the ripe flower's animation. */
    @Test
    public void ripePlotShowsItsFlower() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.remove("plots");
        me.add("seeds", JsonParser.parseString("{\"1\":1}"));
        AppRun.api("v4/qiyu490/hanadaPlant", "token", AppRun.token("13800000001"), "hanada_id", "1", "shop_id", "1");
        // a minute later the flower is ripe
        me.getAsJsonArray("plots").get(0).getAsJsonObject().getAsJsonObject("plantInfo").addProperty("ripeAt", System.currentTimeMillis() - 1000);
        FragmentActivity[] main = new FragmentActivity[1];
        FlowerFieldDialogFragment field = openField(main);
        com.airbnb.lottie.LottieAnimationView flower = field.requireView().findViewById(R.id.filed1).findViewById(R.id.lottie_flower);
        assertTrue("the ripe flower is shown", AppRun.waitFor(() -> flower.getComposition() != null, 10000));
    }

    /**
     * Magic boxes in the field's backpack, at a phone's size. A finger opens one box, then the rest; each open takes a
     * box and a key, the selector shows the counts left, the award dialog lists the prizes whole on the screen and closes by
     * ivClose, and the prizes are gifts kept in the backpack. An open asking more keys than the record holds shows the tip.
     * An open is told in Chinese; a box without a key offers no single open, nor its word 开1个.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void magicBoxesOpenByAFingerAndTheirPrizesGoToTheBackpack() {
        JsonObject me = AppRun.backend().userRecord("10001");
        com.google.gson.JsonArray kept = me.getAsJsonArray("rucksack").deepCopy();
        JsonObject boxes = JsonParser.parseString("{\"prid\": \"126\", \"pid\": \"126\", \"cateid\": \"2\", \"prop\": \"魔盒\", \"img\": \"\", \"desctxt\": \"\", \"num\": 3, \"expired\": \"2027-01-31\"}").getAsJsonObject();
        JsonObject keys = JsonParser.parseString("{\"prid\": \"131\", \"pid\": \"131\", \"cateid\": \"2\", \"prop\": \"魔法钥匙\", \"img\": \"\", \"desctxt\": \"\", \"num\": 3, \"expired\": \"2027-01-31\"}").getAsJsonObject();
        me.getAsJsonArray("rucksack").add(boxes);
        me.getAsJsonArray("rucksack").add(keys);
        java.util.function.IntSupplier giftsKept = () -> {
            int n = 0;
            for (com.google.gson.JsonElement e : me.getAsJsonArray("rucksack")) {
                if (e.getAsJsonObject().has("rucksackGrab")) n += e.getAsJsonObject().get("num").getAsInt();
            }
            return n;
        };
        int giftsBefore = giftsKept.getAsInt();
        try {
            FragmentActivity[] main = new FragmentActivity[1];
            FlowerFieldDialogFragment field = openField(main);
            android.view.View root = selectorShown(main[0], field).requireView();
            android.widget.TextView boxesLeft = root.findViewById(com.galmeto.lib_giftview.R.id.tvBoxAmount), keysLeft = root.findViewById(com.galmeto.lib_giftview.R.id.tvKeyAmount);
            for (int id : new int[]{com.galmeto.lib_giftview.R.id.ivOpenOne, com.galmeto.lib_giftview.R.id.ivOpenTen, com.galmeto.lib_giftview.R.id.tvBoxAmount, com.galmeto.lib_giftview.R.id.tvKeyAmount}) {
                wholeOnScreen(root.findViewById(id));
            }
            assertTrue("the single open has its word", AppRun.shows(main[0], "开1个"));

            // one box: a box and a key go, one prize is shown and kept
            AppRun.tap(root.findViewById(com.galmeto.lib_giftview.R.id.ivOpenOne));
            com.galmeto.lib_giftview.dialog.MagicBoxAwardDialog award = awardShown(main[0], 1);
            assertEquals("the open is told in Chinese", "使用成功", AppRun.lastToast());
            assertEquals("x2", boxesLeft.getText().toString());
            assertEquals("x2", keysLeft.getText().toString());
            assertEquals(2, boxes.get("num").getAsInt());
            assertEquals(2, keys.get("num").getAsInt());
            assertEquals(giftsBefore + 1, giftsKept.getAsInt());
            AppRun.tap(award.requireView().findViewById(com.galmeto.lib_giftview.R.id.ivClose));
            assertTrue("ivClose closes the awards", AppRun.waitFor(() -> AppRun.findFragment(main[0], com.galmeto.lib_giftview.dialog.MagicBoxAwardDialog.class) == null, 5000));

            // a key went elsewhere: two opens asked with one key show the not-enough tip and take nothing
            keys.addProperty("num", 1);
            AppRun.settle(900);
            AppRun.tap(root.findViewById(com.galmeto.lib_giftview.R.id.ivOpenTen));
            com.galmeto.lib_giftview.dialog.MagicNoEnoughTipDialog[] tip = new com.galmeto.lib_giftview.dialog.MagicNoEnoughTipDialog[1];
            assertTrue("the not-enough tip shows", AppRun.waitFor(() -> (tip[0] = AppRun.findFragment(main[0], com.galmeto.lib_giftview.dialog.MagicNoEnoughTipDialog.class)) != null && tip[0].getView() != null, 5000));
            assertEquals(2, boxes.get("num").getAsInt());
            AppRun.tap(tip[0].requireView().findViewById(com.galmeto.lib_giftview.R.id.v_exchange_close));
            keys.addProperty("num", 2);

            // the rest: two boxes with two keys, two prizes; with nothing left the selector closes
            AppRun.settle(900);
            AppRun.tap(root.findViewById(com.galmeto.lib_giftview.R.id.ivOpenTen));
            award = awardShown(main[0], 2);
            assertTrue("the selector closes", AppRun.waitFor(() -> AppRun.findFragment(main[0], com.galmeto.lib_giftview.dialog.SelectMagicBoxDialog.class) == null, 5000));
            assertEquals(0, boxes.get("num").getAsInt());
            assertEquals(0, keys.get("num").getAsInt());
            assertEquals(giftsBefore + 3, giftsKept.getAsInt());
            AppRun.tap(award.requireView().findViewById(com.galmeto.lib_giftview.R.id.ivClose));
            assertTrue("ivClose closes the awards", AppRun.waitFor(() -> AppRun.findFragment(main[0], com.galmeto.lib_giftview.dialog.MagicBoxAwardDialog.class) == null, 5000));

            // a box without a key: the selector offers the key exchange and neither the single open nor its word
            boxes.addProperty("num", 1);
            root = selectorShown(main[0], field).requireView();
            assertEquals("兑换魔法钥匙", ((android.widget.TextView) root.findViewById(com.galmeto.lib_giftview.R.id.ivOpenTen)).getText().toString());
            assertEquals(android.view.View.GONE, root.findViewById(com.galmeto.lib_giftview.R.id.ivOpenOne).getVisibility());
            assertTrue("no 开1个 without keys", !AppRun.shows(main[0], "开1个"));
        } finally {
            me.add("rucksack", kept);
        }
    }

    /**
     * A user who has passed 实名认证 buys 2 蓝色妖姬种子 at a phone's size, by finger: the field's shop, the seed's price,
     * 2 in the buy dialog and its 确定. The coins drop to the balance the dialog's preview showed, and the seed list holds the 2.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blueSeedsAreBoughtByFingerForThePreviewedCoins() {
        JsonObject me = AppRun.backend().userRecord("10001");
        long coins = me.get("coins").getAsLong();
        me.remove("plots");
        me.remove("seeds");
        me.addProperty("realname", "王小明"); // buying needs the anti-addiction check passed
        try {
            FragmentActivity[] main = new FragmentActivity[1];
            FlowerFieldDialogFragment field = openField(main);
            AppRun.tap(field.requireView().findViewById(R.id.ivFieldShop));
            RecyclerView[] rows = new RecyclerView[1];
            assertTrue("the shop lists its seeds", AppRun.waitFor(() -> {
                ShopFragment shop = AppRun.findFragment(main[0], ShopFragment.class);
                rows[0] = shop == null || shop.getView() == null ? null : shop.getView().findViewById(R.id.rcvFlower);
                return rows[0] != null && rows[0].getChildCount() > 0 && rows[0].getAdapter().getItemCount() == 2;
            }, 10000));
            // each row is the shop's width: the finger swipes the list on to the second seed
            swipeLeft(rows[0]);
            AppRun.settle(1000);
            android.view.View blue = rows[0].getLayoutManager().findViewByPosition(1);
            assertEquals("蓝色妖姬种子", ((android.widget.TextView) blue.findViewById(R.id.tvFlowerName)).getText().toString());
            wholeOnScreen(blue.findViewById(R.id.tvPrice));
            AppRun.tap(blue.findViewById(R.id.tvPrice));

            BuyFlowerDialogFragment[] buy = new BuyFlowerDialogFragment[1];
            assertTrue("the buy dialog shows", AppRun.waitFor(() -> (buy[0] = AppRun.findFragment(main[0], BuyFlowerDialogFragment.class)) != null && buy[0].getView() != null, 5000));
            android.view.View dialog = buy[0].requireView();
            ((android.widget.EditText) dialog.findViewById(R.id.etNum)).setText("2");
            long preview = Long.parseLong(((android.widget.TextView) dialog.findViewById(R.id.tvCoin)).getText().toString());
            AppRun.tap(dialog.findViewById(R.id.tvSure));
            FlowerGetDialogFragment[] got = new FlowerGetDialogFragment[1];
            assertTrue("the bought seeds are shown", AppRun.waitFor(() -> (got[0] = AppRun.findFragment(main[0], FlowerGetDialogFragment.class)) != null && got[0].getView() != null, 10000));
            assertEquals("the coins drop by what the preview showed", preview, me.get("coins").getAsLong());

            AppRun.tap(got[0].requireView().findViewById(R.id.tvSure));
            AppRun.tap(AppRun.findFragment(main[0], FlowerShopFragment.class).requireView().findViewById(R.id.ivClose));
            AppRun.settle(500);
            AppRun.tap(field.requireView().findViewById(R.id.ivSeed));
            assertTrue("the seed list holds the 2", AppRun.waitFor(() -> AppRun.shows(main[0], "蓝色妖姬种子*2"), 10000));
        } finally {
            me.remove("realname");
            me.addProperty("coins", coins);
        }
    }

    /** A finger drags the view's middle from its right towards its left by three quarters of its width, and lifts. */
    private static void swipeLeft(android.view.View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float y = at[1] + v.getHeight() / 2f, from = at[0] + v.getWidth() * 7 / 8f, by = v.getWidth() * 3 / 4f;
        long start = android.os.SystemClock.uptimeMillis();
        int steps = 10;
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i <= steps ? android.view.MotionEvent.ACTION_MOVE : android.view.MotionEvent.ACTION_UP;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(start, start + 16L * i, action, from - by * Math.min(i, steps) / steps, y, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The box selector, opened by finger from the field's box icon: the backpack's 魔盒, then its use button. */
    private static com.galmeto.lib_giftview.dialog.SelectMagicBoxDialog selectorShown(FragmentActivity main, FlowerFieldDialogFragment field) {
        AppRun.tap(field.requireView().findViewById(R.id.ivFieldBox));
        java.util.ArrayList<android.view.View> box = new java.util.ArrayList<>();
        assertTrue("the backpack lists the box", AppRun.waitFor(() -> {
            com.galmeto.live.room.FlowerField.backpack.FlowerBackpackFragment pack = AppRun.findFragment(main, com.galmeto.live.room.FlowerField.backpack.FlowerBackpackFragment.class);
            box.clear();
            if (pack != null && pack.getView() != null) pack.getView().findViewsWithText(box, "魔盒", android.view.View.FIND_VIEWS_WITH_TEXT);
            return !box.isEmpty() && box.get(0).isShown();
        }, 10000));
        AppRun.tap(box.get(0));
        com.galmeto.live.room.FlowerField.backpack.FlowerBackpackFragment pack = AppRun.findFragment(main, com.galmeto.live.room.FlowerField.backpack.FlowerBackpackFragment.class);
        AppRun.tap(pack.requireView().findViewById(R.id.tvUse));
        com.galmeto.lib_giftview.dialog.SelectMagicBoxDialog[] select = new com.galmeto.lib_giftview.dialog.SelectMagicBoxDialog[1];
        assertTrue("the box selector shows", AppRun.waitFor(() -> (select[0] = AppRun.findFragment(main, com.galmeto.lib_giftview.dialog.SelectMagicBoxDialog.class)) != null
                && select[0].getView() != null && select[0].getView().getHeight() > 0, 5000));
        return select[0];
    }

    /** The award dialog once its panel has scaled in: this many prizes, each with a seed gift's name and x1, and ivClose whole on the screen. */
    private static com.galmeto.lib_giftview.dialog.MagicBoxAwardDialog awardShown(FragmentActivity main, int prizes) {
        com.galmeto.lib_giftview.dialog.MagicBoxAwardDialog[] award = new com.galmeto.lib_giftview.dialog.MagicBoxAwardDialog[1];
        assertTrue("the awards show", AppRun.waitFor(() -> {
            award[0] = AppRun.findFragment(main, com.galmeto.lib_giftview.dialog.MagicBoxAwardDialog.class);
            android.view.View panel = award[0] == null || award[0].getView() == null ? null : award[0].getView().findViewById(com.galmeto.lib_giftview.R.id.clMagicRoot);
            return panel != null && panel.isShown() && panel.getAlpha() == 1f && panel.getScaleX() == 1f;
        }, 5000));
        android.view.View view = award[0].requireView();
        RecyclerView list = view.findViewById(com.galmeto.lib_giftview.R.id.rvMagicReward);
        assertEquals(prizes, list.getChildCount());
        for (int i = 0; i < prizes; i++) {
            android.widget.TextView name = list.getChildAt(i).findViewById(com.galmeto.lib_giftview.R.id.tvMagicBoxDes);
            android.widget.TextView num = list.getChildAt(i).findViewById(com.galmeto.lib_giftview.R.id.tvMagicBoxNum);
            assertTrue(name.getText() + " is a seed gift", java.util.Arrays.asList("玫瑰", "跑车").contains(name.getText().toString()));
            assertEquals("x1", num.getText().toString());
            wholeOnScreen(name);
            wholeOnScreen(num);
        }
        wholeOnScreen(view.findViewById(com.galmeto.lib_giftview.R.id.ivClose));
        return award[0];
    }

    private static void wholeOnScreen(android.view.View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        assertTrue(v + " is whole on the screen", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[0] + v.getWidth() <= 1080 && at[1] >= 0 && at[1] + v.getHeight() <= 2160);
    }
}
