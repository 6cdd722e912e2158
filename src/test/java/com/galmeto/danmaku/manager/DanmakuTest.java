package com.galmeto.danmaku.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.calrovel.world.AppRun;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** L4: a danmaku another viewer sends to the room's group runs across the room's channel (DanmakuActionManager). */
@RunWith(RobolectricTestRunner.class)
public class DanmakuTest {

    @After
    public void closeApp() {
        AppRun.closeAll();
    }

    @Test
    public void anotherViewersDanmakuRunsInTheRoomsChannel() {
        Activity main = AppRun.signIn("13800000001");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10002");
        assertNotNull(room);
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(room, ViewerLiveRoomFragment.class) != null, 10000));
        AppRun.settle(1500);

        // the channel passes a danmaku by in an animation: the views it adds are recorded as they come
        ViewerLiveRoomFragment f = AppRun.fragment(room, ViewerLiveRoomFragment.class);
        ArrayList<View> shown = new ArrayList<>();
        f.requireView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            View channel = f.getView() == null ? null : f.getView().findViewById(R.id.danmu_quanzhan);
            if (channel != null) channel.findViewsWithText(shown, "冲冲冲", View.FIND_VIEWS_WITH_TEXT);
        });

        // the room message a viewer's app sends for a danmaku (MessageSender.sendCustomMessage, action 258)
        JsonObject danmaku = new JsonObject();
        danmaku.addProperty("msg", "冲冲冲");
        danmaku.addProperty("nickName", "小刚");
        danmaku.addProperty("headPic", "");
        JsonObject message = new JsonObject();
        message.addProperty("userAction", 258);
        message.addProperty("actionParam", danmaku.toString());
        message.add("senderUserInfo", new JsonObject());
        IMCloud.sendGroupMessage("10003", "10002", V2TIMManager.getMessageManager()
                .createCustomMessage(message.toString().getBytes(StandardCharsets.UTF_8), "", new byte[0]));

        assertTrue("the danmaku runs in the channel", AppRun.waitFor(() -> !shown.isEmpty(), 10000));
    }
}
