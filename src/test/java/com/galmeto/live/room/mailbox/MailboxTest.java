package com.galmeto.live.room.mailbox;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrovel.world.AppRun;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.lib_giftview.fragment.BackpackFragment;
import com.galmeto.lib_giftview.fragment.GiftAminViewFragment;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomFragment;
import com.galmeto.live.room.dialog.LinkMicTest;
import com.galmeto.live.room.dialog.RoomMoreDialog;
import com.galmeto.live.room.mailbox.dialog.MailSelectConsigneeDialog;
import com.galmeto.live.room.mailbox.dialog.MailSendPropDialog;
import com.galmeto.live.room.mailbox.dialog.MailSendPropNumDialog;
import com.galmeto.live.room.mailbox.fragment.MailDetailFragment;
import com.galmeto.live.room.mailbox.fragment.SendMailFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** D8: the room mailbox sends rucksack props to a user found by id, who claims them; an unknown id finds nobody. */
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
            return f != null && f.getView() != null && f.getView().isShown();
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

    /** The row of the list (laid out on the screen) that shows this text, or null. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty() && ((TextView) found.get(0)).getText().toString().equals(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Waits for the pager to slide to its current page; each frame's drawing moves it, which the host leaves off. */
    private static void slid(ViewPager pager) {
        assertTrue("the page slides in", AppRun.waitFor(() -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        }, 5000));
    }

    /** From the room, More → 邮箱, by finger. */
    private static MailboxMainDialog openMailbox(ViewerLiveRoomFragment room) {
        AppRun.tap(room.footView.findViewById(R.id.rl_more));
        AppRun.tap(shown(room.requireActivity(), RoomMoreDialog.class).requireView().findViewById(R.id.rlMailBox));
        return shown(room.requireActivity(), MailboxMainDialog.class);
    }

    /** Closes the mailbox by a tap above it, opens the gift panel's 背包 tab by finger and returns its "name*count" labels. */
    private static List<String> backpack(MailboxMainDialog box, FragmentActivity room) {
        AppRun.tapAt(box.requireDialog().getWindow().getDecorView(), 540, -300);
        AppRun.tap(room.findViewById(R.id.ivGift));
        GiftAminViewFragment[] panel = new GiftAminViewFragment[1];
        assertTrue("the gift panel shows", AppRun.waitFor(() -> (panel[0] = AppRun.findFragment(room, GiftAminViewFragment.class)) != null
                && panel[0].getView() != null && ((ViewGroup) panel[0].requireView().findViewById(com.galmeto.lib_giftview.R.id.llGiftTabs)).getChildCount() > 4, 10000));
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room, BackpackFragment.class) != null, 10000));
        AppRun.tap(((ViewGroup) panel[0].requireView().findViewById(com.galmeto.lib_giftview.R.id.llGiftTabs)).getChildAt(GiftAminViewFragment.TAB_BACKPACK));
        slid(panel[0].requireView().findViewById(com.galmeto.lib_giftview.R.id.vpGift));
        List<String> labels = new ArrayList<>();
        assertTrue("the backpack shows", AppRun.waitFor(() -> {
            labels.clear();
            ArrayList<View> cells = new ArrayList<>();
            AppRun.findFragment(room, BackpackFragment.class).requireView().findViewsWithText(cells, "*", View.FIND_VIEWS_WITH_TEXT);
            for (View cell : cells) labels.add(((TextView) cell).getText().toString());
            return !labels.isEmpty();
        }, 10000));
        return labels;
    }

    /**
     * At a phone's size 小明 mails two of his seeded three roses, his 真爱跑车 and one of his two experience cards
     * to 主播小红 (whose backpack is empty) by finger; the props list and the chosen props read their names, and both backpacks
     * agree with the mail after sending and after she claims it (the 真爱跑车, which keeps the seed's gift 跑车,
     * arrives under its own name).
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void seededPropsAreMailedAndClaimedByFinger() {
        ViewerLiveRoomFragment room = LinkMicTest.enter("13800000001", "10002");
        FragmentActivity main = room.requireActivity();
        MailboxMainDialog box = openMailbox(room);
        ArrayList<View> tabs = new ArrayList<>();
        box.requireView().findViewById(R.id.mailboxTabs).findViewsWithText(tabs, "发送", View.FIND_VIEWS_WITH_TEXT);
        AppRun.tap(tabs.get(0));
        SendMailFragment send = shown(main, SendMailFragment.class);
        slid(box.requireView().findViewById(R.id.vpMailBox));
        AppRun.tap(send.requireView().findViewById(R.id.tvAddConsignee));
        MailSelectConsigneeDialog pick = shown(main, MailSelectConsigneeDialog.class);
        EditText search = pick.requireView().findViewById(R.id.et_mail_select_people);
        search.setText("10002");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.tap(withRows(pick.requireView().findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.tvMailPeopleAdd));
        RecyclerView chosen = send.requireView().findViewById(R.id.rv_mailprop);
        AppRun.tap(withRows(chosen).getChildAt(0));

        MailSendPropDialog props = shown(main, MailSendPropDialog.class);
        ViewPager pages = props.requireView().findViewById(R.id.vpPropPage);
        assertTrue("the list shows 玫瑰x3", AppRun.waitFor(() -> pages.getChildCount() > 0 && row((RecyclerView) pages.getChildAt(0), "玫瑰x3") != null, 10000));
        AppRun.tap(row((RecyclerView) pages.getChildAt(0), "玫瑰x3"));
        AppRun.tap(shown(main, MailSendPropNumDialog.class).requireView().findViewById(R.id.iv_mailbox_prop_add));
        AppRun.tap(AppRun.findFragment(main, MailSendPropNumDialog.class).requireView().findViewById(R.id.tv_propgift_send));
        AppRun.tap(row((RecyclerView) pages.getChildAt(0), "真爱跑车x1"));
        AppRun.tap(shown(main, MailSendPropNumDialog.class).requireView().findViewById(R.id.tv_propgift_send));
        AppRun.tap(row((RecyclerView) pages.getChildAt(0), "经验卡x2"));
        AppRun.tap(shown(main, MailSendPropNumDialog.class).requireView().findViewById(R.id.tv_propgift_send));
        AppRun.tapAt(props.requireDialog().getWindow().getDecorView(), 540, -300);
        assertTrue("the chosen rose reads 玫瑰x2", AppRun.waitFor(() -> row(chosen, "玫瑰x2") != null, 5000));
        AppRun.tap(row(chosen, "玫瑰x2"));
        AppRun.tap(shown(main, MailSendPropNumDialog.class).requireView().findViewById(R.id.tv_propgift_send)); // a finger on it opens its count

        AppRun.tap(send.requireView().findViewById(R.id.tv_mail_send));
        AppRun.tap(shown(main, CommonTipDialog.class).requireView().findViewById(R.id.btnConfirm));
        assertTrue("the mail is sent", AppRun.waitFor(() -> send.requireView().findViewById(R.id.tv_mail_new).isShown(), 10000));
        List<String> sender = backpack(box, main);
        assertTrue(sender + " has 玫瑰*1", sender.contains("玫瑰*1"));

        AppRun.closeAll();
        com.galmeto.base.env.EnvironmentConfig.onLogout(1);
        ViewerLiveRoomFragment hers = LinkMicTest.enter("13800000002", "10004");
        MailboxMainDialog inbox = openMailbox(hers);
        RecyclerView mails = withRows(inbox.requireView().findViewById(R.id.recycler_view));
        SmartRefreshLayout refresh = inbox.requireView().findViewById(R.id.refresh_layout);
        assertTrue("the inbox has loaded", AppRun.waitFor(() -> refresh.getState() == RefreshState.None, 5000));
        AppRun.tap(mails.getChildAt(0));
        MailDetailFragment detail = shown(hers.requireActivity(), MailDetailFragment.class);
        AppRun.tap(detail.requireView().findViewById(R.id.tvGetMail));
        assertTrue("claimed", AppRun.waitFor(() -> AppRun.shows(hers.requireActivity(), "已领取"), 10000));
        assertTrue("the claimed mail holds 真爱跑车x1", row(detail.requireView().findViewById(R.id.rvMailGift), "真爱跑车x1") != null);
        List<String> recipient = backpack(inbox, hers.requireActivity());
        assertTrue(recipient + " has 玫瑰*2, 真爱跑车*1 and 经验卡*1", recipient.contains("玫瑰*2") && recipient.contains("真爱跑车*1") && recipient.contains("经验卡*1"));
    }

    @Test
    public void unknownIdFindsNoConsignee() {
        FragmentActivity[] main = new FragmentActivity[1];
        searchConsignee(main, "99999");
        assertTrue(AppRun.waitFor(() -> AppRun.shows(main[0], "未找到收件人"), 10000));
    }
}
