package com.quararen.moment.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.moudule.user.MeFragment;
import com.quararen.moment.R;
import com.quararen.moment.dynamic.publish.MyMomentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * F5: my moments (Me → 我的发布) lists only the user's own moments; one is deleted, and an official account pins one.
 * Only leaders and signers publish: 10003 owns a family; the plain user 10001 has neither 我的发布 nor the release icon.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMomentTest {

    @After
    public void signOut() {
        AppRun.signOut();
        AppRun.backend().userRecord("10003").remove("isOfficial");
    }

    /** Signs in and taps the 我的 tab; returns the Me page once it shows the user's info. */
    private static View meTab(FragmentActivity main, String name) {
        AppRun.tap(main.findViewById(com.talbevia.live.R.id.llMe));
        View[] me = new View[1];
        assertTrue("the Me page shows " + name, AppRun.waitFor(() -> {
            MeFragment page = AppRun.fragment(main, MeFragment.class);
            me[0] = page == null ? null : page.getView();
            return me[0] != null && name.contentEquals(((TextView) me[0].findViewById(com.galmeto.moudule.user.R.id.tvName)).getText());
        }, 10000));
        return me[0];
    }

    /** As the family leader 10003, by finger: 我的 → 我的发布; the list of his moments. */
    private static RecyclerView openMyMoments() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000003");
        View me = meTab(main, "主播阿杰");
        View publish = me.findViewById(com.galmeto.moudule.user.R.id.flMyPublish);
        assertTrue("a leader has 我的发布", AppRun.waitFor(publish::isShown, 5000));
        View scroll = me.findViewById(com.galmeto.moudule.user.R.id.meScrollview);
        int[] entry = new int[2], top = new int[2];
        publish.getLocationOnScreen(entry);
        scroll.getLocationOnScreen(top);
        scroll.scrollBy(0, entry[1] - top[1]); // swiped up as far as the entry goes, clear of the tab bar
        MomentScreens.slidIn(publish);
        AppRun.tap(publish);
        FragmentActivity mine = (FragmentActivity) AppRun.reach(MyMomentActivity.class, 5000);
        assertNotNull("my moments open", mine);
        return MomentScreens.list(AppRun.fragment(mine, MyDynamicFragment.class));
    }

    /** Taps "more" on the row and returns the sheet it opens. */
    private static MyDynamicMoreDialog more(RecyclerView list, View row) {
        row.findViewById(R.id.flMore).performClick();
        MyDynamicMoreDialog[] sheet = new MyDynamicMoreDialog[1];
        assertTrue(AppRun.waitFor(() -> {
            sheet[0] = AppRun.findFragment((FragmentActivity) list.getContext(), MyDynamicMoreDialog.class);
            return sheet[0] != null && sheet[0].getView() != null;
        }, 3000));
        return sheet[0];
    }

    /** The button shows the word whole: one line, nothing cut off, within the button less its paddings. */
    private static void assertWordFits(TextView button, String word) {
        assertEquals(word, button.getText().toString());
        android.text.Layout text = button.getLayout();
        int room = button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight();
        assertTrue(word + " drawn whole: " + (text == null ? "no layout" : text.getLineCount() + " line(s), " + text.getLineWidth(0) + " px")
                        + " in " + room + " px of a " + button.getWidth() + " px button",
                text != null && text.getLineCount() == 1 && text.getEllipsisCount(0) == 0 && text.getLineWidth(0) <= room);
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deleteOwnMoment() {
        RecyclerView list = openMyMoments();
        View row = MomentScreens.row(list, "唱了一首新歌#唱歌打卡#");
        assertNotNull(row);
        assertFalse("others' moments are not listed", MomentScreens.listed(list, "今天也要加油"));

        MyDynamicMoreDialog sheet = more(list, row);
        assertEquals("no pinning for an account that is not official", View.GONE, sheet.requireView().findViewById(R.id.tvCancelTop).getVisibility());
        sheet.requireView().findViewById(R.id.tvDelete).performClick();
        CommonTipDialog[] confirm = new CommonTipDialog[1];
        assertTrue(AppRun.waitFor(() -> (confirm[0] = AppRun.findFragment((FragmentActivity) list.getContext(), CommonTipDialog.class)) != null
                && confirm[0].getView() != null, 3000));
        TextView delete = confirm[0].requireView().findViewById(com.galmeto.base.R.id.btnConfirm);
        MomentScreens.slidIn(delete); // the prompt lays out
        assertWordFits(delete, "删除");
        AppRun.tap(delete);

        assertTrue("the backend drops it", AppRun.waitFor(() -> MomentScreens.moment("4") == null, 5000));
        assertTrue("the row goes", AppRun.waitFor(() -> !MomentScreens.listed(list, "唱了一首新歌#唱歌打卡#"), 3000));
    }

    @Test
    public void officialAccountPinsOwnMoment() {
        AppRun.backend().userRecord("10003").addProperty("isOfficial", "1");
        RecyclerView list = openMyMoments();
        View row = MomentScreens.row(list, "新歌练好了");
        assertEquals(View.GONE, row.findViewById(R.id.ivTop).getVisibility());
        AppRun.settle(1500); // the list's pull-down header settles before the user acts

        TextView pin = more(list, row).requireView().findViewById(R.id.tvCancelTop);
        assertEquals("置顶", pin.getText().toString());
        pin.performClick();

        assertTrue("the backend pins it", AppRun.waitFor(() -> MomentScreens.moment("2").get("top").getAsBoolean(), 5000));
        assertTrue("the list reloads with it pinned on top", AppRun.waitFor(() -> {
            View first = list.getChildAt(0);
            return first != null && "新歌练好了".equals(((TextView) first.findViewById(R.id.tvContent)).getText().toString())
                    && first.findViewById(R.id.ivTop).getVisibility() == View.VISIBLE;
        }, 5000));
    }

    @Test
    public void plainUserHasNoPublishing() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        View me = meTab(main, "小明");
        assertFalse("no 我的发布 on 我的", me.findViewById(com.galmeto.moudule.user.R.id.flMyPublish).isShown());

        MomentFragment moments = MomentScreens.latestByFinger(main);
        assertFalse("no release icon on 最新动态", moments.requireView().findViewById(R.id.imgOperator).isShown());
    }
}
