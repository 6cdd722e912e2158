package com.galmeto.live.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.AllGameItemBean;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment;
import com.quararen.game.luckypan.LuckyPanGameDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import web.WebDialogFragment;

/** D5 (and D2's entry): the room's game banner lists the room's games; XuanXiu opens its page in a web dialog. */
@RunWith(RobolectricTestRunner.class)
public class RoomGamesTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** Enters the anchor's room, taps its game banner and taps the game of the given type in the list. */
    private static ViewerLiveRoomActivity pickGame(int type) {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10002");
        ViewerLiveRoomFragment f = AppRun.fragment(room, ViewerLiveRoomFragment.class);
        View[] banner = new View[1];
        assertTrue("the game banner shows", AppRun.waitFor(() -> f.getView() != null
                && (banner[0] = f.requireView().findViewById(R.id.includeGameBanner)) != null
                && banner[0].getVisibility() == View.VISIBLE, 15000));
        banner[0].performClick();
        AllGameDialog[] shown = new AllGameDialog[1];
        assertTrue("the game list opens", AppRun.waitFor(() -> (shown[0] = AppRun.findFragment(room, AllGameDialog.class)) != null
                && shown[0].getView() != null, 5000));
        AllGameDialog games = shown[0];
        RecyclerView list = games.requireView().findViewById(R.id.rvAllGame);
        assertTrue(AppRun.waitFor(() -> list.getChildCount() == list.getAdapter().getItemCount() && list.getChildCount() > 0, 5000));
        for (int i = 0; i < list.getChildCount(); i++) {
            AllGameItemBean item = (AllGameItemBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(i);
            if (item.getGameBean().getType() == type) {
                list.getChildAt(i).findViewById(R.id.con).performClick();
                return room;
            }
        }
        throw new AssertionError("no game of type " + type + " in the banner");
    }

    @Test
    public void xuanXiuOpensItsPageInAWebDialog() throws Exception {
        ViewerLiveRoomActivity room = pickGame(2);
        WebDialogFragment[] web = new WebDialogFragment[1];
        assertTrue(AppRun.waitFor(() -> (web[0] = AppRun.findFragment(room, WebDialogFragment.class)) != null, 5000));
        java.lang.reflect.Field model = WebDialogFragment.class.getDeclaredField("transportModel");
        model.setAccessible(true);
        assertEquals(AppRun.backend().baseUrl() + "h5/xuanxiu/index.html", ((com.example.basebean.bean.WebTransportModel) model.get(web[0])).url);
    }

    @Test
    public void turntableOpensFromTheBannerAboveItsLevel() {
        AppRun.silentMedia();
        ViewerLiveRoomActivity room = pickGame(3);
        LuckyPanGameDialog[] pan = new LuckyPanGameDialog[1];
        assertTrue(AppRun.waitFor(() -> (pan[0] = AppRun.findFragment(room, LuckyPanGameDialog.class)) != null && pan[0].getView() != null, 5000));
        // its 背包 closes it and opens the room's gift panel on its backpack
        AppRun.tap(pan[0].requireView().findViewById(com.quararen.game.R.id.tvPack));
        assertTrue("the gift panel's backpack shows", AppRun.waitFor(() -> {
            com.galmeto.lib_giftview.fragment.BackpackFragment bag = AppRun.findFragment(room, com.galmeto.lib_giftview.fragment.BackpackFragment.class);
            return bag != null && bag.getView() != null && bag.getView().isShown() && AppRun.findFragment(room, LuckyPanGameDialog.class) == null;
        }, 10000));
    }

    @Test
    public void sanGuoOpensItsPageInAWebDialog() throws Exception {
        ViewerLiveRoomActivity room = pickGame(4);
        WebDialogFragment[] web = new WebDialogFragment[1];
        assertTrue(AppRun.waitFor(() -> (web[0] = AppRun.findFragment(room, WebDialogFragment.class)) != null, 5000));
        java.lang.reflect.Field model = WebDialogFragment.class.getDeclaredField("transportModel");
        model.setAccessible(true);
        assertEquals(AppRun.backend().baseUrl() + "h5/sanguo/index.html", ((com.example.basebean.bean.WebTransportModel) model.get(web[0])).url);
    }
}
