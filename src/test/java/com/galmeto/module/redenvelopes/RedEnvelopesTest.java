package com.galmeto.module.redenvelopes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.GroupChatActivity;
import com.galmeto.module.chat.GroupChatTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** G5: a red envelope sent into the guild chat by taps at a phone's size, and opened from its bubble. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedEnvelopesTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** The president sends an envelope of coins split in num parts from the guild chat's more panel. */
    private static GroupChatActivity sendEnvelope(String coins, String num) {
        GroupChatActivity chat = GroupChatTest.openGuildChat("13800000002");
        AppRun.tap(chat.findViewById(com.calrovel.world.R.id.btn_chat_add));
        AppRun.tap(((LinearLayout) chat.findViewById(com.calrovel.world.R.id.operatePanel)).getChildAt(1));
        Intent request = shadowOf(chat).peekNextStartedActivityForResult().intent;
        RedEnvelopesSendActivity send = (RedEnvelopesSendActivity) AppRun.reach(RedEnvelopesSendActivity.class, 5000);
        assertEquals("the bar names the screen", "发红包", send.getTitle().toString());
        EditText gold = send.findViewById(com.calrovel.world.R.id.editGold), parts = send.findViewById(com.calrovel.world.R.id.editNum);
        AppRun.tap(gold); // the fields and 发红包 are on the phone's screen
        gold.setText(coins);
        AppRun.tap(parts);
        parts.setText(num);
        View button = send.findViewById(com.calrovel.world.R.id.btnSendRed);
        assertTrue(button.isEnabled());
        AppRun.tap(button);
        assertTrue(AppRun.waitFor(send::isFinishing, 8000));
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, shadowOf(send).getResultIntent());
        return chat;
    }

    /** Taps the newest envelope bubble of the chat; returns the dialog it opens. */
    private static Dialog tapEnvelope(GroupChatActivity chat) {
        RecyclerView list = chat.findViewById(com.calrovel.world.R.id.messageRv);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        assertTrue(AppRun.waitFor(() -> adapter.getItemCount() > 0, 8000));
        Dialog before = ShadowDialog.getLatestDialog();
        AppRun.clickInRow(list, adapter.getLastItemPosition(), com.calrovel.world.R.id.message_item_content);
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != before, 3000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void presidentSendsEnvelopeAndOpensIt() {
        long coins = AppRun.backend().userRecord("10002").get("coins").getAsLong();
        GroupChatActivity chat = sendEnvelope("2000", "2");
        assertEquals(coins - 2000, AppRun.backend().userRecord("10002").get("coins").getAsLong());
        Dialog open = tapEnvelope(chat);
        open.findViewById(com.calrovel.world.R.id.openBtn).performClick();
        TextView got = open.findViewById(com.calrovel.world.R.id.coinTv);
        assertTrue(AppRun.waitFor(() -> got.getText().toString().endsWith("金币"), 8000));
        long share = Long.parseLong(got.getText().toString().replace("金币", ""));
        assertTrue(share >= 1 && share < 2000);
        assertEquals(coins - 2000 + share, AppRun.backend().userRecord("10002").get("coins").getAsLong());
    }

    @Test
    public void envelopeCannotBeTakenTwice() {
        GroupChatActivity chat = sendEnvelope("1000", "5");
        Dialog first = tapEnvelope(chat);
        first.findViewById(com.calrovel.world.R.id.openBtn).performClick();
        assertTrue(AppRun.waitFor(() -> first.findViewById(com.calrovel.world.R.id.detailTv).getVisibility() == View.VISIBLE, 8000));
        first.dismiss();
        long coins = AppRun.backend().userRecord("10002").get("coins").getAsLong();
        // the bubble now shows it taken: a second tap opens the envelope's detail instead of taking again
        AppRun.clickInRow(chat.findViewById(com.calrovel.world.R.id.messageRv),
                ((ChatAdapter) ((RecyclerView) chat.findViewById(com.calrovel.world.R.id.messageRv)).getAdapter()).getLastItemPosition(),
                com.calrovel.world.R.id.message_item_content);
        RedEnvelopesDetailActivity detail = (RedEnvelopesDetailActivity) AppRun.reach(RedEnvelopesDetailActivity.class, 5000);
        assertEquals("红包详情", detail.getTitle().toString());
        assertTrue(AppRun.waitFor(() -> detail.findViewById(com.calrovel.world.R.id.countTv) != null
                && "领取1/5个".contentEquals(((TextView) detail.findViewById(com.calrovel.world.R.id.countTv)).getText()), 8000));
        assertEquals(coins, AppRun.backend().userRecord("10002").get("coins").getAsLong());
    }

    /** The president opening an envelope leaves it unopened for a member: the member's tap offers to open it. */
    @Test
    public void anEnvelopeOpenedByOneMemberIsStillOfferedToAnother() {
        GroupChatActivity chat = sendEnvelope("1000", "5");
        Dialog first = tapEnvelope(chat);
        first.findViewById(com.calrovel.world.R.id.openBtn).performClick();
        assertTrue(AppRun.waitFor(() -> first.findViewById(com.calrovel.world.R.id.detailTv).getVisibility() == View.VISIBLE, 8000));
        first.dismiss();
        // the president logs out; a member logs in on the same phone
        AppRun.closeAll();
        com.galmeto.base.env.EnvironmentConfig.onLogout(1);

        Dialog offer = tapEnvelope(GroupChatTest.openGuildChat("13800000008"));
        assertEquals(View.VISIBLE, offer.findViewById(com.calrovel.world.R.id.openBtn).getVisibility());
    }
}
