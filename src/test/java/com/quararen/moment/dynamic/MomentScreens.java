package com.quararen.moment.dynamic;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.basebean.bean.MomentModel;
import com.galmeto.lib_giftview.outroom.OutRoomGiftFragment;
import com.google.gson.JsonObject;
import com.quararen.moment.R;
import com.quararen.moment.dynamic.page.MomentListFragment;

/** Steps the moment tests share: the moments tab, its pages and rows, and reads of the backend's moments. */
public final class MomentScreens {
    private MomentScreens() {
    }

    /** Taps the moments tab of the main screen. */
    static MomentFragment momentsTab(FragmentActivity main) {
        main.findViewById(com.talbevia.live.R.id.llActive).performClick();
        return AppRun.fragment(main, MomentFragment.class);
    }

    /** Swipes the moments tab to a page of MomentListFragment (0 "关注", 2 "最新动态") and returns it once shown. */
    static MomentListFragment listPage(MomentFragment moments, int page) {
        moments.getPagesView().setCurrentItem(page);
        MomentListFragment[] found = new MomentListFragment[1];
        AppRun.waitFor(() -> {
            for (Fragment f : moments.getChildFragmentManager().getFragments()) {
                if (f instanceof MomentListFragment && f.isResumed()) found[0] = (MomentListFragment) f;
            }
            return found[0] != null;
        }, 3000);
        return found[0];
    }

    /** Draws the screen's frames, as a phone does, until the view has slid onto it and stays (a pager's page slides in while drawn). */
    public static void slidIn(View v) {
        android.util.DisplayMetrics screen = v.getResources().getDisplayMetrics();
        android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, android.graphics.Bitmap.Config.ARGB_8888));
        int[] at = new int[2], before = {-1, -1};
        AppRun.waitFor(() -> {
            v.getRootView().draw(frame);
            v.getLocationOnScreen(at);
            boolean still = at[0] == before[0] && at[1] == before[1];
            before[0] = at[0];
            before[1] = at[1];
            return still && at[0] >= 0 && at[0] + v.getWidth() <= screen.widthPixels && at[1] >= 0 && at[1] + v.getHeight() <= screen.heightPixels;
        }, 3000);
    }

    /** By finger from the main screen: 动态 → 最新动态; the moments tab once that page is current. */
    static MomentFragment latestByFinger(FragmentActivity main) {
        AppRun.tap(main.findViewById(com.talbevia.live.R.id.llActive));
        java.util.ArrayList<View> tab = new java.util.ArrayList<>();
        MomentFragment moments = AppRun.fragment(main, MomentFragment.class);
        moments.requireView().findViewsWithText(tab, "最新动态", View.FIND_VIEWS_WITH_TEXT);
        slidIn(tab.get(0));
        AppRun.tap(tab.get(0));
        org.junit.Assert.assertTrue("最新动态 is current", AppRun.waitFor(() -> moments.getPagesView().getCurrentItem() == 2, 3000));
        return moments;
    }

    /** By finger from the main screen: 动态 → 最新动态 → the avatar on the row of this moment text; the author's home page. */
    public static android.app.Activity authorsHome(FragmentActivity main, String text) {
        MomentFragment moments = latestByFinger(main);
        View[] row = new View[1];
        RecyclerView[] list = new RecyclerView[1];
        org.junit.Assert.assertTrue(text + " is listed", AppRun.waitFor(() -> {
            for (Fragment page : moments.getChildFragmentManager().getFragments()) {
                if (!(page instanceof MomentListFragment) || !page.isResumed()) continue;
                RecyclerView rows = list(page);
                java.util.List<?> data = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
                for (int i = 0; i < data.size(); i++) { // swiped up to the moment's row
                    if (text.equals(((MomentModel) data.get(i)).getContent())) rows.scrollToPosition(i);
                }
                if (rowNow(rows, text) != null) {
                    list[0] = rows;
                    row[0] = rowNow(rows, text);
                }
            }
            // the list refreshes on its first showing, and till the refresh's header has closed a finger on it is lost
            return row[0] != null && ((com.scwang.smart.refresh.layout.SmartRefreshLayout) list[0].getParent()).getState()
                    == com.scwang.smart.refresh.layout.constant.RefreshState.None;
        }, 8000));
        list[0].scrollBy(0, row[0].getTop()); // as far up as it goes, clear of the tab bar
        slidIn(row[0]);
        AppRun.tap(row[0].findViewById(R.id.ivAvatar));
        return AppRun.reach(com.galmeto.moudule.user.userhome.UserHomeActivity.class, 5000);
    }

    /** The out-of-room gift panel's view once its gift grid is drawn. */
    public static View giftPanel(FragmentActivity main) {
        View[] panel = new View[1];
        org.junit.Assert.assertTrue("the gift grid is drawn", AppRun.waitFor(() -> {
            OutRoomGiftFragment gifts = AppRun.findFragment(main, OutRoomGiftFragment.class);
            panel[0] = gifts == null ? null : gifts.getView();
            if (panel[0] == null) return false;
            RecyclerView grid = panel[0].findViewById(com.galmeto.lib_giftview.R.id.recy);
            return grid.getChildCount() > 0 && grid.getChildAt(0).getWidth() > 0;
        }, 10000));
        return panel[0];
    }

    static RecyclerView list(Fragment page) {
        return page.requireView().findViewById(R.id.recycler_view);
    }

    /** The row of the list that shows this moment text, once the list has it (null if it does not come). */
    static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        AppRun.waitFor(() -> {
            if (list.getAdapter() instanceof BaseQuickAdapter) { // bring the moment's row on screen
                java.util.List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i) instanceof MomentModel && text.equals(((MomentModel) data.get(i)).getContent())) list.scrollToPosition(i);
                }
            }
            found[0] = rowNow(list, text);
            // the list refreshes on its first showing, and till the refresh's header has closed its rows are rebound and a finger on it is lost
            return found[0] != null && (!(list.getParent() instanceof com.scwang.smart.refresh.layout.SmartRefreshLayout)
                    || ((com.scwang.smart.refresh.layout.SmartRefreshLayout) list.getParent()).getState()
                    == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        }, 8000);
        return found[0];
    }

    /** Whether the list's data holds a moment with this text (on screen or not). */
    static boolean listed(RecyclerView list, String text) {
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (o instanceof MomentModel && text.equals(((MomentModel) o).getContent())) return true;
        }
        return false;
    }

    static View rowNow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tvContent);
            if (content != null && text.equals(content.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** The moment as the backend now keeps it, or null once it is gone. */
    static JsonObject moment(String authid) {
        com.google.gson.JsonArray list = AppRun.api("v5/qiyu500/singmoment", "singleid", authid).getAsJsonObject().getAsJsonArray("list");
        return list.size() == 0 ? null : list.get(0).getAsJsonObject();
    }

    /** Whether this toast shows within a few seconds (ToastUtil posts it to the main thread). */
    static boolean toast(String text) {
        return AppRun.waitFor(() -> text.equals(AppRun.lastToast()), 3000);
    }

    /** Logs another seeded user in on the backend (pass1234) and returns the session token, to act as that user. */
    static String token(String phone) {
        return AppRun.api("live/login", "account", phone, "password", "pass1234").getAsJsonObject().get("token").getAsString();
    }
}
