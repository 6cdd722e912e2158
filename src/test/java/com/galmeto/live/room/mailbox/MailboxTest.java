package com.galmeto.live.room.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.live.R;
import com.galmeto.live.room.mailbox.dialog.MailSelectConsigneeDialog;
import com.galmeto.live.room.mailbox.dialog.MailSendPropDialog;
import com.galmeto.live.room.mailbox.dialog.MailSendPropNumDialog;
import com.galmeto.live.room.mailbox.fragment.SendMailFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D8: the room mailbox sends rucksack props to a user found by id; an unknown id finds nobody. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    private static <T extends Fragment> T shown(FragmentActivity main, Class<T> type) {
        Object[] found = new Object[1];
        assertTrue(type.getSimpleName() + " shows", AppRun.waitFor(() -> {
            T f = AppRun.findFragment(main, type);
            found[0] = f;
            return f != null && f.getView() != null;
        }, 10000));
        return type.cast(found[0]);
    }

    private static RecyclerView withRows(View list) {
        RecyclerView r = (RecyclerView) list;
        assertTrue("rows shown", AppRun.waitFor(() -> r.getChildCount() > 0, 10000));
        return r;
    }

    /** Signs in, opens the mailbox as the room's More menu does and searches the consignee by id on the send page. */
    private static MailSelectConsigneeDialog searchConsignee(FragmentActivity[] mainOut, String id) {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        mainOut[0] = main;
        new MailboxMainDialog().show(main.getSupportFragmentManager());
        SendMailFragment send = shown(main, SendMailFragment.class);
        send.requireView().findViewById(R.id.tvAddConsignee).performClick();
        MailSelectConsigneeDialog pick = shown(main, MailSelectConsigneeDialog.class);
        EditText search = pick.requireView().findViewById(R.id.et_mail_select_people);
        search.setText(id);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return pick;
    }

    @Test
    public void propsAreMailedToTheUserFoundById() {
        JsonObject me = AppRun.backend().userRecord("10001");
        me.add("rucksack", JsonParser.parseString("[{\"prid\":\"1\",\"name\":\"玫瑰\",\"img\":\"\",\"num\":3}]"));
        me.remove("sentMails");
        FragmentActivity[] main = new FragmentActivity[1];
        MailSelectConsigneeDialog pick = searchConsignee(main, "10002");
        withRows(pick.requireView().findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.tvMailPeopleAdd).performClick();
        SendMailFragment send = shown(main[0], SendMailFragment.class);
        assertTrue(AppRun.waitFor(() -> AppRun.shows(main[0], "主播小红"), 5000));

        withRows(send.requireView().findViewById(R.id.rv_mailprop)).getChildAt(0).performClick();
        MailSendPropDialog props = shown(main[0], MailSendPropDialog.class);
        androidx.viewpager.widget.ViewPager pages = props.requireView().findViewById(R.id.vpPropPage);
        assertTrue("the props' first page shows", AppRun.waitFor(() -> pages.getChildCount() > 0, 10000)); // the props load after the dialog shows
        RecyclerView page = withRows(pages.getChildAt(0));
        page.getChildAt(0).performClick();
        MailSendPropNumDialog num = shown(main[0], MailSendPropNumDialog.class);
        num.requireView().findViewById(R.id.iv_mailbox_prop_add).performClick();
        num.requireView().findViewById(R.id.tv_propgift_send).performClick();

        assertTrue(AppRun.waitFor(() -> send.requireView().findViewById(R.id.tv_mail_send).isEnabled(), 5000));
        send.requireView().findViewById(R.id.tv_mail_send).performClick();
        CommonTipDialog[] confirm = new CommonTipDialog[1];
        assertTrue(AppRun.waitFor(() -> {
            for (Fragment f : send.getChildFragmentManager().getFragments()) {
                if (f instanceof CommonTipDialog && f.getView() != null) confirm[0] = (CommonTipDialog) f;
            }
            return confirm[0] != null;
        }, 5000));
        confirm[0].requireView().findViewById(R.id.btnConfirm).performClick();

        assertTrue("the mail is sent", AppRun.waitFor(() -> me.has("sentMails") && me.getAsJsonArray("sentMails").size() == 1, 10000));
        JsonObject mail = me.getAsJsonArray("sentMails").get(0).getAsJsonObject();
        assertEquals(10002, mail.get("ruid").getAsInt());
        int sent = mail.getAsJsonArray("items").get(0).getAsJsonObject().get("num").getAsInt();
        assertEquals("the roses left the rucksack", 3 - sent, me.getAsJsonArray("rucksack").get(0).getAsJsonObject().get("num").getAsInt());
        assertTrue("the sent mail is shown", AppRun.waitFor(() -> send.requireView().findViewById(R.id.tv_mail_new).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void unknownIdFindsNoConsignee() {
        FragmentActivity[] main = new FragmentActivity[1];
        searchConsignee(main, "99999");
        assertTrue(AppRun.waitFor(() -> AppRun.shows(main[0], "未找到收件人"), 10000));
    }
}
