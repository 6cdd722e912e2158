package com.example.module_fangroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.example.module_fangroup.dialog.GoOutFanGroupDialog;
import com.example.module_fangroup.dialog.GoOutOneDialog;
import com.example.module_fangroup.dialog.RealLoveDialog;
import com.example.module_fangroup.fragment.GroupGoalFragment;
import com.example.module_fangroup.dialog.SureOutGroupDialog;
import com.example.module_fangroup.dialog.ToastDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.quararen.prouter.PRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** I1: the fan groups the user joined (Me → 加入的真爱团), and leaving one. */
@RunWith(RobolectricTestRunner.class)
public class FanGroupTest {
    @After
    public void signOut() {
        AppRun.signOut();
    }

    /** Signs in and opens the joined fan groups as the Me tab's entry does; waits for the list. */
    static FanGroupActivity openFanGroups(String phone) {
        Activity main = AppRun.signIn(phone);
        PRouter.navigate(main, "/fan/fanGroup");
        FanGroupActivity fans = (FanGroupActivity) AppRun.reach(FanGroupActivity.class, 5000);
        assertTrue(AppRun.waitFor(() -> fans.getAdapter().getData().size() == 1, 8000));
        return fans;
    }

    /** In the anchor's room, the fan group panel: a done goal is claimed once for its intimacy, and the ranking lists the group. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fanClaimsADoneGoalAndTheRankingListsHisGroup() {
        FragmentActivity room = (FragmentActivity) AppRun.enterRoom(AppRun.signIn("13800000001"), "10002");
        AppRun.settle(1500);
        AppRun.tap(room.findViewById(com.galmeto.live.R.id.tv_reallove));
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room, GroupGoalFragment.class) != null, 5000));
        RealLoveDialog panel = AppRun.findFragment(room, RealLoveDialog.class);
        TextView intimacy = panel.requireView().findViewById(R.id.tv_process);
        assertTrue(AppRun.waitFor(() -> "150/1000".contentEquals(intimacy.getText()), 8000)); // 10001's 120 and 10006's 30
        java.util.ArrayList<android.view.View> tab = new java.util.ArrayList<>();
        panel.requireView().findViewsWithText(tab, "团目标", android.view.View.FIND_VIEWS_WITH_TEXT);
        AppRun.tap(tab.get(0));
        RecyclerView goals = AppRun.findFragment(room, GroupGoalFragment.class).getRecycleView();
        assertTrue("the goal row is laid out", AppRun.waitFor(() -> goals.getAdapter().getItemCount() == 1 && goals.getChildCount() == 1, 5000));
        com.quararen.moment.dynamic.MomentScreens.slidIn(goals); // the pager slides to 团目标
        AppRun.tap(goals.getChildAt(0).findViewById(R.id.tv_single));
        assertTrue(AppRun.waitFor(() -> "领取成功，亲密度+10".equals(AppRun.lastToast()), 5000));
        assertTrue(AppRun.waitFor(() -> "160/1000".contentEquals(intimacy.getText()), 5000));
        assertEquals(130, backend.MessageEndpoints.fanGroupRecord("10002").getAsJsonObject("intimacy").get("10001").getAsInt());

        TextView rank = panel.requireView().findViewById(R.id.tv_ranknum);
        assertEquals("1  ", rank.getText().toString());
        rank.performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room, com.example.module_fangroup.fragment.FansRankFragment.class) != null
                && AppRun.findFragment(room, com.example.module_fangroup.fragment.FansRankFragment.class).getBaseAdapter().getData().size() == 1, 8000));
        assertEquals("小红团", AppRun.findFragment(room, com.example.module_fangroup.fragment.FansRankFragment.class)
                .getBaseAdapter().getData().get(0).getFans_name());
        // closed by its back arrow: left open, its dismiss listener throws when the room is destroyed
        AppRun.findFragment(room, com.example.module_fangroup.dialog.FanRankingDialog.class).requireView().findViewById(R.id.back).performClick();
    }

    /** In the anchor's room, the fan group panel's more asks whether to leave the group; confirmed, the fan leaves it. */
    @Test
    public void fanLeavesFromTheRoomsPanel() {
        FragmentActivity room = (FragmentActivity) AppRun.enterRoom(AppRun.signIn("13800000001"), "10002");
        JsonArray members = backend.MessageEndpoints.fanGroupRecord("10002").getAsJsonArray("members");
        try {
            AppRun.settle(1500);
            room.findViewById(com.galmeto.live.R.id.tv_reallove).performClick();
            assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room, GroupGoalFragment.class) != null, 5000));
            AppRun.findFragment(room, RealLoveDialog.class).requireView().findViewById(R.id.img_me_more).performClick();
            GoOutFanGroupDialog[] ask = new GoOutFanGroupDialog[1];
            assertTrue(AppRun.waitFor(() -> (ask[0] = AppRun.findFragment(room, GoOutFanGroupDialog.class)) != null && ask[0].getView() != null, 3000));
            assertTrue("the dialog says what it asks", AppRun.shows(room, "确定要退出粉丝团吗"));
            ask[0].requireView().findViewById(R.id.tv_sure).performClick();
            SureOutGroupDialog[] sure = new SureOutGroupDialog[1];
            assertTrue(AppRun.waitFor(() -> (sure[0] = AppRun.findFragment(room, SureOutGroupDialog.class)) != null && sure[0].getView() != null, 3000));
            sure[0].requireView().findViewById(R.id.tv_sure).performClick();
            assertTrue(AppRun.waitFor(() -> !members.contains(new JsonPrimitive(10001)), 8000));
        } finally {
            // the other tests of this class count 10001 in the group
            if (!members.contains(new JsonPrimitive(10001))) members.add(10001);
        }
    }

    /** In the anchor's room, the fan double-taps the panel's more: the leave dialog opens once and nothing crashes. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fanTapsMoreAgainWhileTheLeaveDialogIsOpen() {
        FragmentActivity room = (FragmentActivity) AppRun.enterRoom(AppRun.signIn("13800000001"), "10002");
        AppRun.settle(1500);
        AppRun.tap(room.findViewById(com.galmeto.live.R.id.tv_reallove));
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room, GroupGoalFragment.class) != null, 5000));
        RealLoveDialog panel = AppRun.findFragment(room, RealLoveDialog.class);
        android.view.View more = panel.requireView().findViewById(R.id.img_me_more);
        assertTrue(AppRun.waitFor(() -> more.isShown() && more.getWidth() > 0, 8000));
        AppRun.tap(more);
        AppRun.tap(more); // the second tap of a quick double tap, landing before the leave dialog's window takes touches
        AppRun.settle(500);
        long asks = panel.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof GoOutFanGroupDialog).count();
        assertEquals(1, asks);
        GoOutFanGroupDialog ask = AppRun.findFragment(room, GoOutFanGroupDialog.class);
        assertTrue(ask.isAdded() && ask.getDialog() != null && ask.getDialog().isShowing());
        assertTrue("the dialog says what it asks", AppRun.shows(room, "确定要退出粉丝团吗"));
        // closed by its cancel: left open, its dismiss listener runs when the room is destroyed
        AppRun.tap(ask.requireView().findViewById(R.id.tv_cancel));
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(room, GoOutFanGroupDialog.class) == null, 3000));
    }

    @Test
    public void fanLeavesHisFanGroup() {
        FanGroupActivity fans = openFanGroups("13800000006");
        RecyclerView list = fans.findViewById(R.id.recycleview_fansmodel);
        AppRun.settle(300);
        AppRun.clickInRow(list, 0, R.id.img_more);
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(fans, GoOutOneDialog.class) != null, 3000));
        AppRun.fragment(fans, GoOutOneDialog.class).requireView().findViewById(R.id.btn_out_group).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.fragment(fans, SureOutGroupDialog.class) != null, 3000));
        AppRun.fragment(fans, SureOutGroupDialog.class).requireView().findViewById(R.id.tv_sure).performClick();
        assertTrue(AppRun.waitFor(() -> fans.getAdapter().getData().isEmpty(), 8000));
        assertFalse(backend.MessageEndpoints.fanGroupRecord("10002").getAsJsonArray("members").contains(new JsonPrimitive(10006)));
    }

    /** The fan ranking comes back after a rotation and still lists the anchor's group. */
    @Test
    public void rankingComesBackAfterARotation() {
        AppRun.signIn("13800000001");
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen =
                AppRun.track(org.robolectric.Robolectric.buildActivity(FragmentActivity.class).setup());
        new com.example.module_fangroup.dialog.FanRankingDialog(10002).show(screen.get().getSupportFragmentManager());
        AppRun.settle(300);
        screen.recreate();
        AppRun.settle(300);
        assertTrue(AppRun.findFragment(screen.get(), com.example.module_fangroup.dialog.FanRankingDialog.class) != null);
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(screen.get(), com.example.module_fangroup.fragment.FansRankFragment.class)
                .getBaseAdapter().getData().size() == 1, 8000));
    }

    /** The joined groups' screen recreated, as after a rotation: its view model opens its dialogs on the new screen. */
    @Test
    public void joinedGroupsViewModelOpensDialogsOnTheRecreatedScreen() {
        AppRun.signIn("13800000006");
        ActivityController<FanGroupActivity> screen = AppRun.track(Robolectric.buildActivity(FanGroupActivity.class).setup());
        AppRun.settle(300);
        screen.recreate();
        AppRun.settle(300);
        new ViewModelProvider(screen.get()).get(FanViewModel.class).showDialog("goOutOneDialog", GoOutOneDialog::new);
        AppRun.settle(300);
        assertNotNull(AppRun.fragment(screen.get(), GoOutOneDialog.class));
    }

    /** The fan group panel, open on a screen that is then recreated as after a rotation. */
    private static ActivityController<FragmentActivity> panelRecreated() {
        AppRun.signIn("13800000001");
        ActivityController<FragmentActivity> screen = AppRun.track(Robolectric.buildActivity(FragmentActivity.class).setup());
        RealLoveDialog.Companion.newInstance("10002", false).show(screen.get().getSupportFragmentManager());
        assertTrue(AppRun.waitFor(() -> AppRun.findFragment(screen.get(), GroupGoalFragment.class) != null, 5000));
        screen.recreate();
        return screen;
    }

    /** The panel comes back after a rotation and loads the group's intimacy again. */
    @Test
    public void panelLoadsAgainAfterARotation() {
        ActivityController<FragmentActivity> screen = panelRecreated();
        TextView intimacy = AppRun.findFragment(screen.get(), RealLoveDialog.class).requireView().findViewById(R.id.tv_process);
        assertTrue(AppRun.waitFor(() -> intimacy.getText().length() > 0, 8000));
    }

    /** After a rotation the panel's refresh (as the room asks for when the user joins) reloads its goals page. */
    @Test
    public void panelRefreshesItsGoalsAfterARotation() {
        ActivityController<FragmentActivity> screen = panelRecreated();
        GroupGoalFragment goals = AppRun.findFragment(screen.get(), GroupGoalFragment.class);
        assertTrue(AppRun.waitFor(() -> goals.getBaseAdapter().getData().size() == 1, 8000));
        AppRun.findFragment(screen.get(), RealLoveDialog.class).cleckRefrush();
        AppRun.settle(500);
        assertEquals(1, goals.getBaseAdapter().getData().size());
    }

    /** The goal's toast closes itself after its delay even when the user has left the app meanwhile. */
    @Test
    public void goalToastClosesItselfWhileTheAppIsAway() {
        ActivityController<FragmentActivity> screen = AppRun.track(Robolectric.buildActivity(FragmentActivity.class).setup());
        ToastDialog toast = new ToastDialog();
        toast.show(screen.get().getSupportFragmentManager(), "toastDialog");
        toast.delayDismiss();
        AppRun.settle(300);
        screen.pause().saveInstanceState(new Bundle()).stop();
        assertTrue(AppRun.waitFor(() -> !toast.isAdded(), 5000));
    }
}
