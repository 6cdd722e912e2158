package com.galmeto.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.example.basebean.ConstantCacha;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.lib_giftview.R;
import com.galmeto.lib_giftview.fragment.GiftAminViewFragment;
import com.galmeto.lib_giftview.fragment.GiftViewFragment;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L3: the room websocket. A user whose gifts go over the socket (grab pattern 1) connects from the main screen,
 * joins the room he enters, and his gifts there are sent as buyGrab orders. */
@RunWith(RobolectricTestRunner.class)
public class SocketIOUtilsNewTest {

    @After
    public void tearDown() {
        SocketIOUtilsNew.getInstance().closeSocket(); // the socket ends with the app's process
        AppRun.waitFor(() -> !SocketIOUtilsNew.getInstance().getAuthed(), 5000);
        AppRun.signOut();
        JsonObject u = AppRun.backend().userRecord("10001");
        u.remove("grabPattern");
        u.remove("realname");
    }

    /** Signs 13800000001 in with socket gifts, enters 10002's room and opens its gift panel on the given tab. */
    private static GiftAminViewFragment giftPanelOverSocket(int tab) {
        JsonObject u = AppRun.backend().userRecord("10001");
        u.addProperty("grabPattern", 1);
        u.addProperty("realname", "王小明"); // gifts need the anti-addiction check passed
        Activity main = AppRun.signIn("13800000001");
        assertTrue(AppRun.waitFor(() -> SocketIOUtilsNew.getInstance().getAuthed(), 10000));
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10002");
        assertTrue(AppRun.waitFor(() -> AppRun.backend().socket().members("10002").contains(10001), 15000));
        assertTrue(AppRun.waitFor(() -> ConstantCacha.maxSlots == 1, 5000));
        room.findViewById(com.galmeto.live.R.id.ivGift).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room, GiftViewFragment.class) != null, 10000));
        GiftAminViewFragment panel = AppRun.findFragment(room, GiftAminViewFragment.class);
        ((androidx.viewpager.widget.ViewPager) panel.requireView().findViewById(R.id.vpGift)).setCurrentItem(tab);
        AppRun.settle(500);
        GiftViewFragment page = (GiftViewFragment) panel.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GiftViewFragment).skip(tab).findFirst().get();
        RecyclerView grid = firstRecycler(page.requireView());
        assertTrue(AppRun.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null, 5000));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.settle(300);
        return panel;
    }

    private static RecyclerView firstRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static long coins() {
        return AppRun.backend().userRecord("10001").get("coins").getAsLong();
    }

    @Test
    public void giftInTheRoomGoesOverTheSocket() {
        GiftAminViewFragment panel = giftPanelOverSocket(GiftAminViewFragment.TAB_LUCKY); // 玫瑰, 1 coin
        long coins = coins();
        panel.requireView().findViewById(R.id.tvSend).performClick();
        assertTrue(AppRun.waitFor(() -> coins() == coins - 1, 10000));
        // the buyGrabCbk reply reached the gift's listener: the app keeps the balance it carries
        assertTrue(AppRun.waitFor(() -> String.valueOf(coins - 1).equals(UserInfoManager.INSTANCE.getUserInfo().getCoin()), 5000));
    }

    @Test
    public void giftTheServerFindsUnpaidIsRefusedWithTheRechargePrompt() {
        GiftAminViewFragment panel = giftPanelOverSocket(GiftAminViewFragment.TAB_LUCKY); // 玫瑰, 1 coin
        JsonObject u = AppRun.backend().userRecord("10001");
        long coins = coins();
        u.addProperty("coins", 0); // spent on his other device: the balance the app holds is out of date
        try {
            panel.requireView().findViewById(R.id.tvSend).performClick();
            assertTrue(AppRun.waitFor(() -> AppRun.findFragment(panel.requireActivity(), CommonTipDialog.class) != null, 10000));
            assertEquals(0, coins());
        } finally {
            u.addProperty("coins", coins);
        }
    }
}
