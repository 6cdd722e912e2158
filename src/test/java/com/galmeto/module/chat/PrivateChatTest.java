package com.galmeto.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrovel.world.AppRun;
import com.example.basebean.bean.im.IMConversationType;
import com.galmeto.base.dialog.CommonTipDialog;
import com.quararen.prouter.PRouter;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G2: the private chat the user opens with another user, and the backend's gate before each message. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static PrivateChatActivity openChat(String phone, String peer) {
        Activity main = AppRun.signIn(phone);
        PRouter.navigate(main, ARouter.getInstance().build("/message/private_chat")
                .withSerializable("conv_type", IMConversationType.C2C).withString("conv_peer", peer));
        return (PrivateChatActivity) AppRun.reach(PrivateChatActivity.class, 5000);
    }

    private static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(com.calrovel.world.R.id.inputEt)).setText(text);
        chat.findViewById(com.calrovel.world.R.id.btn_send).performClick();
    }

    /** Texts of the logged-in user's conversation with the peer, as the IM service holds them. */
    private static List<String> imHistory(String peer) {
        List<String> out = new ArrayList<>();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer, 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                for (V2TIMMessage m : list) if (m.getTextElem() != null) out.add(m.getTextElem().getText());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        AppRun.waitFor(() -> false, 300);
        return out;
    }

    private static List<?> messages(Activity chat) {
        return ((ChatAdapter) ((androidx.recyclerview.widget.RecyclerView) chat.findViewById(R.id.messageRv)).getAdapter()).getData();
    }

    @Test
    public void sentTextReachesThePeerAndShows() {
        PrivateChatActivity chat = openChat("13800000001", "10002");
        type(chat, "你好主播");
        assertTrue(AppRun.waitFor(() -> imHistory("10002").contains("你好主播"), 8000));
        assertEquals(1, messages(chat).size());
    }

    @Test
    public void lowLevelUserIsOfferedNobleInsteadOfSending() {
        PrivateChatActivity chat = openChat("13800000004", "10001");
        type(chat, "在吗");
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(chat, CommonTipDialog.class) != null, 8000));
        assertTrue(imHistory("10001").isEmpty());
        assertTrue(messages(chat).isEmpty());
    }

    @Test
    public void blacklistedSenderGetsRefusalToast() {
        com.google.gson.JsonArray black = new com.google.gson.JsonArray();
        black.add(10001);
        AppRun.backend().userRecord("10007").add("blacklist", black);
        PrivateChatActivity chat = openChat("13800000001", "10007");
        type(chat, "在吗");
        assertTrue(AppRun.waitFor(() -> "对方已将你拉黑，无法发送私聊".equals(AppRun.lastToast()), 8000));
        assertTrue(imHistory("10007").isEmpty());
    }
}
