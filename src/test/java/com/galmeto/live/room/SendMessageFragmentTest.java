package com.galmeto.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.UserInfo;
import com.galmeto.base.MessageSender;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.JsonParser;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** C2: chatting in the room (public chat through the room's IM group, paid danmaku) and its limits. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageFragmentTest {

    @After
    public void closeApp() {
        AppRun.closeAll();
    }

    /** Signs in, opens the anchor's room and the chat box from the foot bar; returns the chat box. */
    private static SendMessageFragment openChat(String phone, String anchor) {
        Activity main = AppRun.signIn(phone);
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, anchor);
        assertNotNull(room);
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(room, ViewerLiveRoomFragment.class) != null, 10000));
        AppRun.settle(1500);
        room.findViewById(R.id.tvSendMessage).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(room, SendMessageFragment.class) != null
                && AppRun.fragment(room, SendMessageFragment.class).getView() != null, 10000));
        SendMessageFragment chat = AppRun.fragment(room, SendMessageFragment.class);
        AppRun.settle(1000); // the prices of the chat props load
        return chat;
    }

    private static void send(SendMessageFragment chat, String text) {
        ((EditText) chat.getView().findViewById(R.id.etInput)).setText(text);
        chat.getView().findViewById(R.id.llSend).performClick();
    }

    private static List<String> groupTexts(String groupId) {
        List<String> texts = new ArrayList<>();
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, 50, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                for (V2TIMMessage m : messages) {
                    if (m.getCustomElem() != null) texts.add(new String(m.getCustomElem().getData()));
                    if (m.getTextElem() != null) texts.add(m.getTextElem().getText());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        AppRun.settle(300);
        return texts;
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publicChatGoesToTheRoomGroup() {
        SendMessageFragment chat = openChat("13800000001", "10002");
        int[] head = new int[2], box = new int[2];
        android.view.View rlHead = chat.requireActivity().findViewById(R.id.rlHead);
        rlHead.getLocationOnScreen(head);
        chat.requireView().findViewById(R.id.ll_bottom_send_message).getLocationOnScreen(box);
        assertTrue("the room's head shows above the box", box[1] >= head[1] + rlHead.getHeight());
        ((EditText) chat.getView().findViewById(R.id.etInput)).setText("主播晚上好");
        AppRun.tap(chat.getView().findViewById(R.id.llSend));
        assertTrue(AppRun.waitFor(() -> groupTexts("10002").stream().anyMatch(t -> t.contains("主播晚上好")), 10000));
    }

    @Test
    public void lowLevelUserMayNotRepeatAMessage() {
        SendMessageFragment chat = openChat("13800000004", "10002");
        send(chat, "你好呀");
        assertTrue(AppRun.waitFor(() -> groupTexts("10002").stream().anyMatch(t -> t.contains("你好呀")), 10000));
        send(chat, "你好呀");
        assertTrue(AppRun.waitFor(() -> chat.getString(R.string.tips_member_onspeek_).equals(AppRun.lastToast()), 5000));
    }

    @Test
    public void paidDanmakuCostsCoins() {
        SendMessageFragment chat = openChat("13800000001", "10002");
        chat.getView().findViewById(R.id.rbDanmu).performClick();
        send(chat, "冲冲冲");
        assertTrue(AppRun.waitFor(() -> AppRun.backend().userRecord("10001").get("coins").getAsLong() == 990, 10000));
    }

    @Test
    public void danmakuLongerThan30IsRefusedUncharged() {
        SendMessageFragment chat = openChat("13800000001", "10002");
        chat.getView().findViewById(R.id.rbDanmu).performClick();
        send(chat, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        assertTrue(AppRun.waitFor(() -> "最大长度限制30个字符".equals(AppRun.lastToast()), 5000));
        AppRun.settle(1000);
        assertEquals(1000, AppRun.backend().userRecord("10001").get("coins").getAsLong());
    }

    /** A danmaku refused for its length is not sent and leaves the typed text in the box. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void refusedDanmakuKeepsTheTypedText() {
        SendMessageFragment chat = openChat("13800000001", "10002");
        long coins = AppRun.backend().userRecord("10001").get("coins").getAsLong();
        AppRun.tap(chat.getView().findViewById(R.id.rbDanmu));
        String text = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多";
        EditText input = chat.getView().findViewById(R.id.etInput);
        input.setText(text);
        AppRun.settle(300);
        AppRun.tap(chat.getView().findViewById(R.id.llSend));
        assertTrue(AppRun.waitFor(() -> "最大长度限制30个字符".equals(AppRun.lastToast()), 5000));
        AppRun.settle(1000);
        assertEquals(coins, AppRun.backend().userRecord("10001").get("coins").getAsLong());
        assertEquals(text, input.getText().toString());
    }

    // The backend's state lasts for the whole class: the muted and the paying users here are used by no other test.
    @Test
    public void whisperGoesOutUntilAManagerMutesTheUser() {
        SendMessageFragment chat = openChat("13800000006", "10002");
        chat.getView().findViewById(R.id.rbPillow).performClick();
        send(chat, "悄悄告诉你");
        assertTrue(AppRun.waitFor(() -> groupTexts("10002").stream().anyMatch(t -> t.contains("悄悄告诉你")), 10000));
        AppRun.api("live/setnospeaking", "token", AppRun.token("13800000008"), "uid", "10006", "type", "globalset", "timespan", "600");
        send(chat, "再说一句");
        assertTrue(AppRun.waitFor(() -> "您已经被禁言了".equals(AppRun.lastToast()), 10000));
        assertTrue(groupTexts("10002").stream().noneMatch(t -> t.contains("再说一句")));
    }

    /** The room's notice that a user is muted (60005) names the user in the chat as his nickname is written. */
    @Test
    public void muteNoticeShowsTheNicknameAsWritten() {
        Activity main = AppRun.signIn("13800000001");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10002");
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(room, ViewerLiveRoomFragment.class) != null, 10000));
        AppRun.settle(1500);
        JsonObject muted = new JsonObject();
        muted.addProperty("uid", "10006");
        muted.addProperty("isNoSpeek", "1");
        muted.addProperty("name", "<小明>");
        JsonObject message = new JsonObject();
        message.addProperty("userAction", 60005);
        message.addProperty("actionParam", muted.toString());
        message.add("senderUserInfo", new JsonObject());
        IMCloud.sendGroupMessage("10002", "10002", V2TIMManager.getMessageManager()
                .createCustomMessage(message.toString().getBytes(StandardCharsets.UTF_8), "", new byte[0]));
        assertTrue(AppRun.waitFor(() -> AppRun.shows(room, "用户\"<小明>\"已被禁言"), 10000));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void transferTagIsListedAndSentForItsPrice() {
        SendMessageFragment chat = openChat("13800000007", "10002");
        AppRun.tap(chat.getView().findViewById(R.id.rbTransfer));
        android.view.ViewGroup tags = chat.getView().findViewById(R.id.flTag);
        assertTrue(AppRun.waitFor(() -> tags.getChildCount() == 2, 10000)); // the seed's transfer tags
        assertEquals("快来围观", ((android.widget.TextView) tags.getChildAt(0)).getText().toString());
        AppRun.settle(300);
        AppRun.tap(tags.getChildAt(0));
        AppRun.tap(chat.getView().findViewById(R.id.llSend));
        assertTrue(AppRun.waitFor(() -> AppRun.backend().userRecord("10007").get("coins").getAsLong() == 50, 10000));
        assertEquals("快来围观", AppRun.backend().userRecord("10002").getAsJsonArray("transfers").get(0).getAsJsonObject().get("text").getAsString());
    }

    /** Lighting the room up (265) sends its own model, which names the user as the light-up line. */
    @Test
    public void lightingUpTheRoomSendsItsOwnModel() {
        Activity main = AppRun.signIn("13800000001");
        ViewerLiveRoomActivity room = (ViewerLiveRoomActivity) AppRun.enterRoom(main, "10002");
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(room, ViewerLiveRoomFragment.class) != null, 10000));
        AppRun.settle(1500);
        UserInfo me = UserInfoManager.INSTANCE.getUserInfo();
        new MessageSender().sendMessage("10002", 265, me, "点亮了直播间", (ok, code, desc) -> kotlin.Unit.INSTANCE);
        assertTrue(AppRun.waitFor(() -> groupTexts("10002").stream().anyMatch(t -> t.contains("点亮了直播间")
                && me.getNickname().equals(JsonParser.parseString(JsonParser.parseString(t).getAsJsonObject().get("msg").getAsString())
                .getAsJsonObject().get("n_loveMsg").getAsString())), 10000));
    }
}
