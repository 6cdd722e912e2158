package com.galmeto.live.room.newpk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calrovel.world.AppRun;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment;
import com.galmeto.live.room.dialog.LinkMicTest;
import com.galmeto.live.room.dialog.RoomSidePanelsTest;
import com.galmeto.live.room.pk.PkSettlementDialogFrament;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C9: the anchor accepts a PK; the viewer sees the split screen, the scores follow the gifts, and the result. */
@RunWith(RobolectricTestRunner.class)
public class PkBattleTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static PkView startPk(ViewerLiveRoomFragment room) {
        String a = AppRun.token("13800000002"), b = AppRun.token("13800000003");
        AppRun.api("live/sendPKRequest", "token", a, "uid", "10002", "ruid", "10003");
        AppRun.api("live/receivePKRequest", "token", b, "uid", "10003", "ruid", "10002", "status", "1", "today_noreceive", "0");
        assertTrue(AppRun.waitFor(() -> RoomSidePanelsTest.find(room.requireView(), PkView.class) != null, 5000));
        return RoomSidePanelsTest.find(room.requireView(), PkView.class);
    }

    @Test
    public void viewerSeesThePkScoresAndTheResult() {
        ViewerLiveRoomFragment room = LinkMicTest.enter("13800000001", "10002");
        PkView pk = startPk(room);
        AppRun.api("q100/buygrab", "token", AppRun.token("13800000004"), "grabid", "1", "auid", "10002", "num", "100");
        TextView self = pk.findViewById(R.id.tvSelfAnchor);
        assertTrue(AppRun.waitFor(() -> "我方 100".contentEquals(self.getText()), 5000));
        AppRun.api("live/endPKRequest", "token", AppRun.token("13800000002"), "auid", "10002", "is_abnormal", "0", "get_suid", "10002");
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room.requireActivity(), PkSettlementDialogFrament.class) != null, 5000));
    }

    @Test
    public void linkMicIsRefusedDuringAPk() {
        ViewerLiveRoomFragment room = LinkMicTest.enter("13800000001", "10002");
        startPk(room);
        LinkMicTest.tapLinkMic(room);
        // the app's toast shows 200 ms after it is asked for
        assertTrue(AppRun.waitFor(() -> "当前主播正在pk，无法发起连麦".equals(AppRun.lastToast()), 3000));
        AppRun.api("live/endPKRequest", "token", AppRun.token("13800000002"), "auid", "10002", "is_abnormal", "0", "get_suid", "10002");
    }
}
