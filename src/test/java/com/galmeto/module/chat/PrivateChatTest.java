package com.galmeto.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrovel.world.AppRun;
import com.example.basebean.bean.im.IMConversationType;
import com.example.basebean.bean.im.msg.PicMessage;
import com.example.basebean.bean.im.msg.TextMessage;
import com.example.basebean.bean.im.msg.VoiceMessage;
import com.example.basebean.msg.custom.GuildInviteMessage;
import com.example.basebean.msg.custom.MomentMessage;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.emoji.EmotionPickerFragment;
import com.galmeto.lib_giftview.outroom.OutRoomGiftDialog;
import com.galmeto.module.chat.dialog.RefuseJoinGuideDialog;
import com.quararen.moment.dynamic.MomentScreens;
import com.quararen.prouter.PRouter;
import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** G2: the private chat the user opens with another user, and the backend's gate before each message. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static PrivateChatActivity openChat(String phone, String peer) {
        return openChat(AppRun.signIn(phone), peer);
    }

    private static PrivateChatActivity openChat(Activity main, String peer) {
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
        AppRun.settle(300);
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
        assertEquals(2, messages(chat).size()); // the anchor's latest moment and the text
    }

    @Test
    public void lowLevelUserIsOfferedNobleInsteadOfSending() {
        PrivateChatActivity chat = openChat("13800000004", "10001");
        type(chat, "在吗");
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(chat, CommonTipDialog.class) != null, 8000));
        assertTrue(imHistory("10001").isEmpty());
        assertTrue(messages(chat).stream().noneMatch(m -> m instanceof TextMessage)); // 10001's latest moment shows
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

    /**
     * At a phone's size, from a moment row's avatar on 动态 to the anchor's home page and its 私信 (on the
     * screen, under the home's 动态/资料 tabs), the chat shows the anchor's newest moment as an item and opens the gift
     * panel; the chat's gift button opens it again, and a rose given there shows 送出一个玫瑰 in the chat and reaches the
     * anchor as the notice from the giver (送你一个玫瑰); a user without a recent moment adds no item.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAnchorsChatShowsHisMomentAndAGiftGivenThereShowsInIt() {
        AppRun.backend().userRecord("10007").addProperty("realname", "林小林"); // gifts need the anti-addiction check passed
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000007");
        Activity home = MomentScreens.authorsHome(main, "今晚八点不见不散");
        View chatButton = home.findViewById(com.calrovel.world.R.id.llPrivate);
        assertTrue(AppRun.waitFor(chatButton::isShown, 8000));
        MomentScreens.slidIn(chatButton);
        AppRun.tap(chatButton);
        PrivateChatActivity chat = (PrivateChatActivity) AppRun.reach(PrivateChatActivity.class, 5000);
        MomentScreens.giftPanel(chat); // the out-of-room gift panel opens for the anchor
        assertTrue(AppRun.findFragment(chat, OutRoomGiftDialog.class) != null);
        assertTrue("the moment is a chat item", AppRun.waitFor(() -> !messages(chat).isEmpty(), 5000));
        assertTrue(messages(chat).get(0) instanceof MomentMessage);
        assertEquals("今晚八点不见不散", ((TextView) row(chat, 0).findViewById(R.id.tvTitle)).getText().toString());

        android.app.Dialog opened = AppRun.findFragment(chat, OutRoomGiftDialog.class).getDialog(); // the back key closes it
        opened.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        opened.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(chat, OutRoomGiftDialog.class) == null, 3000));
        AppRun.tap(chat.findViewById(com.calrovel.world.R.id.ivChatGift));
        View panel = MomentScreens.giftPanel(chat);
        RecyclerView grid = panel.findViewById(com.galmeto.lib_giftview.R.id.recy);
        AppRun.tap(grid.getChildAt(0).findViewById(com.galmeto.lib_giftview.R.id.clItem)); // 玫瑰
        AppRun.tap(panel.findViewById(com.galmeto.lib_giftview.R.id.tvSend));
        assertTrue(AppRun.waitFor(() -> messages(chat).get(messages(chat).size() - 1) instanceof com.example.basebean.msg.custom.GiftMessage, 10000));
        assertEquals("送出一个玫瑰", ((TextView) row(chat, messages(chat).size() - 1).findViewById(R.id.tvGiftName)).getText().toString());
        V2TIMMessage notice = peerGot("10002", "10007", m -> m.getCustomElem() != null);
        assertEquals("10007", notice.getSender()); // from the giver: the anchor's chat reads it as 送你一个玫瑰
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(new String(notice.getCustomElem().getData(),
                java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(66, data.get("userAction").getAsInt());
        assertEquals("玫瑰", data.getAsJsonObject("value").get("grab_name").getAsString());

        String toast = AppRun.lastToast();
        PRouter.navigate(chat, ARouter.getInstance().build("/message/private_chat")
                .withSerializable("conv_type", IMConversationType.C2C).withString("conv_peer", "10006"));
        PrivateChatActivity plain = (PrivateChatActivity) AppRun.reach(PrivateChatActivity.class, 5000);
        AppRun.settle(1500);
        assertTrue("no moment, no item", messages(plain).isEmpty());
        assertEquals("and no error", toast, AppRun.lastToast());
        assertTrue(AppRun.findFragment(plain, OutRoomGiftDialog.class) == null);
    }

    /**
     * At a phone's size the guild's president invites 小明 by finger (+ → 公会邀请); his own bubble shows
     * no buttons; 小明's shows 加入, and a finger on it takes him into the guild.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guildInvitationIsJoinedByFinger() {
        View join = invitation("13800000001", "10001").findViewById(R.id.btn_join);
        AppRun.tap(join);
        assertTrue(AppRun.waitFor(() -> backend.MessageEndpoints.guildRecord("101").getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(10001)), 8000));
    }

    /**
     * At a phone's size 朵朵 refuses the invitation by finger, ticking the box by a finger on its words
     * (不再接收该公会的邀请) before 确定; the invitation reads 已拒绝邀请 and the guild got shield 1 from her. Then
     * the president's next invitation by finger is refused with a toast, and none reaches her.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guildInvitationIsRefusedForGoodByFinger() {
        View row = invitation("13800000004", "10004"); // not 小明: the stand-in outlives a test, and the test above may have taken him in
        AppRun.tap(row.findViewById(R.id.btn_refuse));
        FragmentActivity chat = (FragmentActivity) row.getContext();
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(chat, RefuseJoinGuideDialog.class) != null, 3000));
        View dialog = AppRun.findFragment(chat, RefuseJoinGuideDialog.class).requireView();
        AppRun.tap(dialog.findViewById(R.id.tvShield));
        AppRun.tap(dialog.findViewById(R.id.imgYes));
        TextView status = row.findViewById(R.id.tv_invitation_status);
        assertTrue(AppRun.waitFor(() -> "已拒绝邀请".contentEquals(status.getText()), 5000));
        assertEquals("shield 1 from 朵朵", "[10004]", String.valueOf(backend.MessageEndpoints.guildRecord("101").get("shielded")));

        int got = IMCloud.c2cMessages("10004", "10002").size();
        AppRun.closeAll(); // 朵朵 signs out, the president invites her again by finger
        com.galmeto.base.env.EnvironmentConfig.onLogout(1);
        Activity main = AppRun.signIn("13800000002");
        assertTrue(AppRun.waitFor(com.galmeto.base.helper.GuildInfoManager.INSTANCE::isGuildPresident, 10000));
        PrivateChatActivity again = openChat(main, "10004");
        AppRun.tap(again.findViewById(com.calrovel.world.R.id.btn_chat_add));
        LinearLayout actions = again.findViewById(R.id.operatePanel);
        AppRun.tap(actions.getChildAt(actions.getChildCount() - 1)); // 公会邀请
        assertTrue(AppRun.waitFor(() -> "对方已设置不再接收该公会的邀请".equals(AppRun.lastToast()), 5000));
        AppRun.settle(1000);
        assertEquals("no new invitation reaches 朵朵", got, IMCloud.c2cMessages("10004", "10002").size());
    }

    /**
     * The guild's president invites this user by finger (+ → 公会邀请), his own bubble showing no buttons; the user's chat
     * then shows the invitation's row with 加入 and 拒绝 on the screen.
     */
    private static View invitation(String phone, String uid) {
        Activity main = AppRun.signIn("13800000002");
        assertTrue(AppRun.waitFor(com.galmeto.base.helper.GuildInfoManager.INSTANCE::isGuildPresident, 10000)); // 公会邀请 is a member's action
        PrivateChatActivity chat = openChat(main, uid);
        assertTrue(AppRun.waitFor(() -> messages(chat).stream().anyMatch(m -> m instanceof MomentMessage), 8000)); // the peer's newest moment loads first
        AppRun.tap(chat.findViewById(com.calrovel.world.R.id.btn_chat_add));
        LinearLayout actions = chat.findViewById(R.id.operatePanel);
        AppRun.tap(actions.getChildAt(actions.getChildCount() - 1)); // 公会邀请
        assertTrue(AppRun.waitFor(() -> messages(chat).stream().anyMatch(m -> m instanceof GuildInviteMessage), 8000));
        View sent = row(chat, messages(chat).indexOf(messages(chat).stream().filter(m -> m instanceof GuildInviteMessage).reduce((a, b) -> b).get()));
        TextView status = sent.findViewById(R.id.tv_invitation_status);
        assertTrue(AppRun.waitFor(() -> "已发送邀请".contentEquals(status.getText()), 5000));
        assertFalse("the sender's bubble has no buttons", sent.findViewById(R.id.btn_join).isShown() || sent.findViewById(R.id.btn_refuse).isShown());

        AppRun.closeAll(); // the president signs out, the invited user signs in
        com.galmeto.base.env.EnvironmentConfig.onLogout(1);
        PrivateChatActivity his = openChat(phone, "10002");
        assertTrue(AppRun.waitFor(() -> messages(his).stream().anyMatch(m -> m instanceof GuildInviteMessage), 8000));
        List<?> got = messages(his); // the anchor's newest moment comes after it
        View row = row(his, got.indexOf(got.stream().filter(m -> m instanceof GuildInviteMessage).findFirst().get()));
        View join = row.findViewById(R.id.btn_join);
        assertTrue(AppRun.waitFor(join::isShown, 5000));
        MomentScreens.slidIn(join);
        return row;
    }

    /** The peer of the emoji, image and voice tests; their checks look at the newest row and message. */
    private static final String PEER = "10003";

    /** The newest message the peer's side of the conversation holds in the IM cloud that matches. */
    private static V2TIMMessage peerGot(String peer, String me, Predicate<V2TIMMessage> match) {
        List<V2TIMMessage> all = IMCloud.c2cMessages(peer, me);
        for (int i = all.size() - 1; i >= 0; i--) if (match.test(all.get(i))) return all.get(i);
        return null;
    }

    /** The row at this adapter position, once the chat list (scrolled to its end by the app) shows it. */
    private static View row(Activity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.messageRv);
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        assertTrue(AppRun.waitFor(() -> (row[0] = list.findViewHolderForAdapterPosition(position)) != null, 3000));
        return row[0].itemView;
    }

    /** Taps "图片" in the "+" panel and answers the app's picker with this image, as the gallery would. */
    private static void pickImage(PrivateChatActivity chat, byte[] image) {
        chat.findViewById(com.calrovel.world.R.id.btn_chat_add).performClick();
        ((LinearLayout) chat.findViewById(R.id.operatePanel)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/" + image.length);
        shadowOf(chat.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void emojiFromThePanelIsSentAndShownAsImage() {
        PrivateChatActivity chat = openChat("13800000001", PEER);
        chat.findViewById(com.calrovel.world.R.id.btnChatEmoticon).performClick();
        GridView[] faces = new GridView[1];
        assertTrue(AppRun.waitFor(() -> {
            EmotionPickerFragment page = AppRun.findFragment(chat, EmotionPickerFragment.class);
            ViewPager pager = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.viewPage);
            faces[0] = pager == null || pager.getChildCount() == 0 ? null : (GridView) pager.getChildAt(0);
            return faces[0] != null;
        }, 5000));
        faces[0].performItemClick(null, 0, 0);
        chat.findViewById(com.calrovel.world.R.id.btn_send).performClick();
        assertTrue(AppRun.waitFor(() -> peerGot(PEER, "10001",
                m -> m.getTextElem() != null && "[微笑]".equals(m.getTextElem().getText())) != null, 8000));
        CharSequence shown = ((TextView) row(chat, messages(chat).size() - 1).findViewById(R.id.message_item_text_body)).getText();
        assertEquals("[微笑]", shown.toString());
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
    }

    @Test
    public void pickedImageIsSentWithItsSizesAndShown() throws Exception {
        PrivateChatActivity chat = openChat("13800000001", PEER);
        pickImage(chat, png(400, 300));
        assertTrue(AppRun.waitFor(() -> peerGot(PEER, "10001", m -> m.getImageElem() != null) != null, 8000));
        List<V2TIMImageElem.V2TIMImage> sizes = peerGot(PEER, "10001", m -> m.getImageElem() != null).getImageElem().getImageList();
        assertEquals(400, sizes.get(0).getWidth());
        assertEquals(198, sizes.get(1).getWidth());
        assertEquals(149, sizes.get(1).getHeight());
        assertTrue(messages(chat).get(messages(chat).size() - 1) instanceof PicMessage);
        assertNotNull(row(chat, messages(chat).size() - 1).findViewById(R.id.message_item_pic_body));
    }

    /** A wide image, sent and seen again in the chat, is shown at the chat's image width with its sides in proportion. */
    @Test
    public void wideImageIsShrunkToTheChatsImageWidth() throws Exception {
        PrivateChatActivity chat = openChat("13800000001", PEER);
        pickImage(chat, png(4000, 1000));
        assertTrue(AppRun.waitFor(() -> peerGot(PEER, "10001", m -> m.getImageElem() != null
                && m.getImageElem().getImageList().get(0).getWidth() == 4000) != null, 8000));
        PrivateChatActivity again = openChat(chat, PEER); // the sent image comes back from the IM history
        assertTrue(AppRun.waitFor(() -> messages(again).stream().anyMatch(m -> m instanceof PicMessage), 8000)); // before the peer's newest moment
        java.lang.reflect.Field size = com.galmeto.module.chat.vh.MsgViewHolderPic.class.getDeclaredField("maxImageSize");
        size.setAccessible(true);
        ViewGroup.LayoutParams shown = row(again, messages(again).indexOf(messages(again).stream().filter(m -> m instanceof PicMessage).reduce((a, b) -> b).get())).findViewById(R.id.message_item_pic_body).getLayoutParams();
        assertEquals(size.getInt(null), shown.width);
        assertEquals(shown.width / 4f, shown.height, 1f);
    }

    @Test
    public void imageOverTenMegabytesIsRefused() {
        PrivateChatActivity chat = openChat("13800000001", PEER);
        AppRun.settle(500);
        int shown = messages(chat).size();
        int sent = IMCloud.c2cMessages(PEER, "10001").size();
        pickImage(chat, new byte[11 << 20]);
        assertTrue(AppRun.waitFor(() -> "文件过大，不能超过10M".equals(AppRun.lastToast()), 5000));
        assertEquals(sent, IMCloud.c2cMessages(PEER, "10001").size());
        assertEquals(shown, messages(chat).size());
    }

    @Test
    public void heldTalkButtonSendsVoiceWithItsDurationAndTapPlaysIt() {
        // The host plays no media: the recorded file plays as a silent track of the recorded length.
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        PrivateChatActivity chat = openChat("13800000001", PEER);
        chat.findViewById(com.calrovel.world.R.id.btn_voice).performClick();
        View talk = chat.findViewById(com.calrovel.world.R.id.voice_panel);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(AppRun.waitFor(() -> peerGot(PEER, "10001", m -> m.getSoundElem() != null) != null, 8000));
        V2TIMSoundElem sound = peerGot(PEER, "10001", m -> m.getSoundElem() != null).getSoundElem();
        assertEquals(3, sound.getDuration());
        assertTrue(messages(chat).get(messages(chat).size() - 1) instanceof VoiceMessage);
        View bubble = row(chat, messages(chat).size() - 1);
        assertEquals("3\"", ((TextView) bubble.findViewById(R.id.message_item_voice_body)).getText().toString());
        AnimationDrawable playing = (AnimationDrawable) bubble.findViewById(R.id.message_item_voice_anim_right).getBackground();
        ((ViewGroup) bubble.findViewById(R.id.message_item_content)).getChildAt(0).performClick();
        assertTrue(AppRun.waitFor(playing::isRunning, 3000));
        assertEquals(DataSource.toDataSource(sound.getPath()), played.get(played.size() - 1));
    }
}
