package com.galmeto.live.room.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.calrovel.world.AppRun;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment;
import com.galmeto.live.room.dialog.LinkMicTest;
import com.galmeto.live.room.dialog.RoomMoreDialog;
import com.galmeto.module.redenvelopes.RedpackRoomSendDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C10: More → 红包 sends a room red packet (the coins leave the sender); a packet in the room is grabbed once. */
@RunWith(RobolectricTestRunner.class)
public class RoomRedpackTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static RedpackRoomSendDialog openSend(ViewerLiveRoomFragment room) {
        room.footView.findViewById(R.id.rl_more).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room.requireActivity(), RoomMoreDialog.class) != null
                && AppRun.findFragment(room.requireActivity(), RoomMoreDialog.class).getView() != null, 3000));
        AppRun.findFragment(room.requireActivity(), RoomMoreDialog.class).requireView().findViewById(R.id.llRedPack).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room.requireActivity(), RedpackRoomSendDialog.class) != null
                && AppRun.findFragment(room.requireActivity(), RedpackRoomSendDialog.class).getView() != null, 3000));
        return AppRun.findFragment(room.requireActivity(), RedpackRoomSendDialog.class);
    }

    private static void fill(RedpackRoomSendDialog send, String count, String amount) {
        ((EditText) send.requireView().findViewById(com.galmeto.module.R.id.redpackCountEt)).setText(count);
        ((EditText) send.requireView().findViewById(com.galmeto.module.R.id.redpackAmountEt)).setText(amount);
        send.requireView().findViewById(com.galmeto.module.R.id.sendBtn).performClick();
    }

    @Test
    public void sendingTakesTheCoinsAndShowsThePacketInTheRoom() {
        ViewerLiveRoomFragment room = LinkMicTest.enter("13800000001", "10002");
        long before = AppRun.backend().userRecord("10001").get("coins").getAsLong();
        fill(openSend(room), "5", "1000");
        assertTrue(AppRun.waitFor(() -> AppRun.backend().userRecord("10001").get("coins").getAsLong() == before - 1000, 5000));
        assertTrue(AppRun.waitFor(() -> findItem(room.requireView()) != null && findItem(room.requireView()).isActive(), 3000));
    }

    @Test
    public void tooFewPacketsOrTooFewCoinsAreRefused() {
        ViewerLiveRoomFragment room = LinkMicTest.enter("13800000004", "10002");
        RedpackRoomSendDialog send = openSend(room);
        fill(send, "3", "1000");
        assertTrue(AppRun.waitFor(() -> "红包个数最少5个".equals(AppRun.lastToast()), 3000));
        AppRun.settle(1100); // the send button takes one tap a second
        fill(send, "5", "1000");
        assertTrue(AppRun.waitFor(() -> "金币不足，请先充值！".equals(AppRun.lastToast()), 3000));
        assertEquals(300, AppRun.backend().userRecord("10004").get("coins").getAsLong());
    }

    @Test
    public void aPacketInTheRoomIsGrabbedOnce() {
        AppRun.api("q102/redpacket", "token", AppRun.token("13800000003"), "auid", "10002", "nick", "主播小红",
                "coin", "1000", "num", "5", "type", "0", "diff_time", "0");
        ViewerLiveRoomFragment room = LinkMicTest.enter("13800000001", "10002");
        assertTrue(AppRun.waitFor(() -> findItem(room.requireView()) != null && findItem(room.requireView()).isActive(), 5000));
        RedpackItemView item = findItem(room.requireView());
        assertTrue(AppRun.waitFor(() -> "开启".contentEquals(((android.widget.TextView) item.findViewById(R.id.tvFansTimer)).getText()), 5000));
        item.findViewById(R.id.viewBack).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.backend().userRecord("10001").get("coins").getAsLong() == 1200, 5000));
        assertTrue(AppRun.waitFor(() -> "已领取".contentEquals(((android.widget.TextView) item.findViewById(R.id.tvFansTimer)).getText()), 3000));
    }

    /** Signed in, an item alone on a screen. */
    private static RedpackItemView itemOnAScreen() {
        AppRun.signIn("13800000001");
        androidx.fragment.app.FragmentActivity screen = AppRun.track(org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup()).get();
        RedpackItemView item = new RedpackItemView(screen);
        screen.setContentView(item);
        return item;
    }

    /** A packet put on an item whose earlier packet was taken off stays for its own time, not the earlier one's. */
    @Test
    public void aNewPacketOnAnItemStaysForItsOwnTime() {
        RedpackItemView item = itemOnAScreen();
        long now = System.currentTimeMillis() / 1000;
        item.bindItem(packet("a", now, now + 2), null);
        assertTrue(AppRun.waitFor(() -> "开启".contentEquals(((android.widget.TextView) item.findViewById(R.id.tvFansTimer)).getText()), 5000));
        item.hideIfFlagMatches("a");
        item.bindItem(packet("b", now, now + 600), null);
        AppRun.settle(3000); // well past the first packet's 2 s
        assertTrue("the new packet is still shown", item.isActive() && item.getVisibility() == View.VISIBLE);
    }

    /** A packet that opens after a countdown is taken off at its end time, not the countdown's length later. */
    @Test
    public void aPacketWithACountdownGoesAtItsEndTime() {
        RedpackItemView item = itemOnAScreen();
        long now = System.currentTimeMillis() / 1000;
        item.bindItem(packet("c", now + 3, now + 5), null);
        assertTrue(AppRun.waitFor(() -> "开启".contentEquals(((android.widget.TextView) item.findViewById(R.id.tvFansTimer)).getText()), 5000));
        long opened = android.os.SystemClock.uptimeMillis(); // the looper's clock, which the hide's delay runs on
        assertTrue(AppRun.waitFor(() -> item.getVisibility() == View.GONE, 8000));
        long shown = android.os.SystemClock.uptimeMillis() - opened;
        assertTrue("open for the 2 s left till its end, not 5: " + shown, shown < 3500);
    }

    /** When the server's time cannot be read, the packet still opens, on the phone's own time. */
    @Test
    @SuppressWarnings("unchecked")
    public void aPacketOpensWhenTheServerTimeIsUnreadable() throws Exception {
        RedpackItemView item = itemOnAScreen();
        java.lang.reflect.Field f = backend.BackendServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        java.util.Map<String, Object> routes = (java.util.Map<String, Object>) f.get(AppRun.backend());
        Object time = routes.put("milliseconds", (java.util.function.Function<Object, Object>) r -> new com.google.gson.JsonArray()); // message "success"
        try {
            long now = System.currentTimeMillis() / 1000;
            item.bindItem(packet("e", now, now + 600), null);
            assertTrue(AppRun.waitFor(() -> "开启".contentEquals(((android.widget.TextView) item.findViewById(R.id.tvFansTimer)).getText()), 5000));
        } finally {
            routes.put("milliseconds", time);
        }
    }

    private static com.example.basebean.bean.RedpacketModel packet(String flag, long opens, long ends) {
        com.example.basebean.bean.RedpacketModel m = new com.example.basebean.bean.RedpacketModel();
        m.flag = flag;
        m.min_open_time = String.valueOf(opens);
        m.endTS = String.valueOf(ends);
        return m;
    }

    private static RedpackItemView findItem(View v) {
        if (v instanceof RedpackItemView) return (RedpackItemView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RedpackItemView found = findItem(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
