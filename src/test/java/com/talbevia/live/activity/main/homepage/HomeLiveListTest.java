package com.talbevia.live.activity.main.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.world.AppRun;
import com.talbevia.live.R;
import com.talbevia.live.activity.main.homepage.pages.FocusonFragment;
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B1: the home tab's live lists, filled from the backend's rooms, banners and notice. */
@RunWith(RobolectricTestRunner.class)
public class HomeLiveListTest {
    @org.junit.Before
    public void freshRun() {
        AppRun.forgetEarlierTests();
    }


    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    public static <T extends Fragment> T page(HomeFragment home, Class<T> type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** The list card (a RecyclerView item) showing this text, once the list has it. */
    public static View card(Fragment page, String text) {
        View[] found = new View[1];
        assertTrue(text + " is listed", AppRun.waitFor(() -> page.getView() != null && (found[0] = find(page.getView(), text)) != null, 15000));
        return found[0];
    }

    public static View card(View root, String text) {
        View[] found = new View[1];
        assertTrue(text + " is listed", AppRun.waitFor(() -> (found[0] = find(root, text)) != null, 15000));
        return found[0];
    }

    /** The innermost list item showing the text (a header holding a nested list is not the card). */
    private static View find(View v, String text) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return v.getParent() instanceof RecyclerView && texts(v).contains(text) ? v : null;
    }

    /** A fragment (a dialog) of this type shown anywhere in the activity, once it is there. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return shown(activity, type, f -> true);
    }

    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type, Predicate<T> which) {
        List<T> found = new ArrayList<>();
        AppRun.waitFor(() -> {
            collect(activity.getSupportFragmentManager(), type, which, found);
            return !found.isEmpty();
        }, 8000);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends Fragment> void collect(FragmentManager fm, Class<T> type, Predicate<T> which, List<T> into) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null && which.test(type.cast(f))) into.add(type.cast(f));
            if (f.isAdded()) collect(f.getChildFragmentManager(), type, which, into);
        }
    }

    public static HomeFragment home() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        HomeFragment home = AppRun.fragment(main, HomeFragment.class);
        assertNotNull("the main screen holds the home tab", home);
        return home;
    }

    @Test
    public void hotPageShowsTheBackendsRoomsBannersAndNotice() {
        HotHomePageFragment hot = page(home(), HotHomePageFragment.class);
        assertTrue("the hot rooms are listed", AppRun.waitFor(() ->
                texts(hot.getView()).containsAll(List.of("主播小红", "主播阿杰")), 15000));
        assertFalse("the password room is not a hot room", texts(hot.getView()).contains("私密主播小雨"));
        // the rooms, the new anchors ("xr") and the banners come one after another (HomeSubPageViewModel's concat), the notice apart
        RecyclerView newAnchors = hot.getView().findViewById(R.id.rvNewrecom);
        AppRun.waitFor(() -> newAnchors.getAdapter().getItemCount() > 0, 15000);
        assertEquals("the new anchor's room", 1, newAnchors.getAdapter().getItemCount());
        TextView notice = hot.getView().findViewById(R.id.tvHomeText);
        AppRun.waitFor(() -> notice.getText().length() > 0, 15000);
        assertEquals("欢迎来到直播间，文明聊天", notice.getText().toString());
        assertTrue("the banners show", AppRun.waitFor(() -> hot.getView().findViewById(R.id.bannerView).getVisibility() == View.VISIBLE, 15000));
    }

    @Test
    public void followPageListsOnlyTheFollowedAnchors() {
        HomeFragment home = home();
        ((ViewPager) home.getView().findViewById(R.id.vpHomePages)).setCurrentItem(0);
        FocusonFragment follow = page(home, FocusonFragment.class);
        assertTrue(AppRun.waitFor(() -> texts(follow.getView()).contains("主播小红"), 15000));
        assertFalse(texts(follow.getView()).contains("主播阿杰"));
    }

    /** A followed user who is off air is listed too (his home page, not a room), with no location: "来自火星". */
    @Test
    public void followPageListsAFollowedUserOffAir() {
        String token = AppRun.token("13800000006");
        AppRun.api("q100/follow", "token", token, "followuid", "10007", "type", "follow");
        try {
            FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000006");
            HomeFragment home = AppRun.fragment(main, HomeFragment.class);
            ((ViewPager) home.getView().findViewById(R.id.vpHomePages)).setCurrentItem(0);
            View row = card(page(home, FocusonFragment.class), "入会申请人小林");
            assertTrue(texts(row).contains("来自火星"));
        } finally {
            AppRun.api("q100/follow", "token", token, "followuid", "10007", "type", "cancel");
        }
    }
}
