package com.galmeto.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calrovel.world.AppRun;
import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Dialogs on a screen that the system recreates, as after a rotation. */
@RunWith(RobolectricTestRunner.class)
public class DialogRecreationTest {

    @After
    public void closeApp() {
        AppRun.closeAll();
    }

    private static ActivityController<FragmentActivity> screen() {
        return AppRun.track(Robolectric.buildActivity(FragmentActivity.class).setup());
    }

    /** Lets the shown dialog settle, recreates the screen as a rotation does, and finds the dialog of this type on it again. */
    private static <T extends Fragment> T afterARotation(ActivityController<FragmentActivity> screen, Class<T> type) {
        AppRun.settle(300);
        screen.recreate();
        AppRun.settle(300);
        return AppRun.findFragment(screen.get(), type);
    }

    /** The question shown when the screen rotates comes back with its text and buttons. */
    @Test
    public void questionComesBackAfterARotation() {
        ActivityController<FragmentActivity> screen = screen();
        new CommonDialog3(new CommonDialog3.Build("放弃", "领茅台", "53°飞天茅台近在咫尺！", true, true, null))
                .show(screen.get().getSupportFragmentManager());
        CommonDialog3 again = afterARotation(screen, CommonDialog3.class);
        assertNotNull(again);
        assertEquals("53°飞天茅台近在咫尺！", ((TextView) again.requireView().findViewById(R.id.tv_content)).getText().toString());
        assertEquals("领茅台", ((TextView) again.requireView().findViewById(R.id.tvBtn2)).getText().toString());
    }

    /** The tap guide has no target after a rotation, so it closes. */
    @Test
    public void tapGuideClosesAfterARotation() {
        ActivityController<FragmentActivity> screen = screen();
        GuideMaoTaiClickDialog2 guide = new GuideMaoTaiClickDialog2();
        guide.showGuide(new View(screen.get()));
        guide.show(screen.get().getSupportFragmentManager(), "guide");
        assertNull(afterARotation(screen, GuideMaoTaiClickDialog2.class));
    }

    /** The storage permission sheet comes back after a rotation, still about storage. */
    @Test
    public void permissionSheetComesBackAfterARotation() {
        ActivityController<FragmentActivity> screen = screen();
        new ImagePemissionDialog(screen.get(), 1).show(screen.get().getSupportFragmentManager());
        ImagePemissionDialog again = afterARotation(screen, ImagePemissionDialog.class);
        assertNotNull(again);
        assertEquals("存储权限", ((TextView) again.requireView().findViewById(R.id.tvCamera)).getText().toString());
    }

    /** The use-it-again question comes back after a rotation. */
    @Test
    public void useItAgainComesBackAfterARotation() {
        ActivityController<FragmentActivity> screen = screen();
        new UseItAgainDialog("10002", 7, 3).show(screen.get().getSupportFragmentManager());
        UseItAgainDialog again = afterARotation(screen, UseItAgainDialog.class);
        assertNotNull(again);
        assertEquals("10002", again.getRoomId());
        assertEquals(3, again.getChooseId());
    }

    /** The 三国 guide has no target after a rotation, so it closes. */
    @Test
    public void sanGuoGuideClosesAfterARotation() {
        ActivityController<FragmentActivity> screen = screen();
        new com.galmeto.live.room.dialog.GuideSanGuoDialog(new View(screen.get()), "10002").show(screen.get().getSupportFragmentManager());
        assertNull(afterARotation(screen, com.galmeto.live.room.dialog.GuideSanGuoDialog.class));
    }

    /** Today's contribution detail, opened from the guild page, comes back after a rotation and lists the members again. */
    @Test
    public void contributionDetailComesBackAfterARotation() {
        AppRun.signIn("13800000002");
        ActivityController<FragmentActivity> screen = screen();
        com.galmeto.module.detail.GuildDetailsFragment details = new com.galmeto.module.detail.GuildDetailsFragment();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commitNow();
        assertTrue(AppRun.waitFor(() -> details.getView() != null
                && "星光公会".contentEquals(((TextView) details.requireView().findViewById(com.galmeto.module.R.id.tv_guild_name)).getText()), 8000));
        details.requireView().findViewById(com.galmeto.module.R.id.llToadyPayPonit).performClick();
        AppRun.settle(300);
        screen.recreate();
        assertTrue(AppRun.waitFor(() -> {
            com.galmeto.module.detail.ToadyDetailPayPointDialog again = AppRun.findFragment(screen.get(), com.galmeto.module.detail.ToadyDetailPayPointDialog.class);
            return again != null && again.getView() != null
                    && com.talbevia.live.activity.main.homepage.HomeLiveListTest.texts(again.getView()).contains("主播阿杰");
        }, 8000));
    }

    /** The opened red packet's amount comes back after a rotation. */
    @Test
    public void redPacketAmountComesBackAfterARotation() {
        ActivityController<FragmentActivity> screen = screen();
        com.example.basebean.bean.RoomRedpackOpenResult result = new com.example.basebean.bean.RoomRedpackOpenResult();
        result.coin = "88";
        new com.example.module_fangroup.dialog.GetRedDialogFragment(com.quararen.renovace2.RenovaceCode.SUCCESS, result, 0)
                .show(screen.get().getSupportFragmentManager(), "GetRedDialogFragment");
        com.example.module_fangroup.dialog.GetRedDialogFragment again = afterARotation(screen, com.example.module_fangroup.dialog.GetRedDialogFragment.class);
        assertNotNull(again);
        assertEquals("88", ((TextView) again.requireView().findViewById(com.example.module_fangroup.R.id.tvState)).getText().toString());
    }

    /** The follow packet's question has lost what its open button does after a rotation, so it closes. */
    @Test
    public void followPacketQuestionClosesAfterARotation() {
        ActivityController<FragmentActivity> screen = screen();
        com.example.module_fangroup.dialog.FollowRedDialogFragment follow =
                new com.example.module_fangroup.dialog.FollowRedDialogFragment(new com.example.basebean.bean.RedpacketModel());
        follow.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() { });
        follow.show(screen.get().getSupportFragmentManager(), "FollowRedDialogFragment");
        assertNull(afterARotation(screen, com.example.module_fangroup.dialog.FollowRedDialogFragment.class));
    }

    /** The microphone permission sheet comes back after a rotation. */
    @Test
    public void micPermissionSheetComesBackAfterARotation() {
        ActivityController<FragmentActivity> screen = screen();
        new com.galmeto.live.room.dialog.RecordPermissionDialog(screen.get()).show(screen.get().getSupportFragmentManager());
        com.galmeto.live.room.dialog.RecordPermissionDialog again = afterARotation(screen, com.galmeto.live.room.dialog.RecordPermissionDialog.class);
        assertNotNull(again);
        assertEquals("您需要开启麦克风权限", ((TextView) again.requireView().findViewById(com.galmeto.live.R.id.tvMsg)).getText().toString());
    }

    /** A task's reward comes back after a rotation with its coins. */
    @Test
    public void taskRewardComesBackAfterARotation() {
        ActivityController<FragmentActivity> screen = screen();
        com.galmeto.live.room.dialog.TaskRewardDialogFragment reward = new com.galmeto.live.room.dialog.TaskRewardDialogFragment();
        reward.setRewards("20", "0");
        reward.show(screen.get().getSupportFragmentManager());
        com.galmeto.live.room.dialog.TaskRewardDialogFragment again = afterARotation(screen, com.galmeto.live.room.dialog.TaskRewardDialogFragment.class);
        assertNotNull(again);
        assertEquals("金币+20", ((TextView) again.requireView().findViewById(com.galmeto.live.R.id.tvCoin)).getText().toString());
    }
}
