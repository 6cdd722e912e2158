package com.galmeto.moudule.user.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.moudule.user.MeFragment;
import com.galmeto.moudule.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J6: Me → 装扮中心 → 我的装扮: the owned frame shows its expiry; wearing it and taking it off are stored for the user. */
@RunWith(RobolectricTestRunner.class)
public class DecorateTest {
    @org.junit.After
    public void tearDown() {
        AppRun.signOut();
    }

    private static String text(RecyclerView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) all.append(texts(list.getChildAt(i))).append('|');
        return all.toString();
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        }
        return b.toString();
    }

    private static DecorateCenterActivity openCenter() {
        Activity main = AppRun.signIn("13800000001");
        main.findViewById(com.talbevia.live.R.id.llMe).performClick();
        assertTrue(AppRun.waitFor(() -> {
            MeFragment me = AppRun.fragment((androidx.fragment.app.FragmentActivity) main, MeFragment.class);
            return me != null && me.getView() != null;
        }, 5000));
        AppRun.fragment((androidx.fragment.app.FragmentActivity) main, MeFragment.class).requireView()
                .findViewById(R.id.clDecorate).performClick();
        DecorateCenterActivity center = (DecorateCenterActivity) AppRun.reach(DecorateCenterActivity.class, 5000);
        assertNotNull(center);
        RecyclerView all = center.findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> text(all).contains("星光头像框"), 5000));
        return center;
    }

    private static MyDecorateActivity openMyDecorate() {
        openCenter().findViewById(R.id.tvMyDecorate).performClick();
        return (MyDecorateActivity) AppRun.reach(MyDecorateActivity.class, 5000);
    }

    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        return null;
    }

    /** The first text under v whose drawn box meets the box r (screen pixels), or null. */
    private static String textOver(View v, Rect r) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        if (v instanceof TextView && v.isShown() && Rect.intersects(r, new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()))) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = textOver(((ViewGroup) v).getChildAt(i), r);
            if (t != null) return t;
        }
        return null;
    }

    /** How many toolbars are shown under v. */
    private static int toolbarsShown(View v) {
        int n = v instanceof androidx.appcompat.widget.Toolbar && v.isShown() ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += toolbarsShown(((ViewGroup) v).getChildAt(i));
        return n;
    }

    private static Bitmap drawn(View v) {
        Bitmap art = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(art));
        return art;
    }

    /**
     * 装扮中心 shows one toolbar; its way to the entry effects shows, a finger on it opens the entry effect list (one
     * toolbar), whose category tabs are a row of a finger's size with their word that a finger selects, and a finger
     * on its 我的装扮 opens that.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFingerOnTheEntryEffectsWayOpensTheirList() {
        DecorateCenterActivity center = openCenter();
        assertEquals("one toolbar on 装扮中心", 1, toolbarsShown(center.getWindow().getDecorView()));
        ImageView enter = center.findViewById(R.id.ivEnterAniView);
        assertEquals("the way to the entry effects shows", 255, Color.alpha(drawn(enter).getPixel(4, enter.getHeight() / 2)));
        AppRun.tap(enter);
        DecorateAvatarActivity effects = (DecorateAvatarActivity) AppRun.reach(DecorateAvatarActivity.class, 5000);
        assertEquals(1, effects.decorateType);
        assertEquals("进场特效", ((TextView) effects.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals("one toolbar on 进场特效", 1, toolbarsShown(effects.getWindow().getDecorView()));
        View pages = effects.findViewById(R.id.vpDecorateAvatar);
        assertTrue(AppRun.waitFor(() -> texts(pages).contains("跑车进场"), 5000));
        ViewGroup tabs = effects.findViewById(R.id.llDecorateTypeRoot);
        View activityTab = tabs.getChildAt(0), nobleTab = tabs.getChildAt(1);
        int finger = Math.round(48 * effects.getResources().getDisplayMetrics().density);
        assertTrue("贵族's tab is a finger's size", nobleTab.getWidth() >= finger && nobleTab.getHeight() >= finger);
        assertEquals("the tabs lie in a row", activityTab.getTop(), nobleTab.getTop());
        Bitmap before = drawn(nobleTab);
        int ground = before.getPixel(4, 4), middle = nobleTab.getHeight() / 2;
        boolean word = false;
        for (int x = 0; x < before.getWidth(); x++) word |= before.getPixel(x, middle) != ground;
        assertTrue("贵族's tab carries its word", word);
        AppRun.tap(nobleTab);
        assertTrue(nobleTab.isSelected() && !activityTab.isSelected());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) pages).getCurrentItem());
        assertTrue("the selected tab looks selected", ground != drawn(nobleTab).getPixel(4, 4));
        AppRun.tap(effects.findViewById(R.id.tvMyDecorate)); // the effect pages lie below it, not over it
        assertNotNull("a finger on 我的装扮 opens it", AppRun.reach(MyDecorateActivity.class, 5000));
    }

    /** The achievement page (the medal dialog's route) counts the owned frames and wears an owned entry effect. */
    @Test
    public void achievementPageListsOwnedItemsAndWearsAnEntryEffect() {
        Activity main = AppRun.signIn("13800000001");
        MyAchievementActivity page;
        synchronized (AppRun.backend()) { // the answer comes after the page's first layout, as from a remote server
            com.quararen.prouter.PRouter.navigate(main, "/userCenter/myAchievement");
            page = (MyAchievementActivity) AppRun.reach(MyAchievementActivity.class, 5000);
            assertTrue(AppRun.waitFor(() -> AppRun.fragment(page, AchievementEnterFragment.class) != null
                    && AppRun.fragment(page, AchievementFragment.class) != null, 5000));
        }
        TextView count = page.findViewById(R.id.tvNumber);
        assertTrue(AppRun.waitFor(() -> count.getText().toString().startsWith("获得成就个数 1/"), 8000));
        RecyclerView effects = AppRun.fragment(page, AchievementEnterFragment.class).requireView().findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> text(effects).contains("跑车进场 获取方式：参与活动获得 佩戴"), 5000));
        TextView wear = null;
        for (int i = 0; i < effects.getChildCount(); i++) {
            if (texts(effects.getChildAt(i)).contains("跑车进场")) wear = effects.getChildAt(i).findViewById(R.id.tv_achienter_status);
        }
        wear.performClick();
        assertTrue(AppRun.waitFor(() -> "佩戴成功".equals(AppRun.lastToast()), 5000));
        assertEquals("21", AppRun.backend().userRecord("10001").get("effect_id").getAsString());
        assertEquals("取下", wear.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wearingAndTakingOffAnOwnedFrameIsStored() {
        MyDecorateActivity mine = openMyDecorate();
        java.util.ArrayList<View> title = new java.util.ArrayList<>();
        mine.getWindow().getDecorView().findViewsWithText(title, "我的装扮", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("我的装扮 shows its title", title.stream().anyMatch(t -> t.isShown() && t.getWidth() > 0));
        RecyclerView list = mine.findViewById(R.id.rvMyDressUp);
        assertTrue(AppRun.waitFor(() -> text(list).contains("2026-12-31失效"), 5000));
        assertTrue(text(list).contains("跑车进场"));
        AppRun.tap(rowOf(list, "星光头像框").findViewById(R.id.cvItemDressImg)); // shows the frame's 名称 above the list
        TextView name = mine.findViewById(R.id.tvDecorateName);
        assertTrue(AppRun.waitFor(() -> name.isShown() && "名称：星光头像框".contentEquals(name.getText()), 3000));
        int[] at = new int[2];
        name.getLocationOnScreen(at);
        assertNull("no row's text is drawn over 名称", textOver(list, new Rect(at[0], at[1], at[0] + name.getWidth(), at[1] + name.getHeight())));
        View row = rowOf(list, "星光头像框");
        TextView wear = row.findViewById(R.id.tvGetDressUp);
        assertEquals("佩戴", wear.getText().toString());
        wear.performClick();
        assertTrue(AppRun.waitFor(() -> "佩戴成功".equals(AppRun.lastToast()), 5000));
        assertEquals("xgtxk", AppRun.backend().userRecord("10001").get("medal_flag").getAsString());
        assertTrue(AppRun.waitFor(() -> "取下".contentEquals(wear.getText()), 3000));
        wear.performClick();
        assertTrue(AppRun.waitFor(() -> !AppRun.backend().userRecord("10001").has("medal_flag"), 5000));
        assertTrue(AppRun.waitFor(() -> "佩戴".contentEquals(wear.getText()), 3000));
    }
}
