package com.galmeto.module.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.text.Layout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.GuildListModel;
import com.galmeto.module.R;
import com.galmeto.module.detail.OrganizeSearchActivity;
import com.google.gson.JsonPrimitive;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** H1: the guild list on the organize tab, applying to a guild, and searching guilds. */
@RunWith(RobolectricTestRunner.class)
public class GuildListTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static OrganizeFragment organizeTab(String phone) {
        FragmentActivity main = (FragmentActivity) AppRun.signIn(phone);
        main.findViewById(com.calrovel.world.R.id.llOrganize).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(main, OrganizeFragment.class) != null, 5000));
        return AppRun.fragment(main, OrganizeFragment.class);
    }

    @SuppressWarnings("unchecked")
    private static List<GuildListModel> rows(RecyclerView list) {
        return ((GuildListAdapter) list.getAdapter()).getData();
    }

    @Test
    public void userAppliesToGuildFromList() {
        OrganizeFragment tab = organizeTab("13800000001");
        RecyclerView list = tab.requireView().findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> rows(list).stream().anyMatch(g -> "星光公会".equals(g.getName())), 10000));
        int at = 0;
        while (!"星光公会".equals(rows(list).get(at).getName())) at++;
        AppRun.clickInRow(list, at + 1, R.id.tv_apply);
        assertTrue(AppRun.waitFor(() -> "申请成功".equals(AppRun.lastToast()), 8000));
        assertTrue(backend.MessageEndpoints.guildRecord("101").getAsJsonArray("applies").contains(new JsonPrimitive(10001)));
        assertEquals("1", rows(list).get(at).getStatus());
    }

    private static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** At a phone's size the header's intro shows whole, its rules' title coloured, clear of the title bar's icons, and a finger on the box opens the search. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchFindsGuildByNameOnly() {
        OrganizeFragment tab = organizeTab("13800000004");
        RecyclerView list = tab.requireView().findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() > 1, 10000));
        TextView intro = tab.requireView().findViewById(R.id.tvContent);
        View box = tab.requireView().findViewById(R.id.llGuildSearch);
        com.quararen.moment.dynamic.MomentScreens.slidIn(box);
        Layout lines = intro.getLayout();
        int last = lines.getLineCount() - 1;
        assertTrue("the intro's " + (last + 1) + " lines fit in its " + intro.getHeight() + "px",
                lines.getLineBottom(last) <= intro.getHeight() - intro.getTotalPaddingTop() - intro.getTotalPaddingBottom() && lines.getEllipsisCount(last) == 0);
        android.text.Spanned text = (android.text.Spanned) intro.getText();
        Object rule = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0];
        assertEquals("the rules' title is the coloured words", "《公会规则说明书》", text.subSequence(text.getSpanStart(rule), text.getSpanEnd(rule)).toString());
        for (int icon : new int[] {R.id.ivRank, R.id.ivCreate}) {
            assertFalse("no icon covers the intro", Rect.intersects(onScreen(intro), onScreen(tab.requireView().findViewById(icon))));
        }
        AppRun.tap(box);
        OrganizeSearchActivity search = (OrganizeSearchActivity) AppRun.reach(OrganizeSearchActivity.class, 5000);
        EditText input = search.findViewById(R.id.etSearch);
        RecyclerView results = search.findViewById(R.id.rcvSearch);
        input.setText("星光");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.waitFor(() -> rows(results).size() == 1, 8000));
        input.setText("没有这个公会");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.waitFor(() -> "抱歉！找不到呢".equals(AppRun.lastToast()), 8000));
        assertFalse(rows(results).stream().anyMatch(g -> "星光公会".equals(g.getName())));
    }
}
