package com.galmeto.live.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.example.basebean.bean.InviteStarCardBean;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.live.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbevia.live.activity.main.homepage.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * D7: a safety symbol from the rucksack protects a chosen gift for a day (a protected gift takes no second symbol);
 * a star-card invitation is marked seen when shown and can be refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SafetyAndStarCardTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** Signs in with one symbol in the rucksack and opens the symbol's gift choice as the room does from the backpack. */
    private static RecyclerView openSymbol(JsonObject me, FragmentActivity[] mainOut) {
        me.add("rucksack", JsonParser.parseString("[{\"prid\":\"96\",\"name\":\"平安符（天禧）\",\"img\":\"\",\"num\":1}]"));
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        mainOut[0] = main;
        PinganDialogFragment dialog = PinganDialogFragment.Companion.newInstance("96", "96");
        dialog.show(main.getSupportFragmentManager());
        RecyclerView[] gifts = new RecyclerView[1];
        assertTrue("the gifts to protect are listed", AppRun.waitFor(() -> dialog.getView() != null
                && (gifts[0] = dialog.requireView().findViewById(R.id.rcvGift)).getAdapter().getItemCount() == 2 && gifts[0].getChildCount() > 0, 10000));
        return gifts[0];
    }

    private static void useOn(FragmentActivity main, RecyclerView gifts, int position) {
        gifts.getChildAt(position).performClick();
        PinganDialogFragment dialog = AppRun.findFragment(main, PinganDialogFragment.class);
        dialog.requireView().findViewById(R.id.tvUse).performClick();
        CommonTipDialog[] confirm = new CommonTipDialog[1];
        assertTrue(AppRun.waitFor(() -> {
            for (androidx.fragment.app.Fragment f : dialog.getChildFragmentManager().getFragments()) {
                if (f instanceof CommonTipDialog && f.getView() != null) confirm[0] = (CommonTipDialog) f;
            }
            return confirm[0] != null;
        }, 5000));
        assertTrue(AppRun.shows(main, "消耗平安符（天禧）X1"));
        confirm[0].requireView().findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void symbolProtectsTheChosenGift() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.remove("safety");
        FragmentActivity[] main = new FragmentActivity[1];
        RecyclerView gifts = openSymbol(me, main);

        useOn(main[0], gifts, 0);
        assertTrue("the rose is protected", AppRun.waitFor(() -> me.has("safety") && me.getAsJsonObject("safety").has("1"), 10000));
        assertEquals("the symbol is used up", 0, me.getAsJsonArray("rucksack").get(0).getAsJsonObject().get("num").getAsInt());
    }

    @Test
    public void protectedGiftTakesNoSecondSymbol() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.add("safety", JsonParser.parseString("{\"1\":" + (System.currentTimeMillis() + 3600_000L) + "}"));
        FragmentActivity[] main = new FragmentActivity[1];
        RecyclerView gifts = openSymbol(me, main);

        gifts.getChildAt(0).performClick();
        AppRun.findFragment(main[0], PinganDialogFragment.class).requireView().findViewById(R.id.tvUse).performClick();
        assertTrue(AppRun.waitFor(() -> "平安福不能叠加使用".equals(AppRun.lastToast()), 5000));
        assertEquals("the symbol is kept", 1, me.getAsJsonArray("rucksack").get(0).getAsJsonObject().get("num").getAsInt());
    }

    @Test
    public void invitationIsSeenAndRefused() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.add("starCardInvites", JsonParser.parseString("[{\"log_id\":\"10001_1\",\"uid\":10002,\"room_id\":\"10002\",\"type\":0}]"));
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        // the room shows the invitation from its own fragment, whose view model the dialog shares
        Fragment host = AppRun.fragment(main, HomeFragment.class);
        InviteStarCardBean bean = new Gson().fromJson("{\"log_id\":\"10001_1\",\"uid\":\"10002\",\"uid_nickname\":\"主播小红\",\"get_award_desc\":\"开通星卡得双倍积分\"}", InviteStarCardBean.class);
        InviteStarCardDialog dialog = InviteStarCardDialog.Companion.newInstance(bean);
        dialog.show(host.getChildFragmentManager());
        JsonObject invite = me.getAsJsonArray("starCardInvites").get(0).getAsJsonObject();
        assertTrue("shown means seen", AppRun.waitFor(() -> invite.get("type").getAsInt() == 1, 10000));
        assertTrue(AppRun.shows(main, "主播小红"));

        dialog.requireView().findViewById(R.id.tvRefuseStarCard).performClick();
        assertTrue(AppRun.waitFor(() -> "已拒绝".equals(AppRun.lastToast()), 10000));
        assertEquals(2, invite.get("type").getAsInt());
    }

    /**
     * In a room, a viewer's card offers the star-card invitation; tapping it invites that viewer, and when he refuses
     * the inviter's room tells so.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aViewersCardInvitesHimToOpenAStarCardAndTellsHisRefusal() {
        JsonObject peer = AppRun.backend().userRecord("10006");
        peer.remove("starCardInvites");
        com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment room = LinkMicTest.enter("13800000001", "10002");
        AppRun.settle(1000);
        room.showPersonalInfo("10006");
        PersonalInfoFragmengDailog[] card = new PersonalInfoFragmengDailog[1];
        assertTrue(AppRun.waitFor(() -> (card[0] = AppRun.findFragment(room.requireActivity(), PersonalInfoFragmengDailog.class)) != null
                && card[0].getView() != null && AppRun.shows(room.requireActivity(), "公会成员阿福"), 10000));
        android.view.View invite = card[0].requireView().findViewById(R.id.iv_invite_card);
        assertEquals(android.view.View.VISIBLE, invite.getVisibility());
        AppRun.tap(invite);
        assertTrue(AppRun.waitFor(() -> peer.has("starCardInvites") && peer.getAsJsonArray("starCardInvites").size() == 1, 10000));

        // he refuses it on his phone
        AppRun.api("autumnCards/setInvite", "token", AppRun.token("13800000006"), "uid", "10006",
                "log_id", peer.getAsJsonArray("starCardInvites").get(0).getAsJsonObject().get("log_id").getAsString(), "type", "2");
        assertTrue("the inviter is told", AppRun.waitFor(() -> AppRun.shows(room.requireActivity(), "公会成员阿福拒绝了你的明星卡邀请"), 10000));
    }

    /** Invited by another user in the room, the invitee is shown the invitation's card, opens it and can refuse. */
    @Test
    public void theInviteeIsShownTheInvitationAndRefusesIt() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.remove("starCardInvites");
        me.remove("starCardIgnoreDay");
        com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment room = LinkMicTest.enter("13800000001", "10002");
        AppRun.api("autumnCards/inviteOpenStarCard", "token", AppRun.token("13800000006"), "uid", "10006", "invite_uid", "10001", "room_id", "10002");
        android.view.View card = room.requireView().findViewById(R.id.inviteCardView);
        assertTrue("the invitation shows", AppRun.waitFor(() -> card.getVisibility() == android.view.View.VISIBLE
                && AppRun.shows(room.requireActivity(), "公会成员阿福邀请你开通明星卡"), 10000));
        card.performClick();
        InviteStarCardDialog[] dialog = new InviteStarCardDialog[1];
        assertTrue(AppRun.waitFor(() -> (dialog[0] = AppRun.findFragment(room.requireActivity(), InviteStarCardDialog.class)) != null
                && dialog[0].getView() != null, 5000));
        JsonObject invite = me.getAsJsonArray("starCardInvites").get(0).getAsJsonObject();
        dialog[0].requireView().findViewById(R.id.tvRefuseStarCard).performClick();
        assertTrue(AppRun.waitFor(() -> "已拒绝".equals(AppRun.lastToast()), 10000));
        assertEquals(2, invite.get("type").getAsInt());
        assertEquals("the card goes", android.view.View.GONE, card.getVisibility());
    }
}
