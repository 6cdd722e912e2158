package com.galmeto.live.room.maotai.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.world.AppRun;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The Maotai page of the room's carousel opens the Maotai dialog with its progress, and its winners list. */
@RunWith(RobolectricTestRunner.class)
public class WinMaotaiDialogTest {

    @After
    public void closeApp() {
        AppRun.closeAll();
    }

    private static View find(View v, int id) {
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void maotaiPageOpensTheDialogWithItsProgressAndWinners() {
        Activity main = AppRun.signIn("13800000001");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10002");
        assertNotNull(room);
        ViewGroup carousel = room.findViewById(R.id.view_page);
        View[] page = new View[1];
        assertTrue("the carousel has its Maotai page", AppRun.waitFor(() -> {
            View decor = room.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 2160);
            return (page[0] = find(carousel, R.id.conMao)) != null;
        }, 10000));
        page[0].performClick();

        WinMaotaiDialog[] dialog = new WinMaotaiDialog[1];
        // the head is bound in full only once its progress (the fire mark's place on the bar) is set
        assertTrue("the dialog shows the gifts still to collect and the players", AppRun.waitFor(() -> {
            dialog[0] = AppRun.findFragment(room, WinMaotaiDialog.class);
            return dialog[0] != null && dialog[0].getView() != null
                    && ((TextView) dialog[0].requireView().findViewById(R.id.tv_moutai_num)).getText().toString().startsWith("再集")
                    && ((TextView) dialog[0].requireView().findViewById(R.id.tv_sendgift_rd_num)).getText().toString().startsWith("- 已有");
        }, 10000));

        dialog[0].requireView().findViewById(R.id.tv_previous_luckyuser).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room, MtLuckyUserDialog.class) != null
                && AppRun.findFragment(room, MtLuckyUserDialog.class).getView() != null, 5000));
        View winners = AppRun.findFragment(room, MtLuckyUserDialog.class).requireView();
        AppRun.settle(500);
        assertTrue("the refresh layout holds the winners list",
                winners.findViewById(R.id.rv_luckyuser).getParent() == winners.findViewById(R.id.refresh_layout));
        assertFalse(AppRun.shows(room, "The content view in SmartRefreshLayout is empty"));
    }

    /** The room's party pill, tapped, lists the room's activities, and the list's Maotai row, tapped, opens the Maotai dialog. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void partyPillListsTheActivitiesAndTheMaotaiRowOpensItsDialog() {
        Activity main = AppRun.signIn("13800000001");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10002");
        assertTrue("the room's activities are loaded", AppRun.waitFor(() -> room.findViewById(R.id.conViewPager).isShown(), 10000));
        AppRun.tap(room.findViewById(R.id.ivAllPartybg));
        com.galmeto.live.room.dialog.HotPartyDialog[] party = new com.galmeto.live.room.dialog.HotPartyDialog[1];
        assertTrue("the party list opens", AppRun.waitFor(() -> (party[0] = AppRun.findFragment(room, com.galmeto.live.room.dialog.HotPartyDialog.class)) != null
                && party[0].getView() != null && party[0].getView().isShown(), 5000));
        androidx.recyclerview.widget.RecyclerView list = party[0].requireView().findViewById(R.id.rvAllParty);
        int maotai = -1;
        for (int i = 0; i < party[0].getAllPartyAdapter().getData().size(); i++) {
            if ("茅台".equals(((com.example.basebean.bean.BannerModel) party[0].getAllPartyAdapter().getData().get(i)).getTitle())) maotai = i;
        }
        assertTrue("the list holds the Maotai entry", maotai >= 0);
        int at = maotai;
        assertTrue("its row is laid out", AppRun.waitFor(() -> list.findViewHolderForAdapterPosition(at) != null, 5000));
        View image = list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.imgContent);
        assertTrue("the row shows its image: " + image.getWidth() + "x" + image.getHeight(), image.getWidth() > list.getWidth() / 2 && image.getHeight() >= 40 * 3);
        AppRun.tap(image);
        assertTrue("the Maotai dialog opens", AppRun.waitFor(() -> AppRun.findFragment(room, WinMaotaiDialog.class) != null
                && AppRun.findFragment(room, WinMaotaiDialog.class).getView() != null, 5000));
    }
}
